package com.it.jinx.demo;

import static java.util.Collections.singleton;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.it.jinx.demo.activity.MainWebActivity;
import com.it.jinx.demo.inventory.saleout.OutBoxActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

/**
 * The bill jobs from the inventory home (jobs.md 19-22): sale out, sale return in, purchase in,
 * purchase return out — list, detail, scan with the handheld reader, code and SKU tabs, ware
 * screen, post — and the rules they rest on.
 */
@RunWith(RobolectricTestRunner.class)
public class SalePurchaseBillTest {
    /** Sale bill XS202601050001 (总仓): JX2401_01_M ×2, JX2402_03_28 ×1. M9 is known but never stocked, J5 is in 门店仓. */
    private static final String M1 = "00110200001FF", M2 = "00110200002FF", M9 = "00110200009FF", J1 = "00210100001FF", J5 = "00210100005FF";
    /** Purchase return CT202601090001 (总仓): JX2405_03_S ×2 (A4 in 门店仓), JX2406_01_M ×1 (B9 never stocked). */
    private static final String A1 = "00520100001FF", A2 = "00520100002FF", A4 = "00520100004FF", B1 = "00610100001FF", B9 = "00610100009FF";
    /** On none of these bills. */
    private static final String S1 = "00110100001FF";
    private final AppRun run = new AppRun();

    @After
    public void stop() {
        run.stop();
    }

    /** Logs in with the reader in range of these codes' tags and connects it from the inventory home. */
    private Activity home(String... codes) {
        String[] tags = new String[codes.length];
        for (int i = 0; i < codes.length; i++) tags[i] = AppRun.epc(codes[i]);
        AppRun.reader(tags);
        run.loggedIn();
        for (int i = 0; i < 20 && !(run.current() instanceof MainWebActivity); i++) run.follow();
        Activity home = run.toInventory();
        home.findViewById(R.id.bluetooth_ll).performClick();
        AppRun.settle();
        shadowOf((ListView) home.findViewById(R.id.scanner_list)).performItemClick(0);
        AppRun.settle();
        ((FragmentActivity) home).getSupportFragmentManager().popBackStackImmediate();
        return home;
    }

    private Activity list(int tile, String... codes) {
        home(codes);
        return run.click(tile);
    }

    private static ListView bills(Activity list) {
        return ((PullToRefreshListView) list.findViewById(R.id.list_sale_out)).getRefreshableView();
    }

    private static int rows(ListView list) {
        return list.getAdapter().getCount();
    }

    /** Searches a bill list (IME search) and returns its rows. */
    private static int find(Activity list, String search) {
        TextView field = list.findViewById(R.id.et_search);
        field.setText(search);
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        AppRun.settle();
        return rows(bills(list)) - 2;
    }

    /** Pulls a bill list up (next page) or down (first page again). */
    private static void pull(Activity list, boolean up) {
        PullToRefreshListView frame = list.findViewById(R.id.list_sale_out);
        PullToRefreshBase.OnRefreshListener2<ListView> listener = ReflectionHelpers.getField(frame, "listener");
        if (up) listener.onPullUpToRefresh(frame);
        else listener.onPullDownToRefresh(frame);
        AppRun.settle();
    }

    /** A pager page's list (scan screen: 0 reader, 1 codes, 2 SKUs; ware screen: 0 EPC records, 1 SKUs). */
    private static ListView page(Activity screen, int i) {
        return tab(screen, i).findViewById(R.id.list);
    }

    private static View tab(Activity screen, int i) {
        ViewPager pager = screen.findViewById(R.id.jv_pager);
        return ((FragmentStatePagerAdapter) pager.getAdapter()).getItem(i).getView();
    }

    private static void press(Activity screen, int page, int id) {
        tab(screen, page).findViewById(id).performClick();
        AppRun.settle();
    }

    /** The texts of view id in each row of a list. */
    private static List<String> column(ListView list, int id) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < rows(list); i++) out.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(id)).getText().toString());
        return out;
    }

    private static Set<String> shown(ListView list, int id) {
        return new TreeSet<>(column(list, id));
    }

    private static Set<String> set(String... texts) {
        return new TreeSet<>(Arrays.asList(texts));
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** The ware screen's goods, checked and abnormal counts. */
    private static String counts(Activity ware) {
        return text(ware, R.id.sp_qty) + " " + text(ware, R.id.ck_qty) + " " + text(ware, R.id.yc_qty);
    }

    /** Finds a bill in its list and opens its detail. */
    private Activity open(Activity list, String billNo) {
        assertEquals(1, find(list, billNo.substring(8)));
        shadowOf(bills(list)).performItemClick(1);
        return run.follow();
    }

    /** Opens a bill's scan screen from its detail and reads the tags in range. */
    private Activity scan(Activity detail) {
        detail.findViewById(R.id.toScan).performClick();
        Activity box = run.follow();
        assertTrue(box instanceof OutBoxActivity);
        assertTrue(AppRun.texts(box).contains("仓库：总仓"));
        run.click(R.id.start);
        run.click(R.id.start);
        return box;
    }

    /** Saves the code tab; returns the ware screen. */
    private Activity save(Activity box) {
        press(box, 1, R.id.save);
        return run.follow();
    }

    /** Posts the bill from the ware screen's SKU tab (each line filled), then leaves it. */
    private void post(Activity ware) {
        run.click(R.id.sku);
        assertEquals(singleton("是否正常：正常"), shown(page(ware, 1), R.id.status));
        press(ware, 1, R.id.sale_out);
        assertEquals(singleton("是否正常：完成"), shown(page(ware, 1), R.id.status));
        leave(ware);
    }

    /** Leaves the ware screen by its back arrow (after a post: to the inventory home). */
    private void leave(Activity ware) {
        ((ViewGroup) ware.findViewById(R.id.topBar)).getChildAt(0).performClick();
        run.follow();
    }

    private JSONObject bill(String kind, String billNo) {
        for (Object o : run.server.data.tenant("255").getJSONArray(kind))
            if (billNo.equals(((JSONObject) o).getString("billNo"))) return (JSONObject) o;
        throw new AssertionError(billNo);
    }

    /** Where the codes are on the server: warehouseId/inStock. */
    private Set<String> where(String... codes) {
        Set<String> out = new TreeSet<>();
        for (Object o : run.server.data.tenant("255").getJSONArray("epcStock")) {
            JSONObject row = (JSONObject) o;
            if (Arrays.asList(codes).contains(row.getString("code"))) out.add(row.getString("warehouseId") + "/" + row.getIntValue("inStock"));
        }
        return out;
    }

    /**
     * A job from its home tile: the list shows the open bills of its kind, the bill's detail its two
     * SKU lines; the reader's codes fill the code tab and the scan SKU tab; saved, they are the ware
     * screen's records; the post moves them to place, closes the bill and takes it off the list.
     */
    private void job(int tile, int open, String kind, String billNo, String place, String... codes) {
        Activity list = list(tile, codes);
        assertEquals(open, rows(bills(list)) - 2);
        Activity detail = open(list, billNo);
        assertEquals(2, rows(detail.findViewById(R.id.list)));
        Activity box = scan(detail);
        assertEquals(codes.length + "", text(box, R.id.bqs));
        assertEquals(set(codes), codesOf(page(box, 1)));
        assertEquals(singleton("是否正常：正常"), shown(page(box, 2), R.id.status));
        Activity ware = save(box);
        assertEquals(codes.length + " " + codes.length + " 0", counts(ware));
        post(ware);
        assertEquals(4, bill(kind, billNo).getIntValue("billStatus"));
        assertEquals(singleton(place), where(codes));
        assertEquals(open - 1, find(list, ""));
    }

    private static Set<String> codesOf(ListView codeTab) {
        Set<String> out = new TreeSet<>();
        for (String shown : column(codeTab, R.id.code)) out.add(shown.replace("唯一码：", ""));
        return out;
    }

    @Test
    public void aSaleBillIsShipped() {
        job(R.id.ll_xsd_out, 3, "saleBills", "XS202601050001", "21/0", M1, M2, J1);
    }

    @Test
    public void aSaleReturnIsReceived() {
        job(R.id.ll_xtd_in, 2, "saleBills", "XT202601070001", "21/1", "00110100004FF", "00120200005FF");
    }

    @Test
    public void aPurchaseOrderIsReceived() {
        job(R.id.ll_cgd_in, 2, "purchaseBills", "CG202601080001", "21/1", "00110100101FF", "00110100102FF", "00110100103FF", "00620100001FF", "00620100002FF");
    }

    @Test
    public void aPurchaseReturnIsShipped() {
        job(R.id.ll_ctd_out, 2, "pickoutBills", "CT202601090001", "21/0", A1, A2, B1);
    }

    @Test
    public void eachListPagesItsOpenBillsTenAtATimeWithItsSearchText() {
        Activity home = home();
        Object[][] lists = {{R.id.ll_xsd_out, "saleBills", "XS202601050001"}, {R.id.ll_xtd_in, "saleBills", "XT202601070001"},
                {R.id.ll_cgd_in, "purchaseBills", "CG202601080001"}, {R.id.ll_ctd_out, "pickoutBills", "CT202601090001"}};
        for (Object[] kind : lists) {
            String no = (String) kind[2];
            for (int i = 0; i < 10; i++) {
                JSONObject copy = JSON.parseObject(bill((String) kind[1], no).toJSONString());
                copy.put("billNo", no + "-" + i);
                run.server.data.tenant("255").getJSONArray((String) kind[1]).add(copy);
            }
            home.findViewById((Integer) kind[0]).performClick();
            Activity list = run.follow();
            assertEquals(10, find(list, no.substring(8)));
            pull(list, true);
            assertEquals(11, rows(bills(list)) - 2);
            pull(list, true);
            assertEquals("当前已是最后一页", AppRun.toast());
            assertEquals(1, find(list, no + "-3"));
            pull(list, false);
            assertEquals(1, rows(bills(list)) - 2);
        }
    }

    /**
     * The code tab: a code not on the bill is counted and blocks the save until cleared; a code
     * scanned again after it was saved is flagged as repeated and blocks the save until cleared;
     * the saved record is deleted on the ware screen.
     */
    private void codeTabRules(int tile, String billNo, String onBill) {
        Activity detail = open(list(tile, onBill, S1), billNo);
        Activity box = scan(detail);
        assertEquals("1", text(box, R.id.fbd));
        assertEquals(set("正常", "非本单商品"), shown(page(box, 1), R.id.is_in));
        press(box, 1, R.id.save);
        assertEquals("存在非本单商品，无法保存", AppRun.toast());
        press(box, 1, R.id.clean);
        AppRun.confirm();
        assertEquals("0", text(box, R.id.fbd));
        assertEquals(1, rows(page(box, 1)));
        assertEquals("1", text(save(box), R.id.sp_qty));

        AppRun.tags(AppRun.epc(onBill));
        box = scan(detail);
        assertEquals("1", text(box, R.id.cf));
        assertEquals(singleton("重复商品"), shown(page(box, 1), R.id.is_in));
        press(box, 1, R.id.save);
        assertEquals("存在重复商品，无法保存", AppRun.toast());
        press(box, 1, R.id.clean_cf);
        AppRun.confirm();
        assertEquals("0", text(box, R.id.cf));
        assertEquals(0, rows(page(box, 1)));

        Activity ware = save(box);
        assertEquals("1", text(ware, R.id.sp_qty));
        page(ware, 0).getAdapter().getView(0, null, page(ware, 0)).findViewById(R.id.do_code).performClick();
        AppRun.settle();
        assertEquals("0", text(ware, R.id.sp_qty));
    }

    @Test
    public void saleCodesNotOnTheBillOrRepeatedBlockTheSaveUntilCleared() {
        codeTabRules(R.id.ll_xsd_out, "XS202601050001", M1);
    }

    @Test
    public void purchaseCodesNotOnTheBillOrRepeatedBlockTheSaveUntilCleared() {
        codeTabRules(R.id.ll_ctd_out, "CT202601090001", A1);
    }

    /**
     * Records not in stock or in another warehouse are abnormal on the ware screen and block the
     * post; fixed, the bill ships in full.
     */
    private void abnormalFixed(int tile, String kind, String billNo, Set<String> infos, String... codes) {
        Activity box = scan(open(list(tile, codes), billNo));
        Activity ware = save(box);
        assertEquals("3 1 2", counts(ware));
        assertEquals(infos, shown(page(ware, 0), R.id.info));
        run.click(R.id.sku);
        press(ware, 1, R.id.sale_out);
        assertEquals("存在异常码，无法出库", AppRun.toast());
        assertEquals(0, bill(kind, billNo).getIntValue("billStatus"));
        press(ware, 0, R.id.tz_yc);
        assertEquals("3 3 0", counts(ware));
        post(ware);
        assertEquals(singleton("21/0"), where(codes));
        assertEquals(4, bill(kind, billNo).getIntValue("billStatus"));
    }

    @Test
    public void abnormalSaleRecordsAreFixedThenShipped() {
        abnormalFixed(R.id.ll_xsd_out, "saleBills", "XS202601050001", set("正常", "不在库", "在其他仓库：门店仓"), M1, M9, J5);
    }

    @Test
    public void abnormalPurchaseReturnRecordsAreFixedThenShipped() {
        abnormalFixed(R.id.ll_ctd_out, "pickoutBills", "CT202601090001", set("正常", "异常"), A1, A4, B9);
    }

    @Test
    public void abnormalSaleReturnRecordsAreClearedAndAPartPostLeavesTheBillOpen() {
        String s4 = "00110100004FF", inStock = "00120200001FF";
        Activity list = list(R.id.ll_xtd_in, s4, inStock);
        Activity ware = save(scan(open(list, "XT202601070001")));
        assertEquals("2 1 1", counts(ware));
        press(ware, 0, R.id.clean_yc);
        assertEquals("1 1 0", counts(ware));
        run.click(R.id.sku);
        assertEquals(Arrays.asList("是否正常：正常", "是否正常：货品不足"), column(page(ware, 1), R.id.status));
        press(ware, 1, R.id.sale_out);
        leave(ware);
        assertEquals(3, bill("saleBills", "XT202601070001").getIntValue("billStatus"));
        assertEquals(singleton("21/1"), where(s4, inStock));
        assertEquals(2, find(list, ""));
    }
}
