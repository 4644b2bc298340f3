/*
 * Robolectric tests of the kiosk flow. The banner screen loads this device's pictures from
 * run.server, a tap on mirror_in opens the shop, and goods are added by typed code or, on a device
 * whose model is set to rk3288, by tags from MirrorReader. Paying writes a sale bill on the server
 * and takes the codes out of stock. The helpers read and edit tenant 255's server data
 * (devicePhotos, saleBills, epcStock, journal) directly, so tests can set up and check state
 * without the app. start logs in and deletes this device's pictures so each test adds its own;
 * stop releases the static reader and port state.
 */
package com.it.jinx.demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.it.jinx.demo.mirror.MirrorBannerActivity;
import com.it.jinx.demo.mirror.MirrorShopActivity;
import com.it.jinx.demo.mirror.mirror_utils.HelpUtil;
import com.it.jinx.demo.model.MirrorGood;
import com.it.jinx.demo.utils.JXUtils;
import com.it.jinx.demo.view.img.SmartImageView;
import com.zhouwei.mzbanner.MZBannerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/**
 * The magic-mirror kiosk: the device's banner pictures from the server, a tap into the shop, goods
 * by typed code, paying (a sale bill on the server; the codes leave stock), and its refusals.
 */
@RunWith(RobolectricTestRunner.class)
public class MirrorKioskTest {
    /**
     * S1 and S2 are each priced 99.00 on the server, so both together total 198.00. M1 is a
     * different product that stays in stock when it is taken off the list.
     */
    private static final String S1 = "00110100001FF", S2 = "00110100002FF", M1 = "00110200001FF";
    /** A code of no product of the tenant (prefix 0099AA). */
    private static final String UNKNOWN = "0099AA00001FF";
    private final AppRun run = new AppRun();
    /**
     * The MAC from JXUtils.getNewMac; pictures are keyed to it in the device field.
     */
    private String mac;

    @Before
    public void start() {
        // Taps are let through only 1.5 s after the last one (a static of the app, kept between tests).
        org.robolectric.util.ReflectionHelpers.setStaticField(JXUtils.class, "lastLongClick", 0L);
        run.loggedIn();
        mac = JXUtils.getNewMac();
        // Matching ignores case, so rows left by earlier tests on the shared server data are
        // removed in any letter case.
        photos().removeIf(o -> mac.equalsIgnoreCase(((JSONObject) o).getString("device")));
    }

    @After
    public void stop() {
        // Closed and nulled so the next test opens its own port instead of reusing this one.
        if (HelpUtil.sp != null) HelpUtil.sp.close();
        HelpUtil.sp = null;
        com.ntzzDecode.MacCmd.callBack = null; // the screens are not destroyed after a test
        devices.MirrorReader.uninstall();
        run.stop();
    }

    private JSONObject tenant() {
        return run.server.data.tenant("255");
    }

    /** The server's banner pictures of every device (tenant 255). */
    private JSONArray photos() {
        return erp.ErpData.list(tenant(), "devicePhotos");
    }

    /** Gives this device (its MAC, as the app sends it) a picture on the server. */
    private void photo(String url, int showTime, int sort) {
        // The true flag gives fastjson an ordered map, so the row keeps its fields in insertion
        // order.
        JSONObject row = new JSONObject(true);
        // The id is 100 plus the list's current size.
        row.put("id", 100 + photos().size());
        row.put("device", mac);
        row.put("url", url);
        row.put("showTime", showTime);
        row.put("sort", sort);
        photos().add(row);
    }

    /** The sale bill of this number on the server. */
    private JSONObject bill(String billNo) {
        // Scans every sale bill of the tenant; an unknown number fails the test and names the
        // number.
        for (Object o : erp.ErpData.list(tenant(), "saleBills")) {
            if (((JSONObject) o).getString("billNo").equals(billNo)) return (JSONObject) o;
        }
        throw new AssertionError("no sale bill " + billNo);
    }

    /**
     * The same scan over stock rows, keyed by unique code.
     */
    private JSONObject stock(String code) {
        for (Object o : erp.ErpData.list(tenant(), "epcStock")) {
            if (((JSONObject) o).getString("code").equals(code)) return (JSONObject) o;
        }
        throw new AssertionError("no stock row " + code);
    }

    /** Opens the banner as the H5 bridge's toMirror does. */
    private Activity toMirror() {
        return run.open(new Intent(run.current(), MirrorBannerActivity.class));
    }

    private static ViewPager pager(Activity banner) {
        // The MZBannerView holds its ViewPager as a direct child; only direct children are
        // searched.
        MZBannerView<?> view = banner.findViewById(R.id.banner);
        for (int i = 0; i < view.getChildCount(); i++) {
            if (view.getChildAt(i) instanceof ViewPager) return (ViewPager) view.getChildAt(i);
        }
        throw new AssertionError("the banner shows no pages");
    }

    /** Settles (the reader and the server answer on their own threads) until the condition holds, at most 20 times. */
    private static void settleUntil(java.util.function.BooleanSupplier condition) {
        // Each pass settles once; the final assert turns a condition never met within 20 passes
        // into a "timed out" failure.
        for (int i = 0; i < 20 && !condition.getAsBoolean(); i++) AppRun.settle();
        assertTrue("timed out", condition.getAsBoolean());
    }

    private static void idle(long millis) {
        // Advances the paused main looper's clock, running delayed posts such as the banner's page
        // turns.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Types a code into the manual dialog of the shop and confirms it. */
    private void typeCode(Activity shop, String code) {
        // The shop shows manual while its list is empty and list_manual once goods are listed, so
        // the visible one is used.
        shop.findViewById(firstShown(shop, R.id.manual, R.id.list_manual)).performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The dialog's input is found by walking its decor view for the first EditText.
        EditText input = find(dialog.getWindow().getDecorView(), EditText.class);
        input.setText(code);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Settles so the server's answer for the code reaches the list or a toast.
        AppRun.settle();
    }

    private static int firstShown(Activity screen, int... ids) {
        for (int id : ids) {
            if (screen.findViewById(id).getVisibility() == View.VISIBLE) return id;
        }
        // Fails if none of the given views is visible.
        throw new AssertionError("none shown");
    }

    private static <T extends View> T find(View root, Class<T> type) {
        // Depth-first: the root itself if it matches, otherwise the first match among its
        // descendants, or null.
        if (type.isInstance(root)) return type.cast(root);
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static ListView goods(Activity shop) {
        return shop.findViewById(R.id.good_list);
    }

    private static String code(Activity shop, int row) {
        return ((MirrorGood) goods(shop).getAdapter().getItem(row)).getCode();
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void theBannerShowsTheDevicePicturesATapOpensTheShopAndTypedCodesArePaidIntoASaleBill() {
        // Two pictures for this device, added with sort 2 before sort 1; the third is moved to
        // another device and must not be shown.
        photo("http://images.example/mirror/t-2.jpg", 3, 2);
        photo("http://images.example/mirror/t-1.jpg", 3, 1);
        photo("http://images.example/mirror/other.jpg", 3, 3);
        ((JSONObject) photos().get(photos().size() - 1)).put("device", "00:11:22:33:44:FF"); // another device's

        Activity banner = toMirror();
        assertTrue(banner instanceof MirrorBannerActivity);
        ViewPager pages = pager(banner);
        assertEquals(2, pages.getAdapter().getCount());
        assertNotNull(find(pages, SmartImageView.class));
        // The pages turn every showTime seconds, the last back to the first.
        int shown = pages.getCurrentItem();
        // showTime is 3 seconds, so after 3000 ms the page advances; with two pages, page 0 goes
        // to 1, then back to 0.
        idle(3000);
        assertEquals((shown + 1) % 2, pages.getCurrentItem());
        idle(3000);
        assertEquals(shown, pages.getCurrentItem());

        banner.findViewById(R.id.mirror_in).performClick();
        Activity shop = run.follow();
        assertTrue(shop instanceof MirrorShopActivity);
        // Not a mirror board ("rk"): no reader, goods come by typed code only.
        assertTrue(shop.getIntent().getBooleanExtra("FROMPZ", false));
        // While the list is empty, only the manual button is shown and the bottom bar is hidden.
        assertEquals(View.GONE, shop.findViewById(R.id.sweep).getVisibility());
        assertEquals(View.VISIBLE, shop.findViewById(R.id.manual).getVisibility());
        assertEquals(View.GONE, shop.findViewById(R.id.ll_bottom).getVisibility());

        // Typed in lower case but listed as S1, so the code is upper-cased before lookup.
        typeCode(shop, S1.toLowerCase());
        assertEquals(1, goods(shop).getAdapter().getCount());
        assertEquals(S1, code(shop, 0));
        assertEquals(View.VISIBLE, shop.findViewById(R.id.ll_bottom).getVisibility());
        assertEquals(View.GONE, shop.findViewById(R.id.manual).getVisibility());
        // The assert message shows the actual text if the summary does not match.
        assertTrue(text(shop, R.id.list_tv), text(shop, R.id.list_tv).contains("共1件，合计￥99.00"));

        // The next three codes are refused in turn: a duplicate, a code too short to be a unique
        // code, and an unknown code. None of them is added.
        typeCode(shop, S1);
        assertEquals("该商品已在购物清单中", AppRun.toast());
        typeCode(shop, "12345");
        assertEquals("请输入正确的唯一码", AppRun.toast());
        typeCode(shop, UNKNOWN);
        assertEquals("未找到该商品: " + UNKNOWN, AppRun.toast());
        typeCode(shop, S2);
        typeCode(shop, M1);
        // Three rows: S1, S2 and M1.
        assertEquals(3, goods(shop).getAdapter().getCount());

        // "clear" on a row takes it out.
        View row = goods(shop).getAdapter().getView(2, null, goods(shop));
        row.findViewById(R.id.clear).performClick();
        AppRun.settle();
        assertEquals(2, goods(shop).getAdapter().getCount());
        assertEquals(S1, code(shop, 0));
        assertEquals(S2, code(shop, 1));
        // M1 is gone and the total is two codes at 99.00 each.
        assertEquals("结算 ￥198.00", text(shop, R.id.pay));

        shop.findViewById(R.id.pay).performClick();
        AppRun.settle();
        assertTrue(AppRun.toast(), AppRun.toast().startsWith("下单成功，单号：XS"));
        assertTrue(shop.isFinishing());
        // The bill number is the toast text after its fixed prefix.
        String billNo = AppRun.toast().substring("下单成功，单号：".length());

        // On the server: a shipped retail sale bill of both codes, which have left stock.
        JSONObject bill = bill(billNo);
        assertEquals(4, bill.getIntValue("billStatus"));
        assertEquals("零售客户", bill.getString("customerName"));
        // Both codes fall on a single line with out quantity 2 at 99.00.
        assertEquals(2, bill.getJSONArray("lines").getJSONObject(0).getIntValue("outQty"));
        assertEquals(99.0, bill.getJSONArray("lines").getJSONObject(0).getDoubleValue("price"), 0.001);
        assertEquals(2, bill.getJSONArray("records").size());
        assertEquals(S1, bill.getJSONArray("records").getJSONObject(0).getString("code"));
        assertEquals(1, bill.getJSONArray("records").getJSONObject(0).getIntValue("isOut"));
        // The flag is true if any journal entry is an OUT_STOCK of quantity 2 for this bill.
        boolean journaled = false;
        for (Object o : erp.ErpData.list(tenant(), "journal")) {
            JSONObject entry = (JSONObject) o;
            journaled |= billNo.equals(entry.getString("billNo")) && "OUT_STOCK".equals(entry.getString("type")) && entry.getIntValue("qty") == 2;
        }
        assertTrue(journaled);
        assertEquals(0, stock(S1).getIntValue("inStock"));
        assertEquals(0, stock(S2).getIntValue("inStock"));
        // M1 was cleared before paying, so it is still in stock.
        assertEquals(1, stock(M1).getIntValue("inStock"));

        // A sold code is refused the next time.
        banner.findViewById(R.id.mirror_in).performClick();
        shop = run.follow();
        assertTrue(shop instanceof MirrorShopActivity);
        typeCode(shop, S1);
        assertEquals("该商品已售出或不在库存中: " + S1, AppRun.toast());
        // The sold code is refused and not listed.
        assertEquals(0, goods(shop).getAdapter().getCount());
        // Exit closes the shop.
        shop.findViewById(R.id.exit).performClick();
        assertTrue(shop.isFinishing());
    }

    @Test
    public void withNoPicturesForTheDeviceTheBannerAsksForThemAndCloses() {
        // The only picture belongs to another device, so this device has none.
        photo("http://images.example/mirror/other.jpg", 5, 1);
        ((JSONObject) photos().get(photos().size() - 1)).put("device", "00:11:22:33:44:FF");

        Activity banner = toMirror();
        assertEquals("请上传轮播图", AppRun.toast());
        // The banner closes itself after the toast.
        assertTrue(banner.isFinishing());
    }

    @Test
    public void anOrderWithACodeSoldMeanwhileIsRefusedWholeAndMakesNoBill() {
        photo("http://images.example/mirror/t-1.jpg", 5, 1);
        Activity banner = toMirror();
        banner.findViewById(R.id.mirror_in).performClick();
        Activity shop = run.follow();
        typeCode(shop, S1);
        typeCode(shop, S2);
        assertEquals(2, goods(shop).getAdapter().getCount());
        // S2 is sold elsewhere meanwhile: the whole order is refused and nothing leaves stock.
        stock(S2).put("inStock", 0);
        // The bill count before paying, compared afterwards to show that no bill was written.
        int bills = erp.ErpData.list(tenant(), "saleBills").size();
        shop.findViewById(R.id.pay).performClick();
        AppRun.settle();
        // The refusal names S2, the shop stays open and S1 keeps its stock.
        assertEquals("该商品已售出或不在库存中: " + S2, AppRun.toast());
        assertFalse(shop.isFinishing());
        assertEquals(1, stock(S1).getIntValue("inStock"));
        assertEquals(bills, erp.ErpData.list(tenant(), "saleBills").size());

        // bt empties the list and hides the bottom bar again.
        shop.findViewById(R.id.bt).performClick();
        assertEquals(View.GONE, shop.findViewById(R.id.ll_bottom).getVisibility());
        assertEquals(0, goods(shop).getAdapter().getCount());
    }

    @Test
    public void onAMirrorBoardTheTagsHeldToTheMirrorShowTheirGoodsOnceAndArePaid() {
        // Setting the model to rk3288 makes the app take the mirror-board path, with the reader
        // and sweep.
        ShadowBuild.setModel("rk3288");
        devices.MirrorReader reader = devices.MirrorReader.install();
        // S1, M1 and UNKNOWN are encoded tags; the last is raw tag data that must produce no
        // goods.
        AppRun.tags(AppRun.epc(S1), AppRun.epc(M1), AppRun.epc(UNKNOWN), "E28011606000020000000001");
        photo("http://images.example/mirror/t-1.jpg", 5, 1);

        Activity banner = toMirror();
        assertTrue(banner instanceof MirrorBannerActivity);
        assertTrue(reader.powered);
        // The banner opens the static serial port when it starts.
        assertNotNull(HelpUtil.sp);
        banner.findViewById(R.id.mirror_in).performClick();
        Activity shop = run.follow();
        assertTrue(shop instanceof MirrorShopActivity);
        // On the board, the shop is opened without the FROMPZ flag set.
        assertFalse(shop.getIntent().getBooleanExtra("FROMPZ", true));
        assertEquals(View.VISIBLE, shop.findViewById(R.id.sweep).getVisibility());
        // The reader reads on its own, but the shop takes its tags only after "sweep".
        AppRun.settle();
        assertEquals(0, goods(shop).getAdapter().getCount());

        shop.findViewById(R.id.sweep).performClick();
        assertEquals("请将商品靠近镜子", AppRun.toast());
        assertEquals(View.VISIBLE, shop.findViewById(R.id.scan_line).getVisibility());
        // Clears recorded toasts so the count below covers only what follows the sweep toast.
        ShadowToast.reset();
        String refusal = "未找到该商品: " + UNKNOWN;
        // A final copy of shop for use inside the lambda.
        final Activity reading = shop;
        // Waits for both the goods and the server's refusal of the unknown code.
        settleUntil(() -> goods(reading).getAdapter().getCount() == 2 && refusal.equals(AppRun.toast()));
        // Two more rounds make any repeated report show up as a duplicate row or a second toast.
        int roundsSoFar = reader.rounds;
        settleUntil(() -> reader.rounds >= roundsSoFar + 2);
        // Every round reports the tags again: each goods is listed once, the empty tag not at all,
        // and the unknown code is refused once with the server's message.
        assertEquals(2, goods(shop).getAdapter().getCount());
        assertEquals(S1, code(shop, 0));
        assertEquals(M1, code(shop, 1));
        assertEquals(refusal, AppRun.toast());
        // Exactly one toast since the reset: the refusal is not repeated on later rounds.
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals(View.VISIBLE, shop.findViewById(R.id.list_line).getVisibility());

        shop.findViewById(R.id.pay).performClick();
        AppRun.settle();
        assertTrue(AppRun.toast(), AppRun.toast().startsWith("下单成功，单号：XS"));
        // Paying takes both listed codes out of stock.
        assertEquals(0, stock(S1).getIntValue("inStock"));
        assertEquals(0, stock(M1).getIntValue("inStock"));
        JSONObject bill = bill(AppRun.toast().substring("下单成功，单号：".length()));
        // The bill records only the two listed codes.
        assertEquals(2, bill.getJSONArray("records").size());
    }
}
