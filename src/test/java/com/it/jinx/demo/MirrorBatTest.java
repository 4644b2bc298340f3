/*
 * Robolectric tests of the batch-capture screen, which is opened from the web main screen after
 * AppRun logs in, with a JSON extra naming a bill. They check the screen's toasts, its start
 * button label, the tags it lists and what run.server receives for that bill. start and stop
 * register this test on EventBus and install the MirrorReader, then undo both. stop also closes
 * the static HelpUtil port and its parser thread, so no reader state carries into the next test.
 * The reader runs on its own thread, so roundsPass waits on its round counter in real time.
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

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.it.jinx.demo.activity.MainWebActivity;
import com.it.jinx.demo.activity.MirrorBatActivity;
import com.it.jinx.demo.mirror.mirror_utils.HelpUtil;
import com.it.jinx.demo.model.BatJson;
import com.it.jinx.demo.model.InventoryEpc;
import com.it.jinx.demo.utils.JXUtils;
import com.ntzzDecode.MacCmd;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import devices.MirrorReader;
import erp.BatApi;

/** Job 12 on the mirror's serial reader: batch capture for a bill of the H5 page (MirrorBatActivity). */
@RunWith(RobolectricTestRunner.class)
public class MirrorBatTest {
    /**
     * AppRun.epc turns S1 and S2 into tag data; the test expects these plain codes back in the
     * list and on the server.
     */
    private static final String S1 = "00110100001FF", S2 = "00110100002FF";
    /**
     * Passed as raw tag data, not through AppRun.epc; the screen lists it as "--" and never
     * submits it.
     */
    private static final String EMPTY = "E28011606000020000000001";
    private final AppRun run = new AppRun();
    /**
     * Filled by onBatJson from EventBus; saving must post exactly one answer.
     */
    private final List<BatJson> answers = new ArrayList<>();
    private MirrorReader reader;

    @Before
    public void start() {
        // Clears the app's static tap-throttle time, so the first tap of this test is not dropped
        // as too soon after a tap in an earlier test.
        ReflectionHelpers.setStaticField(JXUtils.class, "lastLongClick", 0L);
        // Installed before the screen opens so the screen finds a reader; the tags below are what
        // each round reports, in this order.
        reader = MirrorReader.install();
        AppRun.tags(AppRun.epc(S1), EMPTY, AppRun.epc(S2));
        // Registered before any save, so the BatJson posted on saving reaches onBatJson.
        EventBus.getDefault().register(this);
    }

    @After
    public void stop() {
        // Unregistered first, so events from a later test never reach this instance.
        EventBus.getDefault().unregister(this);
        run.stop();
        if (HelpUtil.sp != null) HelpUtil.sp.close();
        HelpUtil.sp = null;
        // The parser thread is private to HelpUtil.mc, so it is read by reflection and
        // interrupted; otherwise it would keep reading into the next test.
        Thread parser = ReflectionHelpers.getField(HelpUtil.mc, "mReadThread");
        if (parser != null) parser.interrupt();
        // Clears the static callback, which would still point at this test's screen because the
        // screen is not destroyed.
        MacCmd.callBack = null;
        MirrorReader.uninstall();
    }

    @Subscribe
    public void onBatJson(BatJson answer) {
        answers.add(answer);
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static void tap(Activity screen, int id) {
        screen.findViewById(id).performClick();
        AppRun.settle();
    }

    /** Lets the reader run this many more inventory rounds (in real time) while the app runs. */
    private void roundsPass(int rounds) {
        // The target is relative because the reader counts rounds from power-on; with 5 rounds
        // done and rounds = 2, it waits until 7.
        int until = reader.rounds + rounds;
        long deadline = System.currentTimeMillis() + 10000;
        while (reader.rounds < until && System.currentTimeMillis() < deadline) AppRun.settle();
        // Fails if the reader did not reach the target within 10 seconds.
        assertTrue("reader rounds", reader.rounds >= until);
        // One more settle, so the tags of the last round reach the list.
        AppRun.settle();
    }

    /** Logs in and opens the screen as JSInterface.toBat does for the reader type 大屏读写器. */
    private Activity openBat() {
        Activity main = run.loggedIn();
        long deadline = System.currentTimeMillis() + 10000; // the login answers on a worker thread
        while (!(main instanceof MainWebActivity) && System.currentTimeMillis() < deadline) main = run.follow();
        assertTrue(main instanceof MainWebActivity);
        // Warehouse 21 and this bill number are the keys the final check passes to
        // BatApi.received.
        String json = "{\"data\":{\"type\":1,\"url\":\"" + BatApi.PATH + "\",\"warehouseId\":\"21\","
                + "\"billNo\":\"XSD20240001\",\"saleType\":\"SALE_OUT\"}}";
        return run.open(new Intent(main, MirrorBatActivity.class).putExtra("JSON", json));
    }

    @Test
    public void withoutTheBoardTheScreenSaysSoAndStillStarts() {
        // Without the reader, the screen fails to open it, yet the start button must still switch
        // to stop.
        MirrorReader.uninstall();
        Activity bat = openBat();
        assertEquals("读写器开启失败", AppRun.toast());
        tap(bat, R.id.start);
        assertEquals("停止", text(bat, R.id.start));
    }

    @Test
    public void readsTheTagsOfTheMirrorReaderAndSubmitsTheirCodesToTheBill() {
        Activity bat = openBat();
        assertTrue(bat instanceof MirrorBatActivity);
        assertEquals("读写器连接成功", AppRun.toast());
        assertTrue(reader.powered);

        // The reader reads on its own from power-on; the screen takes its tags once started.
        assertTrue(reader.rounds > 0);
        // The reader is already reading, but the count stays 0 until start is tapped.
        assertEquals("0", text(bat, R.id.epc_qty));
        tap(bat, R.id.start);
        assertEquals("开始搜索", AppRun.toast());
        assertEquals("停止", text(bat, R.id.start));
        roundsPass(2);

        // Each tag is listed once over the rounds; the empty tag shows "--".
        ListView list = bat.findViewById(R.id.list_view);
        // Three distinct tags after two rounds: repeated reports of a tag add no row.
        assertEquals("3", text(bat, R.id.epc_qty));
        assertEquals(3, list.getAdapter().getCount());
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < 3; i++) shown.add(((InventoryEpc) list.getAdapter().getItem(i)).getEpc());
        assertEquals(new HashSet<>(Arrays.asList(S1, S2, "--")), new HashSet<>(shown));

        // A typed code already read is listed again but submitted once.
        EditText typed = bat.findViewById(R.id.et_style);
        typed.requestFocus();
        shadowOf(bat).setCurrentFocus(typed); // Robolectric keeps the activity's focus apart from the window's
        typed.setText(S1);
        typed.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        AppRun.settle();
        // The typed S1 adds a fourth row even though S1 was already read.
        assertEquals("4", text(bat, R.id.epc_qty));

        tap(bat, R.id.start);
        assertEquals("停止搜索", AppRun.toast());
        assertEquals("启动", text(bat, R.id.start));

        tap(bat, R.id.save);
        // Confirms the save dialog with its positive button.
        ShadowDialog.getLatestDialog().findViewById(R.id.alert_positive).performClick();
        AppRun.settle();

        assertEquals(1, answers.size());
        JSONObject answer = JSON.parseObject(answers.get(0).getBatJson());
        assertEquals(200, answer.getIntValue("status"));
        // A count of 2 means S1 once and S2; the empty tag and the repeated S1 are not sent.
        assertEquals(2, answer.getJSONObject("data").getIntValue("count"));
        // Reads what the server stored for tenant 255, warehouse 21 and this bill.
        List<String> received = BatApi.received(run.server, "255", "21", "XSD20240001");
        assertEquals(2, received.size());
        assertEquals(new HashSet<>(Arrays.asList(S1, S2)), new HashSet<>(received));
        // The screen closes itself after a successful submit.
        assertTrue(bat.isFinishing());
    }
}
