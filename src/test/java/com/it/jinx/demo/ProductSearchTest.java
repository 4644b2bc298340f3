/*
 * Robolectric tests of the inventory home's product master data and its goods search, run against
 * the test server held by `run`. `open()` must run first. It counts every sound the app starts,
 * stores a reader address in the app's preferences and sets the reader's tags. It then logs in,
 * opens the inventory home into the shared `home` field and waits for the first download of 35
 * products into the local database. Every other helper reads views from `home`, so each test
 * builds its screen by chaining `tap` and `search`, then asserts on list counts, labels, toasts
 * and the fragment shown.
 */
package com.it.jinx.demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.it.jinx.demo.constant.NetworkConst;
import com.it.jinx.demo.inventory.FragmentSearch;
import com.it.jinx.demo.inventory.FragmentSearchCode;
import com.it.jinx.demo.inventory.FragmentSearchStyle;
import com.it.jinx.demo.model.Product;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.atomic.AtomicInteger;

/** The product master data (download, browse, search, refresh) and finding goods with the reader. */
@RunWith(RobolectricTestRunner.class)
public class ProductSearchTest {
    /**
     * All three codes belong to style JX2401, as the tests below rely on. S1 is the code found
     * through SKU JX2401_01_S. S1 and S2 share one SKU and M1 has another, which is why the style
     * search later groups three codes into two SKU rows.
     */
    private static final String S1 = "00110100001FF", S2 = "00110100002FF", M1 = "00110200001FF";
    /**
     * JEANS is outside style JX2401. EMPTY is handed to the reader as is, not through AppRun.epc,
     * and the SKU search test expects it to raise the empty-tag toast.
     */
    private static final String JEANS = "00210100001FF", EMPTY = "E28011606000020000000001";
    private final AppRun run = new AppRun();
    /** Sounds started (players given a source) since the last reset. */
    private final AtomicInteger sounds = new AtomicInteger();
    /**
     * Set only by `open()`; every view helper below dereferences it.
     */
    private Activity home;

    @After
    public void stop() {
        run.stop();
    }

    /** Logs in with the reader (remembered) in range of these tags and opens the inventory home. */
    private void open(String... tags) {
        // Robolectric asks this provider for media info when a shadowed MediaPlayer is given a
        // source, so incrementing here is how `sounds` counts. Returning a blank MediaInfo lets
        // the player go on.
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            sounds.incrementAndGet();
            return new ShadowMediaPlayer.MediaInfo();
        });
        // `commit()` writes synchronously, so the address is stored before the inventory screen is
        // created.
        AppRun.app().getSharedPreferences("inventory.MainActivity", Context.MODE_PRIVATE)
                .edit().putString("key_last_addr_string", AppRun.READER).commit();
        // The tags must be in place before login, because the reader is in use as soon as the
        // inventory home opens.
        AppRun.reader(tags);
        run.loggedIn();
        home = run.toInventory();
        // A first open triggers the download; the wait ends at 35 local products or after 30
        // settles, and a shortfall only shows up in the test's own assertions.
        until(() -> products() == 35);
    }

    private static int products() {
        return NetworkConst.kjdb.findAll(Product.class).size();
    }

    /**
     * Stops as soon as `done` is true; after 30 rounds it returns without failing.
     */
    private static void until(java.util.function.BooleanSupplier done) {
        for (int i = 0; i < 30 && !done.getAsBoolean(); i++) AppRun.settle();
    }

    /**
     * Settling after the click lets the work started by the click finish before the caller
     * asserts.
     */
    private void tap(int id) {
        home.findViewById(id).performClick();
        AppRun.settle();
    }

    private void search(int field, String text) {
        run.type(field, text);
        tap(R.id.search);
    }

    private String text(int id) {
        return ((TextView) home.findViewById(id)).getText().toString();
    }

    private int rows(int id) {
        return ((ListView) home.findViewById(id)).getCount();
    }

    /**
     * The fragment currently in the home_bar container, whose class tells which search screen a
     * button opened.
     */
    private Object shown() {
        return ((FragmentActivity) home).getSupportFragmentManager().findFragmentById(R.id.home_bar);
    }

    /** Taps a button of the goods-search row of this SKU and confirms. */
    private void rowOf(String sku, int button) {
        // Walks the list from the top until the SKU matches, so the SKU must be among the rows.
        ListView list = home.findViewById(R.id.list_sku);
        int at = 0;
        while (!sku.equals(((Product) list.getItemAtPosition(at)).getSku())) at++;
        // The row view is built from the adapter rather than taken from the screen, so the button
        // can be clicked even when the row is not laid out.
        list.getAdapter().getView(at, null, list).findViewById(button).performClick();
        AppRun.settle();
        AppRun.confirm();
    }

    /** Starts reading on a search screen; returns the sounds it made. */
    private int read() {
        // Reset before the tap, so the result counts only the sounds of this start.
        sounds.set(0);
        tap(R.id.start);
        return sounds.get();
    }

    @Test
    public void productsAreDownloadedOnTheFirstOpenAndShownInBasicData() {
        // Opening with no tags still downloads the whole master: 35 products in 6 styles, all
        // listed on the basic-data screen.
        open();
        assertEquals(35, products());
        tap(R.id.base_data_ll);
        assertEquals("35", text(R.id.product_cc));
        assertEquals("6", text(R.id.ks_cc));
        assertEquals(35, rows(R.id.list_base));
    }

    @Test
    public void basicDataSearchesSkuWhenTheTextHasAnUnderscoreElseStyle() {
        open();
        tap(R.id.base_data_ll);
        // "JX2401_01" contains an underscore, so it is matched as a SKU (4 rows). "01" has none
        // and is matched as a style (8 rows, count label 8). The unknown style JX2409 only toasts
        // and leaves the previous 8 rows.
        search(R.id.et_sku, "JX2401_01");
        assertEquals(4, rows(R.id.list_base));
        search(R.id.et_sku, "01");
        assertEquals(8, rows(R.id.list_base));
        assertEquals("8", text(R.id.product_cc));
        search(R.id.et_sku, "JX2409");
        assertEquals("未查询到数据，请检查输入是否正确", AppRun.toast());
        assertEquals(8, rows(R.id.list_base));
    }

    @Test
    public void onlyRefreshDownloadsAgainAllPagesUpdatingProductsInPlace() {
        open();
        // The server master is changed after the first download: the first product gets a new
        // style name, and 1000 products of a new style are added.
        JSONArray master = run.server.data.tenant("255").getJSONArray("products");
        master.getJSONObject(0).put("styleName", "新款T恤");
        for (int i = 0; i < 1000; i++) {
            // `"7%05d"` gives 1000 distinct codes; for example, i = 42 gives "700042".
            master.add(new JSONObject().fluentPut("code", String.format("7%05d", i)).fluentPut("sku", "JX2407_" + i)
                    .fluentPut("styleId", "JX2407").fluentPut("styleName", "袜子").fluentPut("colorName", "白色")
                    .fluentPut("sizeName", "F").fluentPut("price", 9));
        }
        // Reopening the inventory home still shows 35, so only the refresh button downloads again.
        home = run.toInventory();
        tap(R.id.base_data_ll);
        assertEquals("35", text(R.id.product_cc));

        tap(R.id.btn_data_refresh);
        // The refresh can take several settles; 1035 = 35 + 1000 and 7 styles = 6 + 1. The record
        // with id "001101" keeps its place but carries the new style name.
        until(() -> "1035".equals(text(R.id.product_cc)));
        assertEquals("1035", text(R.id.product_cc));
        assertEquals("7", text(R.id.ks_cc));
        Product tee = NetworkConst.kjdb.findById("001101", Product.class);
        assertEquals("新款T恤", tee.getStyleName());
    }

    @Test
    public void findBySkuListsAndSoundsOnlyThatSkuAndRefusesEmptyTags() {
        // S1, M1 and EMPTY are in range. The to_sku button opens FragmentSearch for JX2401_01_S,
        // whose reading makes one sound and lists only S1, while EMPTY raises the empty-tag toast.
        open(AppRun.epc(S1), AppRun.epc(M1), EMPTY);
        tap(R.id.search_ll);
        search(R.id.et_good_num, "JX2401");
        assertEquals(8, rows(R.id.list_sku));
        rowOf("JX2401_01_S", R.id.to_sku);
        assertTrue(shown() instanceof FragmentSearch);
        assertEquals(1, read());
        assertEquals(1, rows(R.id.epc_detail_lv));
        assertEquals("扫描数量：1", text(R.id.good_count));
        assertTrue(ShadowToast.showedToast("空标签"));
    }

    @Test
    public void findByStyleListsEveryCodeOfTheStyleAndGroupsThemBySku() {
        // The search_code button opens FragmentSearchStyle. It lists the three JX2401 codes but
        // not JEANS, and its SKU view groups them into 2 rows; start is tapped again before
        // switching to that view.
        open(AppRun.epc(S1), AppRun.epc(M1), AppRun.epc(S2), AppRun.epc(JEANS));
        tap(R.id.search_ll);
        search(R.id.et_good_num, "JX2401");
        rowOf("JX2401_01_S", R.id.search_code);
        assertTrue(shown() instanceof FragmentSearchStyle);
        read();
        assertEquals(3, rows(R.id.epc_detail_lv));
        assertEquals("扫描数量：3", text(R.id.good_count));
        tap(R.id.start);
        tap(R.id.sku_nvv);
        assertEquals(2, rows(R.id.sku_detail_lv));
    }

    @Test
    public void findByUniqueCodeListsAndSoundsOnlyThatCode() {
        open(AppRun.epc(S2), AppRun.epc(S1));
        tap(R.id.search_ll);
        // Typing a whole code and confirming opens FragmentSearchCode, which lists and sounds only
        // S1 although S2 is also in range.
        search(R.id.et_good_num, S1);
        AppRun.confirm();
        assertTrue(shown() instanceof FragmentSearchCode);
        assertEquals(1, read());
        assertEquals(1, rows(R.id.epc_detail_lv));
    }

    @Test
    public void findGoodsRefusesEmptyAndUnknownTextAndTakesOnlyCodesStartingWithZero() {
        open();
        tap(R.id.search_ll);
        // Empty text toasts, JX2402 lists 5 SKUs, and a code that does not start with 0 toasts
        // not-found while the 5 rows stay.
        search(R.id.et_good_num, "");
        assertEquals("请输入货号", AppRun.toast());
        search(R.id.et_good_num, "JX2402");
        assertEquals(5, rows(R.id.list_sku));
        search(R.id.et_good_num, "ABCDEF00001FF");
        assertEquals("未查询到数据，请检查货号输入是否正确", AppRun.toast());
        assertEquals(5, rows(R.id.list_sku));
    }
}
