package com.it.jinx.demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.it.jinx.demo.activity.MainWebActivity;
import com.it.jinx.demo.inventory.saleout.OutBoxActivity;
import com.it.jinx.demo.inventory.saleout.OutCodeFragment;
import com.it.jinx.demo.inventory.saleout.OutEpcFragment;
import com.it.jinx.demo.inventory.saleout.OutSkuFragment;
import com.it.jinx.demo.inventory.saleout.OutWareActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The bill jobs 19-22 (sale out, sale return in, purchase in, purchase return out) from the inventory home. */
@RunWith(RobolectricTestRunner.class)
public class SalePurchaseBillTest {
    private final AppRun run = new AppRun();

    @After
    public void stop() {
        run.stop();
    }

    /** Logs in with the reader in range of these codes' tags, connects it from the home and opens a bill list tile. */
    private Activity list(int tile, String... codes) {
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
        return run.click(tile);
    }

    private static ListView bills(Activity list) {
        return ((PullToRefreshListView) list.findViewById(R.id.list_sale_out)).getRefreshableView();
    }

    /** Searches a bill list, opens its first row and returns the detail screen. */
    private Activity open(Activity list, String search) {
        run.type(R.id.et_search, search);
        ((TextView) list.findViewById(R.id.et_search)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        AppRun.settle();
        assertEquals(1, bills(list).getAdapter().getCount() - 2);
        shadowOf(bills(list)).performItemClick(1);
        return run.follow();
    }

    /** Starts and stops the reader on the scan screen's reader tab. */
    private void read() {
        run.click(R.id.start);
        run.click(R.id.start);
    }

    /** The view of a screen's tab (fragment) of this class. */
    private static View tab(Activity screen, Class<?> cls) {
        for (Fragment f : ((FragmentActivity) screen).getSupportFragmentManager().getFragments())
            if (cls.isInstance(f)) return f.getView();
        throw new AssertionError(cls);
    }

    private static int rows(View tab) {
        return ((ListView) tab.findViewById(R.id.list)).getAdapter().getCount();
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private Activity tap(View tab, int id) {
        tab.findViewById(id).performClick();
        return run.follow();
    }

    private JSONObject bill(String kind, String billNo) {
        for (Object o : run.server.data.tenant("255").getJSONArray(kind))
            if (billNo.equals(((JSONObject) o).getString("billNo"))) return (JSONObject) o;
        throw new AssertionError(billNo);
    }

    /** warehouseId/inStock of a code on the server. */
    private String stock(String code) {
        for (Object o : run.server.data.tenant("255").getJSONArray("epcStock"))
            if (code.equals(((JSONObject) o).getString("code")))
                return ((JSONObject) o).getString("warehouseId") + "/" + ((JSONObject) o).getIntValue("inStock");
        return "none";
    }

    @Test
    public void aSaleBillIsScannedSavedAndShipped() {
        Activity list = list(R.id.ll_xsd_out, "00110200001FF", "00110200002FF", "00210100001FF");
        assertEquals(3, bills(list).getAdapter().getCount() - 2);
        Activity detail = open(list, "050001");
        assertEquals(2, ((ListView) detail.findViewById(R.id.list)).getAdapter().getCount());
        Activity box = run.click(R.id.toScan);
        assertTrue(box instanceof OutBoxActivity);
        read();
        assertEquals("3", text(box, R.id.bqs));
        View codes = tab(box, OutCodeFragment.class);
        assertEquals(3, rows(codes));
        Activity ware = tap(codes, R.id.save);
        assertTrue(ware instanceof OutWareActivity);
        assertEquals(3, rows(tab(ware, OutEpcFragment.class)));
        assertEquals("3", text(ware, R.id.ck_qty));
        run.click(R.id.sku);
        tap(tab(ware, OutSkuFragment.class), R.id.sale_out);
        assertEquals(4, bill("saleBills", "XS202601050001").getIntValue("billStatus"));
        assertEquals("21/0", stock("00110200001FF"));
        assertEquals("21/0", stock("00210100001FF"));
    }
}
