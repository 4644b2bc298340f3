/*
 * Drives the two batch-capture screens the way the page opens them, through one AppRun per test:
 * the screen is opened with the page's JSON as the "JSON" extra, a reader is picked from the
 * device list, reading is started and stopped, a code is typed, and the result is submitted
 * through a confirm dialog. What the server stored is then read back with BatApi.received. The
 * @After step clears the remembered HF reader and the static handheld field so that a later test
 * does not find a reader already connected.
 */
package com.it.jinx.demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.it.jinx.demo.activity.BatCodeActivity;
import com.it.jinx.demo.activity.HighBatActivity;
import com.it.jinx.demo.power.utils.BluetoothDeviceListPower;
import com.it.jinx.demo.utils.PrefUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;
import java.util.Collections;

import devices.HfReader;
import erp.BatApi;

/**
 * Batch capture for the H5 page (jobs.md 12), opened as JSInterface.toBat(json) opens it: the
 * handheld A100 (BatCodeActivity) and the HF reader (HighBatActivity); the codes go to the page's url.
 */
@RunWith(RobolectricTestRunner.class)
public class BatCaptureTest {
    /**
     * These codes go to the readers through AppRun.epc. EMPTY is read as it stands, and the
     * assertions expect it never to reach the server.
     */
    private static final String S1 = "00110100001FF", S2 = "00110100002FF", M1 = "00110200001FF";
    private static final String EMPTY = "E28011606000020000000001";
    private final AppRun run = new AppRun();

    /**
     * mA100 is static, so it outlives the screen. If it were left set, the next test's
     * BatCodeActivity would find a handheld already connected and would skip the picker.
     */
    @After
    public void stop() {
        HfStockTakeTest.forget(run);
        ReflectionHelpers.setStaticField(BatCodeActivity.class, "mA100", null);
        run.stop();
    }

    /**
     * Opening a capture screen with no remembered reader puts the device picker on top (pickReader
     * checks this), so the capture screen is second from the top of run.screens.
     */
    private Activity toBat(Class<? extends Activity> screen, String json) {
        run.open(new Intent(run.current(), screen).putExtra("JSON", json));
        return run.screens.get(run.screens.size() - 2);
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static void tap(Activity screen, int id) {
        screen.findViewById(id).performClick();
        AppRun.settle();
    }

    /**
     * requestFocus alone does not change what the activity reports as focused, so the shadow is
     * set as well. The SEARCH editor action fires the field's listener, and settle runs the work
     * it posts.
     */
    private static void typeCode(Activity screen, String code) {
        EditText field = screen.findViewById(R.id.et_style);
        field.requestFocus();
        // Robolectric's activity reports the focus it is told (ShadowActivity.setCurrentFocus).
        shadowOf(screen).setCurrentFocus(field);
        field.setText(code);
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        AppRun.settle();
    }

    /**
     * Row 0 of the device list is the device that the test then expects to be saved under the
     * screen's preference key.
     */
    private void pickReader() {
        Activity picker = run.current();
        assertTrue(picker instanceof BluetoothDeviceListPower);
        shadowOf((ListView) picker.findViewById(R.id.device_list)).performItemClick(0);
        AppRun.settle();
    }

    /**
     * Save only asks for confirmation; nothing is sent until the dialog's positive button is
     * clicked.
     */
    private static void submit(Activity screen) {
        tap(screen, R.id.save);
        ShadowDialog.getLatestDialog().findViewById(R.id.alert_positive).performClick();
        AppRun.settle();
    }

    /**
     * The first tap on start begins reading and the second stops it. Three tags show a count of
     * "3", and the typed S2 makes it "4". The server gets M1, S1 and S2 for tenant "255" and
     * warehouse "21" with no bill number, so EMPTY is not sent.
     */
    @Test
    public void theHandheldReadsTypedCodesJoinAndTheCodesAreSubmitted() {
        AppRun.reader(AppRun.epc(S1), AppRun.epc(M1), EMPTY);
        run.loggedIn();
        Activity bat = toBat(BatCodeActivity.class,
                "{\"type\":0,\"url\":\"" + BatApi.PATH + "\",\"warehouseId\":\"21\",\"stockOprType\":\"1\"}");
        assertTrue(bat instanceof BatCodeActivity);
        pickReader();
        assertEquals("A100 连接成功", AppRun.toast());
        assertEquals(AppRun.READER, PrefUtil.getString("MY_BAT_ADDRESS", ""));

        tap(bat, R.id.start);
        tap(bat, R.id.start);
        assertEquals("3", text(bat, R.id.epc_qty));
        typeCode(bat, S2);
        assertEquals("4", text(bat, R.id.epc_qty));

        submit(bat);
        assertTrue(bat.isFinishing());
        assertEquals(Arrays.asList(M1, S1, S2), BatApi.received(run.server, "255", "21", null));
    }

    @Test
    public void theHfReaderIsRememberedAndEachCodeIsSubmittedOnceWithoutEmptyTags() {
        // Four reads, with S1 read twice, show "3". Typing S1 again still raises the count to "4",
        // yet the server gets M1 and S1 only once each, and gets no EMPTY.
        HfReader reader = HfStockTakeTest.hf(AppRun.epc(S1), AppRun.epc(M1), EMPTY, AppRun.epc(S1));
        run.loggedIn();
        String json = "{\"type\":1,\"url\":\"" + BatApi.PATH + "\",\"warehouseId\":\"21\",\"billNo\":\"XS001\",\"saleType\":\"1\"}";
        Activity bat = toBat(HighBatActivity.class, json);
        assertTrue(bat instanceof HighBatActivity);
        pickReader();
        assertEquals("连接成功！", AppRun.toast());
        assertEquals(HfStockTakeTest.HF, PrefUtil.getString("MY_HIGH_ADDRESS", ""));
        // Connecting sets the reader's power, which this test expects to be 8.
        assertEquals(8, reader.power);

        tap(bat, R.id.start);
        tap(bat, R.id.start);
        assertEquals("3", text(bat, R.id.epc_qty));
        typeCode(bat, S1);
        assertEquals("4", text(bat, R.id.epc_qty));

        submit(bat);
        assertTrue(bat.isFinishing());
        assertEquals(Arrays.asList(M1, S1), BatApi.received(run.server, "255", "21", "XS001"));

        // The next capture connects the remembered reader without the picker.
        Activity again = run.open(new Intent(bat, HighBatActivity.class).putExtra("JSON", json));
        // The reader logs each command it receives. This one is expected once per connection, so a
        // count of 2 shows that the second opening connected again by the saved MY_HIGH_ADDRESS.
        assertTrue(again instanceof HighBatActivity);
        assertEquals(2, Collections.frequency(reader.commands, "04FF211995"));
    }
}
