/*
 * Runs the warehouse stock-take flow under Robolectric and checks the count screen's progress,
 * surplus count and upload against the in-memory server. countAt logs in with the given tags in
 * reader range, picks a warehouse through search, downloads its book stock and returns the count
 * screen. Before each test the reader's address is stored in the app's preferences so the count
 * screen can connect without the picker; one test clears it to go through the picker instead. The
 * last test checks code-to-EPC conversion per tenant directly, restoring the global tenant
 * afterwards.
 */
package com.it.jinx.demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.it.jinx.demo.constant.Net;
import com.it.jinx.demo.constant.NetworkConst;
import com.it.jinx.demo.inventory.ware.ChooseWareActivity;
import com.it.jinx.demo.inventory.ware.ExtraActivity;
import com.it.jinx.demo.inventory.ware.ExtraCode;
import com.it.jinx.demo.inventory.ware.InventoryCode;
import com.it.jinx.demo.inventory.ware.WareActivity;
import com.it.jinx.demo.inventory.ware.WareInventoryActivity;
import com.it.jinx.demo.power.utils.BluetoothDeviceListPower;
import com.it.jinx.demo.utils.EpcSecretUtil;
import com.it.jinx.demo.utils.HttpUtil;
import com.it.jinx.demo.utils.TagUtil;

import java.util.Map;
import java.util.TreeMap;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Stock-take of a warehouse against its downloaded book stock (jobs.md 17), and the EPC rule its reads rest on. */
@RunWith(RobolectricTestRunner.class)
public class WareStockTakeTest {
    /** In 门店仓: S3; in 总仓: S1; known only by prefix: P; unknown: X. */
    private static final String S1 = "00110100001FF", S2 = "00110100002FF", S3 = "00110100003FF", P = "00620100009FF", X = "ABCDEF00001FF";
    /**
     * Holds the server data and screen stack for one test; stop ends the app after each test.
     */
    private final AppRun run = new AppRun();

    @Before
    public void start() {
        // Storing the reader's address under the key the app reads lets the count screen connect
        // to it directly; commit writes it synchronously before the test starts.
        RuntimeEnvironment.getApplication().getSharedPreferences("inventory.MainActivity", Context.MODE_PRIVATE)
                .edit().putString("key_last_addr_string", AppRun.READER).commit();
    }

    @After
    public void stop() {
        run.stop();
    }

    private static String text(Activity screen, int id) {
        return text(screen.getWindow().getDecorView(), id);
    }

    private static String text(View screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** Logs in with the reader in range of these tags, chooses the warehouse found by this search and downloads its stock. */
    private Activity countAt(String search, String... tags) {
        AppRun.reader(tags);
        run.loggedIn();
        run.toInventory();
        Activity choose = run.click(R.id.inventory_ware);
        assertTrue(choose instanceof ChooseWareActivity);
        assertTrue(run.click(R.id.ll_ware) instanceof WareActivity);
        run.type(R.id.et_ware, search);
        run.click(R.id.search);
        shadowOf((ListView) run.current().findViewById(R.id.list_ware)).performItemClick(0);
        // Choosing a warehouse asks for confirmation, which is accepted before the download button
        // is pressed on the choice screen.
        AppRun.confirm();
        choose.findViewById(R.id.download).performClick();
        return run.follow();
    }

    @Test
    public void aWarehouseIsCountedAgainstItsBookStockAndUploaded() throws Exception {
        // S3 is in this warehouse, S1 in the other, P is known only by prefix and X is unknown, so
        // one of four counts and three are surplus.
        Activity count = countAt("门店", AppRun.epc(S3), AppRun.epc(S1), AppRun.epc(P), AppRun.epc(X));
        assertTrue(count instanceof WareInventoryActivity);
        assertEquals("22", NetworkConst.WAREID);
        assertEquals("盘点仓库：门店仓", text(count, R.id.ware));
        // Downloading loads 17 codes into the local database, none of them counted yet.
        assertEquals("0/17", text(count, R.id.progress));
        assertEquals(17, NetworkConst.kjdb.findAll(InventoryCode.class).size());

        // Start toggles: the second click stops reading and processes the tags.
        run.click(R.id.ll_start);
        run.click(R.id.ll_start);
        assertEquals("1/17", text(count, R.id.progress));
        assertEquals("盘盈数量：3 >>", text(count, R.id.extra));
        ListView skus = count.findViewById(R.id.listView);
        // Row 16, the last of the 17, is the style whose only code was read, now shown as
        // complete.
        View done = skus.getAdapter().getView(16, null, skus);
        assertEquals("款号：JX2401", text(done, R.id.style));
        assertEquals("已盘：1/1", text(done, R.id.progress));
        assertEquals("完成", text(done, R.id.status));

        // Two surplus goods plus one unrecognisable code make the three surplus; the screen is
        // checked after run.rotate.
        Activity extra = run.rotate(run.click(R.id.extra));
        assertTrue(extra instanceof ExtraActivity);
        assertEquals("盘盈商品数量：2", text(extra, R.id.total));
        assertEquals("无法识别：1", text(extra, R.id.unable));
        assertTrue(AppRun.texts(extra).contains("理论仓库：总仓"));
        ListView goods = extra.findViewById(R.id.list);
        // The first row's code is noted before it is removed, since whichever of S1 and P comes
        // first decides the expected upload.
        String removed = ((ExtraCode) goods.getItemAtPosition(0)).getCode();
        shadowOf(goods).performItemClick(0);
        AppRun.confirm();
        assertEquals("盘盈数量：2 >>", text(count, R.id.extra));
        ((ViewGroup) extra.findViewById(R.id.topBar)).getChildAt(0).performClick();

        // Uploading finishes the count screen; the task list is then fetched over HTTP with the
        // token to check that the server lists the new task.
        count.findViewById(R.id.ll_upload).performClick();
        AppRun.confirm();
        assertEquals("上传完成", AppRun.toast());
        assertTrue(count.isFinishing());
        JSONObject page = JSON.parseObject(JSON.parseObject(HttpUtil.executePostMethod(Net.BASE_URL
                + "/erpInventoryTask/page?rows=20&sord=desc&sidx=createDate&filter_EQI_flag=0&page=1", NetworkConst.TOKEN, "")).getString("data"));
        JSONObject task = run.server.data.tenant("255").getJSONArray("inventoryTasks").getJSONObject(0);
        assertEquals("22", task.getString("warehouseId"));
        assertEquals(task.getString("taskId"), page.getJSONArray("rows").getJSONObject(0).getString("taskId"));
        Map<String, String> sent = new TreeMap<>();
        for (Object o : task.getJSONArray("codes")) sent.put(((JSONObject) o).getString("code"), ((JSONObject) o).getString("codeStatus"));
        Map<String, String> expected = new TreeMap<>();
        expected.put(S3, "1");
        // The removed surplus code is not uploaded; the other one and X go up with status -1, and
        // S3 with 1.
        expected.put(removed.equals(S1) ? P : S1, "-1");
        expected.put(X, "-1");
        assertEquals(expected, sent);
    }

    /** Types a code into the code dialog of the count screen and confirms it. */
    private void typeCode(String code) {
        // Opens the manual-entry dialog, fills its text field and confirms, bypassing the reader.
        run.click(R.id.ll_scan);
        ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_show)).setText(code);
        ShadowDialog.getLatestDialog().findViewById(R.id.sure).performClick();
        AppRun.settle();
    }

    @Test
    public void allPagesOfTheBookStockArriveAndEachCodeCountsOnce() {
        Activity count = countAt("总", AppRun.epc(S1));
        assertTrue(count instanceof WareInventoryActivity);
        // The other warehouse's book stock spans several pages, and all 99 codes must arrive.
        assertEquals("0/99", text(count, R.id.progress));
        // Before any reading there is nothing surplus and nothing to upload, each reported by a
        // toast.
        run.click(R.id.extra);
        assertEquals("暂无盘盈商品", AppRun.toast());
        run.click(R.id.ll_upload);
        AppRun.confirm();
        assertEquals("暂无可上传商品", AppRun.toast());

        run.click(R.id.ll_start);
        run.click(R.id.ll_start);
        typeCode(S1);
        assertEquals("1/99", text(count, R.id.progress));
        // S2 counts once despite two entries, moving progress to 2/99, and X entered twice still
        // makes one surplus.
        typeCode(S2);
        typeCode(S2);
        typeCode(X);
        typeCode(X);
        assertEquals("2/99", text(count, R.id.progress));
        assertEquals("盘盈数量：1 >>", text(count, R.id.extra));
        // A code too short to be valid is refused with a toast.
        typeCode("0011010000");
        assertEquals("请检查输入的唯一码是否正确", AppRun.toast());
    }

    @Test
    public void withoutAReaderThePickerConnectsTheChosenOne() {
        // Clearing the stored reader address makes the count screen send the user to the device
        // picker.
        RuntimeEnvironment.getApplication().getSharedPreferences("inventory.MainActivity", Context.MODE_PRIVATE).edit().clear().commit();
        countAt("门店", AppRun.epc(S3));
        assertEquals("请连接手持拍", AppRun.toast());
        Activity picker = run.current();
        assertTrue(picker instanceof BluetoothDeviceListPower);
        // The count screen is the one just below the picker on the screen stack.
        Activity count = run.screens.get(run.screens.size() - 2);
        shadowOf((ListView) picker.findViewById(R.id.device_list)).performItemClick(0);
        AppRun.settle();
        // After the picker connects, one start click reads S3, the only tag in range.
        count.findViewById(R.id.ll_start).performClick();
        AppRun.settle();
        assertEquals("1/17", text(count, R.id.progress));
    }

    @Test
    public void aUniqueCodeAndItsEpcConvertBothWays() {
        // The tenant is a global that the conversion reads, so it is saved and restored in finally
        // so that other tests are not affected.
        String tenant = NetworkConst.BASE_TENANTID;
        try {
            NetworkConst.BASE_TENANTID = "255";
            // A code turned into an EPC must come back unchanged through decodeEpc, getCodeInfo
            // and getCodeOrConventEpc, and getCodeOrConventEpc leaves an input that is already a
            // code as it is.
            String epc = TagUtil.getEpcInfo(S1);
            assertEquals("FF99F9FFFF9BBFFFFFFFFFFF", epc);
            assertEquals(S1, EpcSecretUtil.decodeEpc(epc));
            assertEquals(S1, TagUtil.getCodeInfo(epc, "255"));
            assertEquals(S1, TagUtil.getCodeOrConventEpc(epc, "255"));
            assertEquals(S1, TagUtil.getCodeOrConventEpc(S1, "255"));
            // A code in this other format passes through unchanged for tenant 255.
            String old = "0001230000124";
            assertEquals(old, TagUtil.getCodeOrConventEpc(old, "255"));

            NetworkConst.BASE_TENANTID = "4096";
            // A longer code makes the round trip for tenant 4096 too.
            assertEquals("001101000011000", EpcSecretUtil.decodeEpc(TagUtil.getEpcInfo("001101000011000")));

            NetworkConst.BASE_TENANTID = "113";
            // For tenant 113 the same code maps to another code, both directly and through its
            // EPC.
            assertEquals("00007B0000171", TagUtil.getCodeOrConventEpc(old, "113"));
            assertEquals("00007B0000171", TagUtil.getCodeOrConventEpc(TagUtil.getEpcInfo(old), "113"));
            assertEquals("00007B0000171", TagUtil.getCodeInfo(TagUtil.getEpcInfo(old), "113"));
        } finally {
            NetworkConst.BASE_TENANTID = tenant;
        }
    }
}
