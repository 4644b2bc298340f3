package com.it.jinx.demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Transfer bills (jobs.md 23-25): receive, ship, and a new transfer by scanning. */
@RunWith(RobolectricTestRunner.class)
public class TransferBillTest {
    private final AppRun run = new AppRun();
    private Activity home;

    @After
    public void stop() {
        run.stop();
    }

    /** Logs in with the reader in range of these codes' tags, opens the inventory home and connects the reader. */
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
    }

    /** The view of the current screen's fragment of this class. */
    private View tab(Class<?> cls) {
        for (Fragment f : ((FragmentActivity) run.current()).getSupportFragmentManager().getFragments())
            if (cls.isInstance(f)) return f.getView();
        throw new AssertionError(cls);
    }

    private Activity tap(View view) {
        view.performClick();
        return run.follow();
    }

    private Activity row(int list, int index) {
        View v = run.current().findViewById(list);
        ListView lv = v instanceof PullToRefreshListView ? ((PullToRefreshListView) v).getRefreshableView() : (ListView) v;
        shadowOf(lv).performItemClick(index);
        return run.follow();
    }

    private void dump() {
        System.out.println("== " + run.current().getClass().getSimpleName() + " " + AppRun.texts(run.current()) + " toast=" + AppRun.toast());
    }

    @Test
    public void aTransferIsShippedByScanning() {
        login("00410200001FF", "00410200002FF", "00510100001FF");
        home.findViewById(R.id.ll_dbd_out).performClick();
        run.follow();
        dump();
        row(R.id.list_sale_out, 3);
        dump();
        run.click(R.id.toScan);
        dump();
        tap(tab(com.it.jinx.demo.inventory.saleout.BoxFragment.class).findViewById(R.id.start));
        dump();
        tap(tab(com.it.jinx.demo.inventory.saleout.BoxFragment.class).findViewById(R.id.start));
        dump();
        tap(tab(com.it.jinx.demo.inventory.transout.TransCodeFragment.class).findViewById(R.id.save));
        dump();
        run.click(R.id.sku);
        tap(tab(com.it.jinx.demo.inventory.transout.TransOutSkuFragment.class).findViewById(R.id.sale_out));
        dump();
        System.out.println(run.server.data.tenant("255").getJSONArray("transferBills").getJSONObject(0));
    }
}
