/*
 * Exercises stock adjustment in and out, location adjustment and the bill records through the
 * inventory screens. The RFID reader's tags are the EPCs of chosen unique codes. Each test logs
 * in, connects the reader from the inventory home and reads through a box screen's scan tab. It
 * then checks the app's lists and toasts and the test server's stored data for tenant 255. Helpers
 * find views in the current screen, its fragments or its showing dialogs, so tests can act on
 * pages and pickers without knowing how each screen is built.
 */
package com.it.jinx.demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.it.jinx.demo.inventory.BillListActivity;
import com.it.jinx.demo.inventory.adjust.AdjustBoxSkuFragment;
import com.it.jinx.demo.inventory.adjust.AdjustCodeFragment;
import com.it.jinx.demo.inventory.saleout.BoxFragment;
import com.it.jinx.demo.inventory.saleout.OutBoxActivity;
import com.it.jinx.demo.inventory.storeware.StoreBoxSkuFragment;
import com.it.jinx.demo.inventory.storeware.StoreCodeFragment;
import com.it.jinx.demo.inventory.storeware.StoreDetailActivity;
import com.it.jinx.demo.inventory.storeware.StoreWareActivity;
import com.it.jinx.demo.model.BillRecord;
import com.it.jinx.demo.model.SaveCode;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/** Stock adjustment in and out, location adjustment, and the in/out stock records (jobs.md 26-28). */
@RunWith(RobolectricTestRunner.class)
public class AdjustRecordTest {
    /** In stock in 总仓: S1, S2; in 门店仓: S3; out of stock: S4. */
    private static final String S1 = "00110100001FF", S2 = "00110100002FF", S3 = "00110100003FF", S4 = "00110100004FF";
    /**
     * One AppRun per test; home keeps the inventory home so later steps can open its entries after
     * other screens are on top.
     */
    private final AppRun run = new AppRun();
    private Activity home;

    @After
    public void stop() {
        run.stop();
    }

    /** Logs in with the reader in range of these codes, opens the inventory home and connects the reader there. */
    private void login(String... codes) {
        String[] tags = new String[codes.length];
        // The reader reports EPCs, not unique codes, so each code is turned into its tag with the
        // app's own encoder.
        for (int i = 0; i < codes.length; i++) tags[i] = AppRun.epc(codes[i]);
        // Tags are set before login so the reader reports them once connected; calling login with
        // no codes leaves none in range.
        AppRun.reader(tags);
        run.loggedIn();
        home = run.toInventory();
        // Opens the reader list and taps row 0, the A100 that AppRun.reader paired as the only
        // bonded device; popping the back stack then returns to the home page.
        home.findViewById(R.id.bluetooth_ll).performClick();
        AppRun.settle();
        shadowOf((ListView) home.findViewById(R.id.scanner_list)).performItemClick(0);
        AppRun.settle();
        ((FragmentActivity) home).getSupportFragmentManager().popBackStackImmediate();
    }

    /**
     * Clicks a view of a given screen, not only the current one, and returns whatever screen the
     * click led to.
     */
    private Activity open(Activity screen, int id) {
        screen.findViewById(id).performClick();
        return run.follow();
    }

    /** The view of the current screen's page of this fragment class. */
    private View page(Class<?> type) {
        // Searches the current screen's fragments by class; a missing page fails the test with the
        // class as its message.
        for (Fragment f : ((FragmentActivity) run.current()).getSupportFragmentManager().getFragments())
            if (type.isInstance(f)) return f.getView();
        throw new AssertionError(type);
    }

    /** A screen's or a page's view. */
    private static View root(Object screen) {
        return screen instanceof Activity ? ((Activity) screen).getWindow().getDecorView() : (View) screen;
    }

    private static void tap(Object screen, int id) {
        root(screen).findViewById(id).performClick();
        AppRun.settle();
    }

    private static ListView list(Object screen, int id) {
        View list = root(screen).findViewById(id);
        // Pull-to-refresh lists wrap the real ListView, whose rows and clicks the tests need.
        return list instanceof PullToRefreshListView ? ((PullToRefreshListView) list).getRefreshableView() : (ListView) list;
    }

    /** The rows of a list, without its header and footer rows. */
    private static int rows(ListView list) {
        // For example, a list reporting 3 items with one header and one footer has 1 row.
        return list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    /** The content of the showing dialog that holds this view. */
    private static View dialog(int id) {
        // Shown dialogs can include ones already dismissed, so only a dialog that is still showing
        // and holds the view counts.
        for (Dialog d : ShadowDialog.getShownDialogs())
            if (d.isShowing() && d.findViewById(id) != null) return d.getWindow().getDecorView();
        throw new AssertionError(id);
    }

    private static String text(Object screen, int id) {
        return ((TextView) root(screen).findViewById(id)).getText().toString();
    }

    /** Taps row n of the showing picker (one list in a dialog). */
    private static void pick(int n) {
        // Takes the dialog's content, then its first child, and treats that child's second child
        // as the list.
        ViewGroup content = (ViewGroup) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
        shadowOf((ListView) content.getChildAt(1)).performItemClick(n);
        AppRun.settle();
    }

    /** The first row of the SKU tab. */
    private View sku(Class<?> type) {
        ListView skus = list(page(type), R.id.list);
        // Builds row 0 straight from the adapter instead of reading the list's laid-out children.
        return skus.getAdapter().getView(0, null, skus);
    }

    /** Reads with the scan tab: start, then stop, which has the server check the codes for the code tab. */
    private void read() {
        tap(page(BoxFragment.class), R.id.start);
        tap(page(BoxFragment.class), R.id.start);
    }

    private JSONArray server(String key) {
        // The server's stored data for tenant 255; tests read it and also change it directly.
        return run.server.data.tenant("255").getJSONArray(key);
    }

    private JSONObject stock(String code) {
        // Linear search of the server's code stock; an unknown code fails the test.
        for (Object o : server("epcStock"))
            if (code.equals(((JSONObject) o).getString("code"))) return (JSONObject) o;
        throw new AssertionError(code);
    }

    private static void pull(ListView list, boolean up) {
        PullToRefreshListView frame = (PullToRefreshListView) list.getParent();
        // The refresh listener is private, so it is read by reflection and called as a pull would
        // call it: up loads the next page, down reloads the list.
        PullToRefreshBase.OnRefreshListener2<ListView> listener = ReflectionHelpers.getField(frame, "listener");
        if (up) listener.onPullUpToRefresh(frame);
        else listener.onPullDownToRefresh(frame);
        AppRun.settle();
    }

    @Test
    public void anAdjustmentInPutsTheReadCodesInStockOfTheChosenWarehouse() {
        // S4 is out of stock and S1 already in stock, so only S4 may go in.
        login(S4, S1);
        Activity choose = open(home, R.id.ll_tzd_in);
        shadowOf((ListView) choose.findViewById(R.id.list_ware)).performItemClick(1);
        AppRun.confirm();
        Activity box = run.follow();
        assertTrue(box instanceof OutBoxActivity);
        assertTrue(AppRun.texts(box).contains("入库仓库：门店仓"));
        read();
        View codes = page(AdjustCodeFragment.class);
        // Both read codes are listed. Saving with S1 among them is refused, and the clean button,
        // once confirmed, removes it.
        assertEquals(2, rows(list(codes, R.id.list)));
        tap(codes, R.id.save);
        assertEquals("存在异常码，无法调整", AppRun.toast());
        tap(codes, R.id.clean);
        AppRun.confirm();
        assertEquals(1, rows(list(codes, R.id.list)));
        // The SKU tab counts only the remaining code.
        assertEquals("本次扫码：1", text(sku(AdjustBoxSkuFragment.class), R.id.bc));
        tap(codes, R.id.save);
        AppRun.confirm();
        assertEquals("调整成功", AppRun.toast());
        assertTrue(text(dialog(R.id.bill), R.id.bill).startsWith("订单号：TZ"));
        // The server moved S4 into the chosen warehouse (id 22) and left S1 in its own (id 21).
        assertEquals("22", stock(S4).getString("warehouseId"));
        assertEquals(1, stock(S4).getIntValue("inStock"));
        assertEquals("21", stock(S1).getString("warehouseId"));
    }

    @Test
    public void anAdjustmentOutTakesCodesOutOfStockAndItsRecordIsListedWithItsLines() {
        login(S1);
        open(home, R.id.ll_tzd_out);
        read();
        tap(page(AdjustCodeFragment.class), R.id.save);
        AppRun.confirm();
        // The bill number is cut from the success dialog so the same bill can be found in the
        // records.
        String billNo = text(dialog(R.id.bill), R.id.bill).replace("订单号：", "");
        assertEquals(0, stock(S1).getIntValue("inStock"));

        Activity records = open(home, R.id.ll_djjl);
        assertTrue(records instanceof BillListActivity);
        ListView list = list(records, R.id.bill_list);
        // The records open on a tab whose top row is a seeded bill; the out tab lists the new
        // adjustment first, with quantity 1.
        assertEquals("CG202512010009", ((BillRecord) list.getItemAtPosition(0)).getBillNo());
        tap(records, R.id.tab_out);
        BillRecord top = (BillRecord) list.getItemAtPosition(0);
        assertEquals(billNo, top.getBillNo());
        assertEquals("库存调整出库", top.getTaskTabName());
        assertEquals(Integer.valueOf(1), top.getQty());
        // Tapping a record shows its lines in a dialog; its one line holds the code that was read.
        shadowOf(list).performItemClick(0);
        AppRun.settle();
        ListView lines = list(dialog(R.id.dtl_list), R.id.dtl_list);
        assertEquals(1, rows(lines));
        assertEquals(S1, ((org.json.JSONObject) lines.getItemAtPosition(0)).optString("code"));
    }

    @Test
    public void anAbnormalCodeBlocksTheAdjustmentAndTheServersRefusalIsShown() {
        // S4 is out of stock and so abnormal for an adjustment out; S1 and S2 are in stock.
        login(S1, S4, S2);
        open(home, R.id.ll_tzd_out);
        read();
        View codes = page(AdjustCodeFragment.class);
        tap(codes, R.id.save);
        assertEquals("存在异常码，无法调整", AppRun.toast());
        ListView list = list(codes, R.id.list);
        // Rows are rebuilt from the adapter, and only S4's row gets its remove button clicked.
        for (int i = 0; i < rows(list); i++) {
            if (S4.equals(((SaveCode) list.getItemAtPosition(i)).getCode()))
                list.getAdapter().getView(i, null, list).findViewById(R.id.do_code).performClick();
        }
        AppRun.settle();
        assertEquals(2, rows(list));

        // Changing the server's stock after the local check makes the server itself refuse S2 on
        // save.
        stock(S2).put("inStock", 0);
        tap(codes, R.id.save);
        AppRun.confirm();
        // The refusal names the code and keeps both rows. Nothing leaves stock and no adjustment
        // bill is stored, so the refusal covers the whole save.
        assertTrue(AppRun.toast().startsWith("存在异常码，无法调整: " + S2));
        assertEquals(2, rows(list));
        assertEquals(1, stock(S1).getIntValue("inStock"));
        assertTrue(server("stockModifyBills").isEmpty());
    }

    @Test
    public void aLocationAdjustmentMovesOnlyCodesInStockInThatWarehouseAndIsListed() {
        // S1 is in stock in 总仓, S3 in 门店仓, and S4 nowhere, so only S1 may move.
        login(S1, S3, S4);
        Activity adjusts = open(home, R.id.ll_store);
        Activity ware = open(adjusts, R.id.create);
        assertTrue(ware instanceof StoreWareActivity);
        open(ware, R.id.ll_ware);
        // Picks warehouse row 0 and location row 0, which the scan screen then shows as 总仓 and
        // B-01.
        pick(0);
        Activity locations = open(ware, R.id.ll_store);
        shadowOf(list(locations, R.id.list_ware)).performItemClick(0);
        AppRun.confirm();
        Activity box = open(ware, R.id.toScan);
        assertTrue(AppRun.texts(box).containsAll(java.util.Arrays.asList("仓库：总仓", "调整后库位：B-01")));
        read();
        View codes = page(StoreCodeFragment.class);
        // All three codes are listed; the clean removes S3 and S4, leaving S1.
        assertEquals(3, rows(list(codes, R.id.list)));
        tap(codes, R.id.save);
        assertEquals("存在异常码，无法调整", AppRun.toast());
        tap(codes, R.id.clean);
        AppRun.confirm();
        assertEquals(1, rows(list(codes, R.id.list)));
        assertEquals("本次扫码：1", text(sku(StoreBoxSkuFragment.class), R.id.bc));
        tap(codes, R.id.save);
        AppRun.confirm();
        String billNo = text(dialog(R.id.bill), R.id.bill).replace("调整单号：", "");
        // Only S1 got the new location id 3; the other codes still have no location.
        assertEquals(3, stock(S1).getIntValue("locationId"));
        assertNull(stock(S3).get("locationId"));
        assertNull(stock(S4).get("locationId"));

        ListView bills = list(adjusts, R.id.list_store);
        // Pulling down reloads the list so it shows the new bill.
        pull(bills, false);
        assertEquals(1, rows(bills));
        // Position 1 is the first bill, since the list's header row takes position 0.
        shadowOf(bills).performItemClick(1);
        Activity detail = run.follow();
        assertTrue(detail instanceof StoreDetailActivity);
        assertTrue(AppRun.texts(detail).containsAll(java.util.Arrays.asList("调整订单：" + billNo, "仓库：总仓", "调整后库位：B-01")));
        assertEquals(1, rows(list(detail, R.id.list_view)));
        // Turned, the screen is made again with the same bill.
        detail = run.rotate(detail);
        assertTrue(AppRun.texts(detail).contains("调整订单：" + billNo));
    }

    @Test
    public void theScanNeedsAWarehouseAndOneOfItsOwnLocations() {
        // No codes: nothing is in the reader's range, and these checks do not need any.
        login();
        Activity ware = open(open(home, R.id.ll_store), R.id.create);
        tap(ware, R.id.toScan);
        // Scanning is refused until a warehouse is picked.
        assertEquals("请选择仓库", AppRun.toast());
        open(ware, R.id.ll_ware);
        pick(1);
        Activity locations = open(ware, R.id.ll_store);
        // Warehouse row 1 has two locations; searching for M-01 narrows the list to one.
        assertEquals(2, rows(list(locations, R.id.list_ware)));
        run.type(R.id.et_ware, "M-01");
        tap(locations, R.id.search);
        assertEquals(1, rows(list(locations, R.id.list_ware)));
        shadowOf(list(locations, R.id.list_ware)).performItemClick(0);
        AppRun.confirm();
        assertEquals("M-01", text(ware, R.id.tv_location));
        // Choosing another warehouse clears the chosen location, so scanning is refused again.
        open(ware, R.id.ll_ware);
        pick(0);
        assertEquals("", text(ware, R.id.tv_location));
        tap(ware, R.id.toScan);
        assertEquals("请选择库位", AppRun.toast());
    }

    @Test
    public void theLocationAdjustmentsArePagedTwentyAtATimeAndSearchedByBillNo() {
        login();
        // Adds 21 bills straight to the server's data, one more than the 20 the first load shows.
        // Each bill number ends in its two-digit index, so i = 7 gives KW202601010007, and
        // createDate grows with i.
        for (int i = 1; i <= 21; i++) {
            JSONObject bill = new JSONObject();
            bill.put("billNo", String.format("KW2026010100%02d", i));
            bill.put("adjustQty", 1);
            bill.put("warehouseName", "总仓");
            bill.put("adjustAfterName", "A-01");
            bill.put("createDate", 1767225600000L + i);
            server("locationAdjusts").add(bill);
        }
        Activity adjusts = open(home, R.id.ll_store);
        ListView bills = list(adjusts, R.id.list_store);
        // The first load shows 20 and one pull up adds the 21st. A further pull finds no more
        // pages and says so in a toast.
        assertEquals(20, rows(bills));
        pull(bills, true);
        assertEquals(21, rows(bills));
        pull(bills, true);
        assertEquals("当前已是最后一页", AppRun.toast());

        TextView search = adjusts.findViewById(R.id.et_search);
        search.setText("KW202601010007");
        // The search runs on the keyboard's search action, so that action is sent after the text
        // is set.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        AppRun.settle();
        // Only the matching bill remains, shown with its number.
        assertEquals(1, rows(bills));
        assertTrue(AppRun.texts(adjusts).contains("单号：KW202601010007"));
    }
}
