/*
 * Drives the inventory home screen under Robolectric, with an AppRun session logged in before each
 * test and stopped after it. Tile taps are checked in two ways: `tile` checks the class of the
 * next screen started, and `shown` checks the fragment placed in the `home_bar` container. The
 * reader tests check the result through three things: the reader object from `AppRun.reader()`,
 * the shared `NetworkConst.mA100` connection and the values written to preferences.
 */
package com.it.jinx.demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.widget.ListView;
import android.widget.SeekBar;

import com.it.jinx.demo.constant.NetworkConst;
import com.it.jinx.demo.inventory.BillListActivity;
import com.it.jinx.demo.inventory.FragmentBasicData;
import com.it.jinx.demo.inventory.FragmentScannerList;
import com.it.jinx.demo.inventory.FragmentSearchGood;
import com.it.jinx.demo.inventory.FragmentWarehouseDown;
import com.it.jinx.demo.inventory.MainActivity;
import com.it.jinx.demo.inventory.RecordActivity;
import com.it.jinx.demo.inventory.SetScanActivity;
import com.it.jinx.demo.inventory.adjust.WareChooseActivity;
import com.it.jinx.demo.inventory.newbill.trans.NewTransWareActivity;
import com.it.jinx.demo.inventory.pickin.PickInListActivity;
import com.it.jinx.demo.inventory.pickout.PickOutListActivity;
import com.it.jinx.demo.inventory.salein.SaleInListActivity;
import com.it.jinx.demo.inventory.saleout.OutBoxActivity;
import com.it.jinx.demo.inventory.saleout.SaleOutListActivity;
import com.it.jinx.demo.inventory.storeware.StoreListActivity;
import com.it.jinx.demo.inventory.transin.TransInListActivity;
import com.it.jinx.demo.inventory.transout.TransOutListActivity;
import com.it.jinx.demo.inventory.ware.ChooseWareActivity;
import com.it.jinx.demo.utils.PrefUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The inventory home screen, its tiles, and the handheld reader's connection and settings. */
@RunWith(RobolectricTestRunner.class)
public class InventoryHomeTest {
    private final AppRun run = new AppRun();
    /**
     * Kept for its recorded state (`buzzer`, `power`, `commands`), which the assertions read after
     * the app has talked to it.
     */
    private devices.A100Reader a100;

    @Before
    public void start() {
        // The reader is taken before login, so later assertions read the same object the app
        // connects to during the test.
        a100 = AppRun.reader();
        run.loggedIn();
    }

    @After
    public void stop() {
        run.stop();
    }

    /**
     * Resolves the started intent's component to a `Class`, so results can be compared with class
     * literals; an unknown class name becomes an `IllegalStateException`.
     */
    private static Class<?> classOf(android.content.Intent intent) {
        try {
            return Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Clicks the tile, lets queued work finish, then takes the next started activity off the
     * application's queue. Each call consumes one intent, so consecutive calls in a test each see
     * only the screen their own tap started.
     */
    private Class<?> tile(Activity home, int id) {
        home.findViewById(id).performClick();
        AppRun.settle();
        return classOf(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    /**
     * Returns the fragment sitting in `home_bar` after the tap. It then pops the back stack at
     * once, so the next tap starts without that fragment on top.
     */
    private Object shown(Activity home, int id) {
        home.findViewById(id).performClick();
        AppRun.settle();
        Object top = ((FragmentActivity) home).getSupportFragmentManager().findFragmentById(R.id.home_bar);
        ((FragmentActivity) home).getSupportFragmentManager().popBackStackImmediate();
        return top;
    }

    @Test
    public void theHomeTilesOpenTheirScreens() {
        // Fourteen tiles start activities; the last four taps swap a fragment into the home screen
        // instead of starting one.
        Activity home = run.toInventory();
        assertTrue(home instanceof MainActivity);
        assertEquals(SaleOutListActivity.class, tile(home, R.id.ll_xsd_out));
        assertEquals(SaleInListActivity.class, tile(home, R.id.ll_xtd_in));
        assertEquals(PickInListActivity.class, tile(home, R.id.ll_cgd_in));
        assertEquals(PickOutListActivity.class, tile(home, R.id.ll_ctd_out));
        assertEquals(TransInListActivity.class, tile(home, R.id.ll_dbd_in));
        assertEquals(TransOutListActivity.class, tile(home, R.id.ll_dbd_out));
        assertEquals(NewTransWareActivity.class, tile(home, R.id.ll_xzdb));
        assertEquals(WareChooseActivity.class, tile(home, R.id.ll_tzd_in));
        assertEquals(OutBoxActivity.class, tile(home, R.id.ll_tzd_out));
        assertEquals(StoreListActivity.class, tile(home, R.id.ll_store));
        assertEquals(BillListActivity.class, tile(home, R.id.ll_djjl));
        assertEquals(RecordActivity.class, tile(home, R.id.inventory_record_ll));
        assertEquals(ChooseWareActivity.class, tile(home, R.id.inventory_ware));
        assertEquals(SetScanActivity.class, tile(home, R.id.ll_set));
        assertTrue(shown(home, R.id.base_data_ll) instanceof FragmentBasicData);
        assertTrue(shown(home, R.id.inventory_ll) instanceof FragmentWarehouseDown);
        assertTrue(shown(home, R.id.search_ll) instanceof FragmentSearchGood);
        assertTrue(shown(home, R.id.bluetooth_ll) instanceof FragmentScannerList);
    }

    @Test
    public void aPairedReaderConnectsFromTheListIsRememberedAndTakesSettings() {
        Activity home = run.toInventory();
        // Opens the scanner-list fragment, whose first row is the paired reader whose name
        // contains `AppRun.READER`. Clicking the row connects it, stores its address under
        // `MY_BAT_ADDRESS` and changes that row's label.
        home.findViewById(R.id.bluetooth_ll).performClick();
        AppRun.settle();
        ListView list = home.findViewById(R.id.scanner_list);
        assertTrue(((String) list.getItemAtPosition(0)).contains(AppRun.READER));
        shadowOf(list).performItemClick(0);
        AppRun.settle();
        assertEquals("A100 连接成功", AppRun.toast());
        assertTrue(NetworkConst.mA100.isConnected());
        assertEquals(AppRun.READER, PrefUtil.getString("MY_BAT_ADDRESS", ""));
        assertTrue(((String) list.getItemAtPosition(0)).contains("已连接"));

        home.findViewById(R.id.ll_set).performClick();
        Activity set = run.follow();
        assertTrue(set instanceof SetScanActivity);
        // In the settings screen, `vl_2` is tapped and the seek bar is set to 7 before `set`. The
        // reader then reports buzzer 1 and power 20, and 7 is stored under `RATE`.
        set.findViewById(R.id.vl_2).performClick();
        ((SeekBar) set.findViewById(R.id.seek)).setProgress(7);
        set.findViewById(R.id.set).performClick();
        AppRun.settle();
        assertEquals("设置成功", AppRun.toast());
        assertEquals(1, a100.buzzer);
        assertEquals(20, a100.power);
        assertEquals(7, PrefUtil.getInt("RATE", 0));
    }

    @Test
    public void theLastReaderIsReconnectedWhenTheHomeScreenStarts() {
        // Seeds the preference file the home screen reads when it starts. `commit()` writes
        // synchronously, so the address is there before `toInventory` creates the screen.
        RuntimeEnvironment.getApplication().getSharedPreferences("inventory.MainActivity", Context.MODE_PRIVATE)
                .edit().putString("key_last_addr_string", AppRun.READER).commit();
        run.toInventory();
        assertTrue(NetworkConst.mA100 != null && NetworkConst.mA100.isConnected());
        // The reconnect is checked from both sides: through the shared connection object, and
        // through the reader's own command log, which must contain `INFO`.
        assertTrue(a100.commands.contains("INFO"));
    }
}
