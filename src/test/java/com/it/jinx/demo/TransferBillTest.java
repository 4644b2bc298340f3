/*
 * Drives the transfer-bill screens end to end under Robolectric, then checks both what the screens
 * show and what the in-memory server holds for tenant 255. Each test logs in through AppRun with
 * chosen tags in reader range and walks from the inventory home through the list, detail, scan and
 * ware screens by clicking views. The helpers share the AppRun instance and the home activity.
 * login must run before open, and page, text and bills read whatever run.current() returns, so
 * they only work once run.follow has reached the expected screen.
 */
package com.it.jinx.demo;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.it.jinx.demo.inventory.newbill.trans.NewBoxFragment;
import com.it.jinx.demo.inventory.newbill.trans.NewTransCodeFragment;
import com.it.jinx.demo.inventory.newbill.trans.NewTransScanActivity;
import com.it.jinx.demo.inventory.newbill.trans.NewTransSkuFragment;
import com.it.jinx.demo.inventory.saleout.BoxFragment;
import com.it.jinx.demo.inventory.transin.TransInDetailActivity;
import com.it.jinx.demo.inventory.transin.TransInSkuFragment;
import com.it.jinx.demo.inventory.transin.TransInWareActivity;
import com.it.jinx.demo.inventory.transout.TransCodeFragment;
import com.it.jinx.demo.inventory.transout.TransOutDetailActivity;
import com.it.jinx.demo.inventory.transout.TransOutEpcFragment;
import com.it.jinx.demo.inventory.transout.TransOutSkuFragment;
import com.it.jinx.demo.inventory.transout.TransOutWareActivity;
import com.it.jinx.demo.model.SaleListBean;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/** Transfer bills (jobs.md 23-25): receiving and shipping a transfer by scanning, and a new transfer by scanning. */
@RunWith(RobolectricTestRunner.class)
public class TransferBillTest {
    /** DB202601100001 (总仓→门店仓): A1, A2, B1 in 总仓, A5 in 门店仓. DB202601110003 (门店仓→总仓, shipped): C1, C2. */
    private static final String A1 = "00410200001FF", A2 = "00410200002FF", A5 = "00410200005FF", B1 = "00510100001FF",
            C1 = "00210300201FF", C2 = "00310200201FF", S1 = "00110100001FF", S3 = "00110100003FF", SAVED = "00120100004FF";
    /**
     * One AppRun per test instance holds the server data, the screen stack and the current screen
     * that every helper reads.
     */
    private final AppRun run = new AppRun();
    private Activity home;

    @Before
    @After
    public void fresh() {
        run.stop();
        // Screens here are never destroyed: forget the flags their back key clears.
        TransOutWareActivity.success = TransInWareActivity.success = false;
    }

    /** Logs in with the reader in range of these codes' tags, opens the inventory home and connects the reader there. */
    private void login(String... codes) {
        // Each code is turned into its tag EPC through AppRun.epc before the reader is told which
        // tags are in range; with no codes the reader reports nothing.
        List<String> tags = new ArrayList<>();
        for (String code : codes) tags.add(AppRun.epc(code));
        AppRun.reader(tags.toArray(new String[0]));
        run.loggedIn();
        home = run.toInventory();
        // The bluetooth entry opens the scanner list and clicking its first row picks the device;
        // settle lets the resulting async work finish before the next step.
        home.findViewById(R.id.bluetooth_ll).performClick();
        AppRun.settle();
        shadowOf((ListView) home.findViewById(R.id.scanner_list)).performItemClick(0);
        AppRun.settle();
    }

    /**
     * Clicks a tile on the inventory home and returns the screen it started, so login must have
     * set home first.
     */
    private Activity open(int tile) {
        home.findViewById(tile).performClick();
        return run.follow();
    }

    /** The view of the current screen's page (fragment) of this class. */
    private View page(Class<?> cls) {
        // Searches only the fragments attached to the current activity, which must be a
        // FragmentActivity; the first whose class matches wins, and a missing page fails the test
        // with the class as message.
        for (Fragment f : ((FragmentActivity) run.current()).getSupportFragmentManager().getFragments())
            if (cls.isInstance(f)) return f.getView();
        throw new AssertionError(cls);
    }

    /**
     * Returns the screen after the click, which is the same screen if the click started nothing.
     */
    private Activity tap(Class<?> page, int id) {
        page(page).findViewById(id).performClick();
        return run.follow();
    }

    /** Starts and stops the reader on the scan page: the codes read are checked with the server. */
    private void read(Class<?> scanPage) {
        // The same start button toggles: the first tap starts reading, the second stops it, and
        // stopping is what sends the codes to the server check.
        tap(scanPage, R.id.start);
        tap(scanPage, R.id.start);
    }

    private String text(int id) {
        return ((TextView) run.current().findViewById(id)).getText().toString();
    }

    private ListView bills() {
        // The list sits inside a pull-to-refresh frame; the inner ListView is what holds the
        // adapter and items.
        return ((PullToRefreshListView) run.current().findViewById(R.id.list_sale_out)).getRefreshableView();
    }

    /** The bill numbers the current list screen shows. */
    private List<String> billNos() {
        List<String> out = new ArrayList<>();
        // Skips the first and last adapter positions, which the pull-to-refresh list adds around
        // the bills, so with three bills the adapter has five items and positions 1 to 3 are read.
        for (int i = 1; i < bills().getAdapter().getCount() - 1; i++) out.add(((SaleListBean) bills().getItemAtPosition(i)).getBillNo());
        return out;
    }

    private Activity openBill(String billNo) {
        // Adds one back to the index from billNos to get the adapter position past the first extra
        // item; an unknown bill gives index -1 and so clicks position 0.
        shadowOf(bills()).performItemClick(billNos().indexOf(billNo) + 1);
        return run.follow();
    }

    private JSONObject bill(String billNo) {
        // Reads the server's live JSON, so a returned object shows changes the app makes later,
        // which the status check after shipping a new bill relies on.
        for (Object o : run.server.data.tenant("255").getJSONArray("transferBills"))
            if (billNo.equals(((JSONObject) o).getString("billNo"))) return (JSONObject) o;
        throw new AssertionError(billNo);
    }

    /** Where the server has a code now: "warehouseId/inStock". */
    private String stock(String code) {
        // Joins the two fields, so warehouse 21 with inStock 0 gives "21/0"; a code with no stock
        // entry gives null, which makes the caller's assertion fail.
        for (Object o : run.server.data.tenant("255").getJSONArray("epcStock"))
            if (code.equals(((JSONObject) o).getString("code"))) return ((JSONObject) o).getString("warehouseId") + "/" + ((JSONObject) o).getString("inStock");
        return null;
    }

    /** Scans DB202601100001 from the outbound list and saves the checked codes: the ware screen. */
    private Activity scanOutbound(String... codes) {
        login(codes);
        open(R.id.ll_dbd_out);
        Activity detail = openBill("DB202601100001");
        assertTrue(detail instanceof TransOutDetailActivity);
        assertEquals(2, ((ListView) detail.findViewById(R.id.list)).getCount());
        // run.click returns the scan screen, whose texts must name both warehouses of the bill.
        assertTrue(AppRun.texts(run.click(R.id.toScan)).containsAll(asList("出库仓库：总仓", "入库仓库：门店仓")));
        read(BoxFragment.class);
        // Saving from the code page leads to the ware screen, which the callers check.
        return tap(TransCodeFragment.class, R.id.save);
    }

    @Test
    public void aTransferIsShippedByScanningAndThenAwaitsReceipt() {
        // Three codes, all in the out-warehouse, give a checked quantity of 3.
        assertTrue(scanOutbound(A1, A2, B1) instanceof TransOutWareActivity);
        assertEquals("3", text(R.id.ck_qty));
        run.click(R.id.sku);
        tap(TransOutSkuFragment.class, R.id.sale_out);
        // Shipping sets the bill status to 3 and takes each code out of stock in warehouse 21.
        assertEquals(3, bill("DB202601100001").getIntValue("billStatus"));
        for (String code : asList(A1, A2, B1)) assertEquals("21/0", stock(code));

        open(R.id.ll_dbd_in);
        // The shipped bill now joins the inbound list, after the bill that was already shipped.
        assertEquals(asList("DB202601110003", "DB202601100001"), billNos());
    }

    @Test
    public void aShippedTransferIsReceivedByScanning() {
        login(C1, C2);
        open(R.id.ll_dbd_in);
        assertEquals(asList("DB202601110003"), billNos());
        Activity detail = openBill("DB202601110003");
        assertTrue(detail instanceof TransInDetailActivity);
        assertEquals(2, ((ListView) detail.findViewById(R.id.list)).getCount());
        run.click(R.id.toScan);
        read(BoxFragment.class);
        // Both read codes are on the bill, so the count of codes not on it is 0 and saving is
        // allowed.
        assertEquals("0", text(R.id.fbd));
        assertTrue(tap(TransCodeFragment.class, R.id.save) instanceof TransInWareActivity);
        assertEquals("2", text(R.id.ck_qty));
        run.click(R.id.sku);
        ListView skus = page(TransInSkuFragment.class).findViewById(R.id.list);
        // The first SKU row is rendered through the adapter to read its pending-receipt line.
        assertTrue(((TextView) skus.getAdapter().getView(0, null, skus).findViewById(R.id.dc)).getText().toString().startsWith("待入库："));
        tap(TransInSkuFragment.class, R.id.sale_out);
        // Receiving moves the status from 3 to 4 and puts both codes in stock in warehouse 21; the
        // bill then leaves the inbound list.
        assertEquals(4, bill("DB202601110003").getIntValue("billStatus"));
        assertEquals("21/1", stock(C1));
        assertEquals("21/1", stock(C2));
        open(R.id.ll_dbd_in);
        assertEquals(asList(), billNos());
    }

    /** Chooses the in-warehouse at this row of the picker (the out-warehouse is the user's, 总仓). */
    private void chooseIn(int row) {
        run.click(R.id.ware_in);
        // The picker dialog's content holds one layout whose second child is the warehouse list;
        // row 0 is the user's own warehouse, which one test uses to trigger the same-warehouse
        // refusal.
        ViewGroup picker = (ViewGroup) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
        shadowOf((ListView) picker.getChildAt(1)).performItemClick(row);
        AppRun.settle();
    }

    @Test
    public void aNewTransferIsSavedByScanningAndShippedAtOnce() {
        login(A1, B1);
        open(R.id.ll_xzdb);
        chooseIn(1);
        run.type(R.id.info, "补货");
        assertTrue(run.click(R.id.toScan) instanceof NewTransScanActivity);
        read(NewBoxFragment.class);
        // Both read codes appear on the code page before saving.
        assertEquals(2, ((ListView) page(NewTransCodeFragment.class).findViewById(R.id.list)).getCount());
        run.click(R.id.sku);
        tap(NewTransSkuFragment.class, R.id.save);
        assertEquals("保存成功", AppRun.toast());
        JSONArray all = run.server.data.tenant("255").getJSONArray("transferBills");
        // The saved bill is taken as the last element the server appended.
        JSONObject saved = all.getJSONObject(all.size() - 1);
        // Checks the out and in warehouses, the channel, the typed remark and a status of 0 for a
        // saved, unshipped bill.
        assertEquals(asList("21", "22", "31", "补货", 0), asList(saved.getString("warehouseId"), saved.getString("warehouse2Id"),
                saved.getString("channelId"), saved.getString("remark"), saved.getIntValue("billStatus")));
        assertEquals("订单号：\n" + saved.getString("billNo"), ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.bill)).getText().toString());

        // The success dialog offers shipping at once; its button leads to the outbound ware screen
        // for the new bill.
        ShadowDialog.getLatestDialog().findViewById(R.id.out_ware).performClick();
        assertTrue(run.follow() instanceof TransOutWareActivity);
        assertEquals("2", text(R.id.ck_qty));
        run.click(R.id.sku);
        tap(TransOutSkuFragment.class, R.id.sale_out);
        assertEquals(3, saved.getIntValue("billStatus"));
        assertEquals("21/0", stock(A1));
        assertEquals("21/0", stock(B1));
    }

    @Test
    public void aNewTransferNeedsTwoWarehousesAndFlagsCodesNotInStockInTheFirst() {
        login(A1, S3);
        open(R.id.ll_xzdb);
        // Row 0 is the out-warehouse itself, so it is refused and no in-warehouse is set, which
        // makes the scan button refuse as well.
        chooseIn(0);
        assertEquals("出库仓库不可与入库仓库一致", AppRun.toast());
        run.click(R.id.toScan);
        assertEquals("请选择入库仓库", AppRun.toast());
        chooseIn(1);
        run.click(R.id.toScan);
        read(NewBoxFragment.class);
        ListView codes = page(NewTransCodeFragment.class).findViewById(R.id.list);
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < codes.getCount(); i++) {
            View row = codes.getAdapter().getView(i, null, codes);
            shown.add(((TextView) row.findViewById(R.id.code)).getText() + " " + ((TextView) row.findViewById(R.id.tv_in)).getText());
        }
        // A1 is in stock in the out-warehouse and shows normal; S3 is not and shows abnormal.
        assertEquals(asList("唯一码：" + A1 + " 状态：正常", "唯一码：" + S3 + " 状态：异常"), shown);
    }

    @Test
    public void aCodeInAnotherWarehouseIsAbnormalOnTheOutboundUntilAdjustedAndRecordsCanBeDeleted() {
        // A5 sits in the in-warehouse, so of three scanned codes two check out and one is
        // abnormal, which blocks shipping.
        scanOutbound(A1, A5, B1);
        assertEquals(asList("3", "2", "1"), asList(text(R.id.sp_qty), text(R.id.ck_qty), text(R.id.yc_qty)));
        run.click(R.id.sku);
        tap(TransOutSkuFragment.class, R.id.sale_out);
        assertEquals("存在异常码，无法出库", AppRun.toast());
        assertEquals(0, bill("DB202601100001").getIntValue("billStatus"));
        // Adjusting the abnormal codes moves A5's stock to warehouse 21, in stock, after which all
        // three check out.
        page(TransOutEpcFragment.class).findViewById(R.id.tz_yc).performClick();
        AppRun.settle();
        assertEquals(asList("3", "3", "0"), asList(text(R.id.sp_qty), text(R.id.ck_qty), text(R.id.yc_qty)));
        assertEquals("21/1", stock(A5));

        ListView records = page(TransOutEpcFragment.class).findViewById(R.id.list);
        // Deleting the first record from its row's button also removes it on the server, leaving
        // two records and a scanned quantity of 2.
        records.getAdapter().getView(0, null, records).findViewById(R.id.do_code).performClick();
        AppRun.settle();
        assertEquals("删除成功", AppRun.toast());
        assertEquals("2", text(R.id.sp_qty));
        assertEquals(2, bill("DB202601100001").getJSONArray("records").size());
    }

    @Test
    public void theCodePageRefusesToSaveWhileCodesNotOnTheBillOrRepeatedRemain() {
        // The two codes give one not on the bill and one repeat; each kind must be cleared, with
        // confirmation, before saving succeeds with one record.
        login(SAVED, S1);
        open(R.id.ll_dbd_out);
        openBill("DB202601100002");
        run.click(R.id.toScan);
        read(BoxFragment.class);
        assertEquals(asList("1", "1"), asList(text(R.id.fbd), text(R.id.cf)));
        tap(TransCodeFragment.class, R.id.save);
        assertEquals("存在非本单商品，无法保存", AppRun.toast());
        tap(TransCodeFragment.class, R.id.clean);
        AppRun.confirm();
        tap(TransCodeFragment.class, R.id.save);
        assertEquals("存在重复商品，无法保存", AppRun.toast());
        tap(TransCodeFragment.class, R.id.clean_cf);
        AppRun.confirm();
        assertTrue(tap(TransCodeFragment.class, R.id.save) instanceof TransOutWareActivity);
        assertEquals(1, bill("DB202601100002").getJSONArray("records").size());
    }

    @Test
    public void theListsPageTheOpenTransfersOfTheUsersChannelAndSearch() {
        login();
        JSONArray all = run.server.data.tenant("255").getJSONArray("transferBills");
        // Ten clones of the second seeded bill, with new numbers and increasing create times, push
        // the list past one page.
        for (int i = 0; i < 10; i++) {
            JSONObject copy = (JSONObject) all.getJSONObject(1).clone();
            copy.put("billNo", "DB20251201000" + i);
            copy.put("createDate", 1764547200000L + i);
            all.add(copy);
        }
        open(R.id.ll_dbd_out);
        // The first page shows 10 bills; pulling up loads the next page, giving 13 in all.
        assertEquals(10, billNos().size());
        PullToRefreshListView frame = (PullToRefreshListView) bills().getParent();
        // The refresh listener is a private field of the frame, so it is read by reflection and
        // its pull-up callback is called directly.
        ReflectionHelpers.<PullToRefreshBase.OnRefreshListener2<ListView>>getField(frame, "listener").onPullUpToRefresh(frame);
        AppRun.settle();
        assertEquals(13, billNos().size());
        assertFalse(billNos().contains("DB202601110009"));
        openBill("DB202601110003");
        // The already shipped bill is listed, but opening it gives a toast instead of a detail
        // screen.
        assertEquals("该订单无需出库", AppRun.toast());

        EditText search = run.current().findViewById(R.id.et_search);
        search.setText("补货");
        // Submitting the search text through the IME action narrows the list to the one matching
        // bill.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        AppRun.settle();
        assertEquals(asList("DB202601100001"), billNos());
    }
}
