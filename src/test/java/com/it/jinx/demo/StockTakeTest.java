/*
 * Robolectric tests of free stock-take and its records screen. Before each test a reader address
 * is written to preferences. `login` sets the reader's tags, logs in, follows up to 20 screens to
 * MainWebActivity and opens the inventory home into `home`. `countAt` then picks the first
 * warehouse, confirms and opens its count. The tests read, type or scan codes, clear, save locally
 * and upload. They check local InventoryTask and InventoryEpc rows and the tenant's inventoryTasks
 * on the test server. They also drive the controller directly to check chunked uploads, and page
 * the records lists.
 */
package com.it.jinx.demo;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.oned.Code128Writer;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.it.jinx.demo.activity.MainWebActivity;
import com.it.jinx.demo.base.BaseController;
import com.it.jinx.demo.constant.Net;
import com.it.jinx.demo.constant.NetworkConst;
import com.it.jinx.demo.inventory.FragmentInventorySave;
import com.it.jinx.demo.inventory.FragmentInventoryUpload;
import com.it.jinx.demo.inventory.InventoryDetailActivity;
import com.it.jinx.demo.inventory.controller.InventoryController;
import com.it.jinx.demo.model.InventoryEpc;
import com.it.jinx.demo.model.InventoryTask;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

/** Free stock-take of a warehouse (read, type, scan, save, upload) and the stock-take records. */
@RunWith(RobolectricTestRunner.class)
public class StockTakeTest {
    private static final String S1 = "00110100001FF", S2 = "00110100002FF", M1 = "00110200001FF";
    private static final String EMPTY = "E28011606000020000000001";
    private final AppRun run = new AppRun();
    /**
     * Set by `login`; `tap` and `text` read views from it, so a test must log in first.
     */
    private Activity home;

    @Before
    public void start() {
        // `commit()` writes synchronously, so the reader address is stored before any activity
        // starts.
        RuntimeEnvironment.getApplication().getSharedPreferences("inventory.MainActivity", Context.MODE_PRIVATE)
                .edit().putString("key_last_addr_string", AppRun.READER).commit();
    }

    @After
    public void stop() {
        run.stop();
    }

    /** Logs in with the reader in range of these tags and opens the inventory home. */
    private void login(String... tags) {
        AppRun.reader(tags);
        run.loggedIn();
        // Stops early at MainWebActivity; 20 steps bound the loop when it never appears.
        for (int i = 0; i < 20 && !(run.current() instanceof MainWebActivity); i++) run.follow();
        home = run.toInventory();
    }

    /** Logs in and opens the count of warehouse 总仓 from the inventory home. */
    private void countAt(String... tags) {
        login(tags);
        tap(R.id.inventory_ll);
        tap(R.id.ll_ware);
        // The first warehouse row, shown below as 总仓; its selection needs a confirm before the
        // count opens.
        shadowOf((ListView) home.findViewById(R.id.list_ware)).performItemClick(0);
        AppRun.confirm();
        tap(R.id.to_inventory);
    }

    private void tap(int id) {
        home.findViewById(id).performClick();
        AppRun.settle();
    }

    /** Starts and stops reading. */
    private void read() {
        // Two taps on ll_start make one read cycle.
        tap(R.id.ll_start);
        tap(R.id.ll_start);
    }

    private String text(int id) {
        return ((TextView) home.findViewById(id)).getText().toString();
    }

    /**
     * The adapter count, with any extra rows a list adds.
     */
    private static int rows(Activity screen, int id) {
        return ((ListView) screen.findViewById(id)).getAdapter().getCount();
    }

    /** Types a code into the code dialog (opened by ll_scan) and confirms it. */
    private void typeCode(String code) {
        ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_show)).setText(code);
        // The dialog is the latest one shown, opened beforehand by ll_scan.
        ShadowDialog.getLatestDialog().findViewById(R.id.sure).performClick();
        AppRun.settle();
    }

    /** Puts a Code 128 barcode of this code before the camera stand-in, as a P5 PGM picture. */
    private static void showBarcode(String code) throws Exception {
        // The 400 × 120 size is only a hint; the header below uses the matrix's own width and
        // height so it matches the pixel bytes.
        BitMatrix bars = new Code128Writer().encode(code, BarcodeFormat.CODE_128, 400, 120);
        ByteArrayOutputStream pgm = new ByteArrayOutputStream();
        // P5 is binary greyscale: magic, width and height, a maximum value of 255, then one byte
        // per pixel row by row.
        pgm.write(("P5\n" + bars.getWidth() + " " + bars.getHeight() + "\n255\n").getBytes());
        for (int y = 0; y < bars.getHeight(); y++)
            for (int x = 0; x < bars.getWidth(); x++) pgm.write(bars.get(x, y) ? 0 : 255);
        File file = File.createTempFile("barcode", ".pgm");
        file.deleteOnExit();
        Files.write(file.toPath(), pgm.toByteArray());
        // The picture's path is passed on only through the camera.picture system property.
        System.setProperty("camera.picture", file.getPath());
    }

    private JSONArray serverTasks() {
        return run.server.data.tenant("255").getJSONArray("inventoryTasks");
    }

    private static int savedTasks() {
        return NetworkConst.kjdb.findAll(InventoryTask.class).size();
    }

    @Test
    public void aWarehouseIsReadClearedSavedAndUploaded() {
        // S1 is in range twice, yet 3 codes are counted: S1, M1 and EMPTY. Goods are 2, because
        // the empty tag is not a product, in 2 SKUs of 1 style; a second read cycle adds nothing.
        countAt(AppRun.epc(S1), AppRun.epc(M1), AppRun.epc(S1), EMPTY);
        assertEquals("仓库：总仓", text(R.id.ware));
        read();
        read();
        assertEquals("3", text(R.id.epc_qty));
        assertEquals("2", text(R.id.sp_qty));
        assertEquals("2", text(R.id.sku_qty));
        assertEquals("1", text(R.id.style_qty));
        assertEquals(2, rows(home, R.id.sku_detail_lv));
        // After clear and confirm the count is 0, and one more read brings the same 3 codes back.
        tap(R.id.clean);
        AppRun.confirm();
        assertEquals("0", text(R.id.epc_qty));
        read();
        assertEquals("3", text(R.id.epc_qty));

        tap(R.id.ll_save);
        assertEquals("盘点数据暂存成功", AppRun.toast());
        // The task number on screen keys the local code rows; all 3 are saved, the empty tag
        // included.
        String taskId = text(R.id.inventory_task_no);
        assertEquals(3, NetworkConst.kjdb.findAllByWhere(InventoryEpc.class, "taskId='" + taskId + "'").size());

        tap(R.id.ll_upload);
        assertEquals("盘点数据上传成功", AppRun.toast());
        // The server task holds 2 codes because the empty tag is left out. The local task and its
        // codes are removed after the upload.
        assertEquals(2, serverTasks().getJSONObject(0).getIntValue("countTask"));
        assertEquals(0, savedTasks());
        assertEquals(0, NetworkConst.kjdb.findAllByWhere(InventoryEpc.class, "taskId='" + taskId + "'").size());
    }

    @Test
    public void codesTypedOrScannedAreUploadedDirectly() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        countAt();
        tap(R.id.ll_scan);
        // A malformed code is refused with a toast and not counted, as the count of 1 after S2
        // shows.
        typeCode("001101000");
        assertEquals("请检查输入的唯一码是否正确", AppRun.toast());
        typeCode(S2);
        assertEquals("1", text(R.id.epc_qty));

        showBarcode(M1);
        // Each round opens the code dialog, opens the scanner from img_scan, follows it and
        // confirms the decoded code. The second M1 is refused as already added, so the count stays
        // 2.
        for (int scan = 0; scan < 2; scan++) {
            tap(R.id.ll_scan);
            ShadowDialog.getLatestDialog().findViewById(R.id.img_scan).performClick();
            run.follow();
            ShadowDialog.getLatestDialog().findViewById(R.id.sure).performClick();
            AppRun.settle();
        }
        assertEquals("已添加过该标签", AppRun.toast());
        assertEquals("2", text(R.id.epc_qty));

        ListView list = home.findViewById(R.id.epc_detail_lv);
        // Deleting row 0 by long click and confirm leaves M1 as the only uploaded code, so row 0
        // held S2, the code typed first. The upload needs no save before it.
        list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
        AppRun.confirm();
        assertEquals("1", text(R.id.epc_qty));
        tap(R.id.ll_upload);
        assertEquals("盘点数据上传成功", AppRun.toast());
        assertEquals(M1, serverTasks().getJSONObject(0).getJSONArray("codes").getJSONObject(0).getString("code"));
        assertEquals(0, savedTasks());
    }

    @Test
    public void emptyTagsAreCountedButNeverUploaded() {
        // EMPTY alone counts as 1 code but 0 goods, and the upload is refused with nothing sent to
        // the server.
        countAt(EMPTY);
        read();
        assertEquals("1", text(R.id.epc_qty));
        assertEquals("0", text(R.id.sp_qty));
        tap(R.id.ll_upload);
        assertEquals("盘点数据上传失败 没有需要上传的唯一码", AppRun.toast());
        assertTrue(serverTasks().isEmpty());
    }

    @Test
    public void anUploadGoesInChunksOf15000Codes() throws Exception {
        login();
        List<InventoryEpc> codes = new ArrayList<>();
        for (int i = 0; i < 15001; i++) {
            InventoryEpc epc = new InventoryEpc();
            // The index is written as five hex digits; for example, i = 15000 gives
            // "00110103A98FF".
            epc.setEpc(String.format("001101%05XFF", i));
            codes.add(epc);
        }
        CompletableFuture<Object[]> reply = new CompletableFuture<>();
        BaseController controller = new InventoryController();
        // The listener completes the future with the reply mode and its first parameter, so the
        // test can wait for the asynchronous upload.
        controller.setIModeChangeListener((mode, params) -> reply.complete(new Object[]{mode, params[0]}));
        controller.sendAsyncMessage(23, codes, "21");
        // The test expects reply mode 24 with `true` within 30 seconds. The server then holds two
        // tasks: 15000 codes and the 1 left over from 15001.
        assertArrayEquals(new Object[]{24, true}, reply.get(30, TimeUnit.SECONDS));
        assertEquals(15000, serverTasks().getJSONObject(0).getIntValue("countTask"));
        assertEquals(1, serverTasks().getJSONObject(1).getIntValue("countTask"));
    }

    private static ListView tab(Activity records, Class<?> tab) {
        for (Fragment f : ((FragmentActivity) records).getSupportFragmentManager().getFragments()) {
            // The fragment's view must already exist; the list sits inside a pull-to-refresh
            // frame.
            if (tab.isInstance(f)) return ((PullToRefreshListView) f.getView().findViewById(R.id.list_upload)).getRefreshableView();
        }
        throw new AssertionError(tab);
    }

    private Activity openRecords() {
        // Two back presses step back from the count to the screen that holds the records entry.
        home.onBackPressed();
        home.onBackPressed();
        AppRun.settle();
        home.findViewById(R.id.inventory_record_ll).performClick();
        return run.follow();
    }

    @Test
    public void recordsShowUploadedAndSavedTasksAndUploadASavedOne() throws Exception {
        // After this upload, to_inventory is answered with the positive button. The screen still
        // shows 3 codes, which are then saved as one local task.
        countAt(AppRun.epc(S1), AppRun.epc(M1), EMPTY);
        read();
        tap(R.id.ll_upload);
        tap(R.id.to_inventory);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppRun.settle();
        assertEquals("3", text(R.id.epc_qty));
        tap(R.id.ll_save);
        assertEquals(1, savedTasks());

        Activity records = openRecords();
        ListView uploaded = tab(records, FragmentInventoryUpload.class);
        // Two rows besides the tasks are counted, and position 1 is the first task.
        assertEquals(1, uploaded.getAdapter().getCount() - 2);
        shadowOf(uploaded).performItemClick(1);
        Activity detail = run.follow();
        assertTrue(detail instanceof InventoryDetailActivity);
        // The uploaded task has 2 codes in 2 SKUs, since the empty tag was not uploaded; the saved
        // task below shows all 3.
        assertEquals("2", ((TextView) detail.findViewById(R.id.epc_qty)).getText().toString());
        assertEquals(2, rows(detail, R.id.sku_detail_lv));

        ListView saved = tab(records, FragmentInventorySave.class);
        shadowOf(saved).performItemClick(1);
        detail = run.follow();
        assertEquals(3, rows(detail, R.id.epc_detail_lv));

        // Without an answer from the server the upload fails and the saved task stays.
        String server = Net.BASE_URL;
        // Port 0 yields a free port; the socket closes when the try ends, so BASE_URL points at a
        // port with nothing listening.
        try (ServerSocket closed = new ServerSocket(0)) {
            Net.BASE_URL = "http://127.0.0.1:" + closed.getLocalPort();
        }
        upload(detail);
        assertEquals("盘点数据上传失败", AppRun.toast());
        // The failed upload keeps the saved task; BASE_URL is restored for the retry.
        assertEquals(1, savedTasks());
        Net.BASE_URL = server;

        upload(detail);
        assertEquals("盘点数据上传成功", AppRun.toast());
        // The retry adds a second server task of 2 codes and removes the local one.
        assertEquals(2, serverTasks().size());
        assertEquals(2, serverTasks().getJSONObject(1).getIntValue("countTask"));
        assertEquals(0, savedTasks());
    }

    /** Uploads a saved task from its detail's menu. */
    private static void upload(Activity detail) {
        detail.findViewById(R.id.showMenu).performClick();
        // The menu's listener is called with the upload item directly, as a menu tap would.
        shadowOf(ShadowPopupMenu.getLatestPopupMenu()).getOnMenuItemClickListener()
                .onMenuItemClick(ShadowPopupMenu.getLatestPopupMenu().getMenu().findItem(R.id.upload));
        AppRun.settle();
    }

    /** Asks a list's pull-to-refresh frame for the next page, as a pull up does. */
    private static void pullUp(ListView list) {
        // The frame is the list's parent. Its private `listener` field is read by reflection and
        // called as a pull-up would.
        PullToRefreshListView frame = (PullToRefreshListView) list.getParent();
        ReflectionHelpers.<PullToRefreshBase.OnRefreshListener2<ListView>>getField(frame, "listener").onPullUpToRefresh(frame);
        AppRun.settle();
    }

    @Test
    public void savedTasksAreListedTenAPage() {
        login();
        // Eleven local tasks TEMP1 to TEMP11 of the logged-in tenant, created a minute apart. The
        // first page shows 10 and one pull-up adds the 11th.
        for (int i = 1; i <= 11; i++) {
            InventoryTask task = new InventoryTask();
            task.setTaskId("TEMP" + i);
            task.setTenantId(NetworkConst.BASE_TENANTID);
            task.setCountTask(i);
            task.setCreateDate(String.format("2026-12-01 10:%02d:00", i));
            NetworkConst.kjdb.save(task);
        }
        Activity records = openRecords();
        ListView saved = tab(records, FragmentInventorySave.class);
        assertEquals(10, saved.getAdapter().getCount() - 2);
        pullUp(saved);
        assertEquals(11, saved.getAdapter().getCount() - 2);
    }
}
