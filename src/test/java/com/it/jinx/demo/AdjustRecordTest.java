package com.it.jinx.demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.it.jinx.demo.inventory.adjust.AdjustCodeFragment;
import com.it.jinx.demo.inventory.saleout.BoxFragment;
import com.it.jinx.demo.inventory.saleout.OutBoxActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Stock adjustment in and out, location adjustment, and the in/out stock records (jobs.md 26-28). */
@RunWith(RobolectricTestRunner.class)
public class AdjustRecordTest {
    /** In 总仓: S1; in 门店仓: S3; out of stock: S4. */
    private static final String S1 = "00110100001FF", S3 = "00110100003FF", S4 = "00110100004FF";
    private final AppRun run = new AppRun();
    private Activity home;

    @After
    public void stop() {
        run.stop();
    }

    /** Logs in with the reader in range of these codes, opens the inventory home and connects the reader there. */
    private void login(String... codes) {
        String[] tags = new String[codes.length];
        for (int i = 0; i < codes.length; i++) tags[i] = AppRun.epc(codes[i]);
        AppRun.reader(tags);
        run.loggedIn();
        home = run.toInventory();
        home.findViewById(R.id.bluetooth_ll).performClick();
        AppRun.settle();
        shadowOf((ListView) home.findViewById(R.id.scanner_list)).performItemClick(0);
        AppRun.settle();
        ((FragmentActivity) home).getSupportFragmentManager().popBackStackImmediate();
    }

    private Activity tile(int id) {
        home.findViewById(id).performClick();
        return run.follow();
    }

    private View page(Class<?> type) {
        for (Fragment f : ((FragmentActivity) run.current()).getSupportFragmentManager().getFragments())
            if (type.isInstance(f)) return f.getView();
        throw new AssertionError(type);
    }

    private static void tap(View page, int id) {
        page.findViewById(id).performClick();
        AppRun.settle();
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** Reads with the reader of the scan tab: start, stop (which checks the codes with the server). */
    private void read() {
        tap(page(BoxFragment.class), R.id.start);
        tap(page(BoxFragment.class), R.id.start);
    }

    private JSONObject stock(String code) {
        for (Object o : run.server.data.tenant("255").getJSONArray("epcStock"))
            if (code.equals(((JSONObject) o).getString("code"))) return (JSONObject) o;
        return null;
    }

    @Test
    public void anAdjustmentInPutsTheReadCodesInStockOfTheChosenWarehouse() {
        login(S4, S1);
        Activity choose = tile(R.id.ll_tzd_in);
        shadowOf((ListView) choose.findViewById(R.id.list_ware)).performItemClick(1);
        AppRun.confirm();
        Activity box = run.follow();
        assertTrue(box instanceof OutBoxActivity);
        System.out.println(AppRun.texts(box));
        read();
        System.out.println(AppRun.toast());
        System.out.println(AppRun.texts(box));
        View codes = page(AdjustCodeFragment.class);
        tap(codes, R.id.save);
        System.out.println(AppRun.toast());
        tap(codes, R.id.clean);
        AppRun.confirm();
        tap(codes, R.id.save);
        AppRun.confirm();
        System.out.println(AppRun.toast());
        System.out.println(AppRun.texts(box));
        System.out.println(stock(S4));
    }
}
