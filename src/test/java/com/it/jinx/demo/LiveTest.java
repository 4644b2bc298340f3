/*
 * Exercises the live-selling screens end to end against the local server held by AppRun. It covers
 * the anchor list, application, profile and editing; the announcement lists, page and creation
 * with labels, time, anchor and bag; and the server's own checks. Screens are reached through
 * `JSInterface` calls on the logged-in main screen and followed with `run.follow()`. Taps go
 * through helpers that settle queued work, and server state is read directly from the data of
 * tenant "255". The system properties `imgsel.pick` and `camera.picture` decide what the image
 * picker returns and what the camera sees.
 */
package com.it.jinx.demo;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.oned.Code128Writer;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.it.jinx.demo.constant.JSInterface;
import com.it.jinx.demo.constant.NetworkConst;
import com.it.jinx.demo.live.AddLiveActivity;
import com.it.jinx.demo.live.BageListActivity;
import com.it.jinx.demo.live.CheckAnnounceActivity;
import com.it.jinx.demo.live.GoodDetailActivity;
import com.it.jinx.demo.live.LiveAnnounceActivity;
import com.it.jinx.demo.live.PubMallFragment;
import com.it.jinx.demo.live.WxMallListFragment;
import com.it.jinx.demo.live.anchor.AnchorApplyActivity;
import com.it.jinx.demo.live.anchor.AnchorInfoActivity;
import com.it.jinx.demo.live.anchor.AnchorListActivity;
import com.it.jinx.demo.live.anchor.EditorAnchorActivity;
import com.it.jinx.demo.utils.JXUtils;
import com.it.jinx.demo.view.HorizontalListView;
import com.it.jinx.demo.view.TopBar;
import com.tencent.liteav.demo.lvb.liveroom.MLVBLiveRoomImpl;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.BooleanSupplier;

/**
 * Live selling before the broadcast: the anchors (list, application with its photos and video
 * uploaded to the object storage, profile with the video, editing), the live announcements (the
 * two lists, an announcement's page, a new one with labels, time, anchor and the goods of its bag,
 * its chat room), and their rules.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveTest {
    /**
     * One app session per test; `main` is the logged-in screen whose `JSInterface` opens the live
     * screens, as the web page would.
     */
    private final AppRun run = new AppRun();
    private Activity main;

    @Before
    public void start() {
        // Taps on the H5 bridge are let through only 0.5 s after the last one (a static, kept between tests).
        ReflectionHelpers.setStaticField(JXUtils.class, "lastClick", 0L);
        // The chat-room registry and the three list screens' static refresh flags are reset here.
        // Statics keep their values between tests in the same JVM, so a flag or room left by an
        // earlier test would otherwise carry over.
        MLVBLiveRoomImpl.reset();
        AnchorListActivity.isRefresh = false;
        WxMallListFragment.isWXRefresh = false;
        PubMallFragment.isPUBRefresh = false;
        // No picked files may be left over from another test; `pick` sets this property again
        // whenever a test needs it.
        System.clearProperty("imgsel.pick");
        // The user lets the app use the camera, the microphone and the pictures.
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA,
                android.Manifest.permission.RECORD_AUDIO, android.Manifest.permission.READ_EXTERNAL_STORAGE,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // `loggedIn` returns the screen later handed to `JSInterface`, so every live screen in a
        // test starts from it.
        main = run.loggedIn();
    }

    @After
    public void stop() {
        // The screens are not destroyed after a test: their event subscriptions would outlive it.
        for (Activity screen : run.screens) {
            // Unregisters every screen the session opened that is still an EventBus subscriber.
            // Otherwise the default bus, which is shared across tests, would keep calling into
            // screens of a finished test.
            if (EventBus.getDefault().isRegistered(screen)) EventBus.getDefault().unregister(screen);
            // Fragments may be subscribers on their own, so each fragment of a `FragmentActivity`
            // is checked too; null entries in the fragment list are skipped.
            if (screen instanceof FragmentActivity) {
                for (Fragment f : ((FragmentActivity) screen).getSupportFragmentManager().getFragments()) {
                    if (f != null && EventBus.getDefault().isRegistered(f)) EventBus.getDefault().unregister(f);
                }
            }
        }
        // Both properties are cleared after the test as well as before, so a later test that never
        // calls `pick` or `showBarcode` sees neither.
        System.clearProperty("imgsel.pick");
        System.clearProperty("camera.picture");
        run.stop();
    }

    // ---- the server ----------------------------------------------------------------------------

    private JSONObject tenant() {
        // The data set of tenant "255", the one the logged-in session works in. The helpers below
        // read and change the server's lists through it.
        return run.server.data.tenant("255");
    }

    private JSONArray onServer(String key) {
        // The server's list stored under `key` for this tenant, such as `anchors`, `lives` or
        // `epcStock`.
        return erp.ErpData.list(tenant(), key);
    }

    private JSONObject onServer(String key, int id) {
        // A linear scan by `id`. It returns null when no entry matches, which the deletion checks
        // rely on.
        for (Object o : onServer(key)) if (((JSONObject) o).getIntValue("id") == id) return (JSONObject) o;
        return null;
    }

    /** A call to the server as the logged-in app makes it. */
    private JSONObject post(String path, String body) throws Exception {
        // Sends `body` as UTF-8 JSON with the same `token` header the app holds in
        // `NetworkConst.TOKEN`, so the server handles it as the logged-in user. The whole response
        // body is then parsed as a JSON object.
        HttpURLConnection c = (HttpURLConnection) new URL(run.server.url() + path).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("token", NetworkConst.TOKEN);
        c.setRequestProperty("Content-Type", "application/json;charset=UTF-8");
        try (OutputStream os = c.getOutputStream()) {
            os.write(body.getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = c.getInputStream()) {
            return JSON.parseObject(new String(read(in), StandardCharsets.UTF_8));
        }
    }

    /** An uploaded file as the storage serves it back. */
    private static byte[] fetch(String url) throws Exception {
        // Asserts an HTTP 200 (with the URL as the failure message) before reading the whole body.
        // A wrong or missing upload therefore fails here rather than later in a byte comparison.
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        assertEquals(url, 200, c.getResponseCode());
        try (InputStream in = c.getInputStream()) {
            return read(in);
        }
    }

    private static byte[] read(InputStream in) throws java.io.IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        // Copies in 4 KB chunks until `read` returns -1 at end of stream. A blocking stream
        // returns at least one byte per call before then.
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    // ---- screens -------------------------------------------------------------------------------

    /** Settles (uploads and the server answer on their own threads) until the condition holds. */
    private static void settleUntil(BooleanSupplier condition) {
        // Settles at most 30 times and stops as soon as the condition holds. A single settle may
        // not be enough, because uploads and server answers finish on other threads. If the limit
        // is reached, the final assertion fails with "waited in vain".
        for (int i = 0; i < 30 && !condition.getAsBoolean(); i++) AppRun.settle();
        assertTrue("waited in vain", condition.getAsBoolean());
    }

    /** Comes back to a screen after the one above it closed. */
    private static void back(Activity screen) {
        // Pauses and resumes the screen through the instrumentation, so its resume handling runs
        // as it would when the screen above it closes. Settling then lets any reload it starts
        // finish.
        android.app.Instrumentation system = androidx.test.platform.app.InstrumentationRegistry.getInstrumentation();
        system.callActivityOnPause(screen);
        system.callActivityOnResume(screen);
        AppRun.settle();
    }

    /** A screen that finished is destroyed, as the system does. */
    private static void closed(Activity screen) {
        // The screen must already be finishing; pause, stop and destroy are then driven in the
        // system's order, so teardown code in each step runs before the test continues.
        assertTrue(screen + " is still open", screen.isFinishing());
        android.app.Instrumentation system = androidx.test.platform.app.InstrumentationRegistry.getInstrumentation();
        system.callActivityOnPause(screen);
        system.callActivityOnStop(screen);
        system.callActivityOnDestroy(screen);
        AppRun.settle();
    }

    /**
     * Every tap settles afterwards, so work posted by the click listener has run before the next
     * assertion.
     */
    private static void tap(View view) {
        view.performClick();
        AppRun.settle();
    }

    /**
     * Reads any `TextView` (or subclass, such as `EditText`) on the screen as a plain string.
     */
    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /**
     * Sets the text directly, the way typed input would end up, without key events.
     */
    private static void type(Activity screen, int id, String text) {
        ((TextView) screen.findViewById(id)).setText(text);
    }

    /** Taps the text of a screen's title bar (返回, 新建, ...). */
    private static void titleBar(Activity screen, String label) {
        // Only the bar's direct children are searched, and the label must match exactly; the first
        // match is tapped. If nothing matches, the test fails instead of silently doing nothing.
        TopBar bar = screen.findViewById(R.id.topBar);
        for (int i = 0; i < bar.getChildCount(); i++) {
            View v = bar.getChildAt(i);
            if (v instanceof TextView && label.contentEquals(((TextView) v).getText())) {
                tap(v);
                return;
            }
        }
        throw new AssertionError("no " + label + " in the title bar");
    }

    /** The list inside a pull-to-refresh frame. */
    private static ListView list(Activity screen, int id) {
        return list(screen.getWindow().getDecorView(), id);
    }

    private static ListView list(View parent, int id) {
        // `PullToRefreshListView` wraps the real `ListView`, which holds the adapter and rows the
        // tests read.
        return ((PullToRefreshListView) parent.findViewById(id)).getRefreshableView();
    }

    /** The adapter of a list (without the pull labels). */
    private static BaseAdapter rows(ListView list) {
        ListAdapter a = list.getAdapter();
        // The pull frame adds its loading labels as header or footer views, which wraps the
        // adapter in a `HeaderViewListAdapter`. Unwrapping it makes counts match the data: 20
        // anchors give 20, not 20 plus the labels.
        return (BaseAdapter) (a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a);
    }

    /** Row n of a list, as the list would show it. */
    private static View row(ListView list, int n) {
        // Builds the row fresh with no view to recycle, so the view is not attached to the list.
        // Its click listeners still run on `performClick`, and that is how the tests tap inside
        // rows.
        return rows(list).getView(n, null, list);
    }

    /** Asks a list's pull-to-refresh frame for the next page, as a pull up does. */
    private static void pullUp(ListView list) {
        // No gesture is simulated. The frame's private `listener` field is read by reflection and
        // its pull-up callback called directly, then the page load is settled.
        PullToRefreshListView frame = (PullToRefreshListView) list.getParent();
        ReflectionHelpers.<PullToRefreshBase.OnRefreshListener2<ListView>>getField(frame, "listener").onPullUpToRefresh(frame);
        AppRun.settle();
    }

    @SuppressWarnings("unchecked")
    private static <T extends View> List<T> find(View root, Class<T> type) {
        List<T> out = new ArrayList<>();
        if (type.isInstance(root)) out.add((T) root);
        if (root instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) out.addAll(find(((ViewGroup) root).getChildAt(i), type));
        return out;
    }

    private static View dialog() {
        // The decor view of the most recently shown dialog, so searches cover the whole dialog
        // window.
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    /** Taps the view of the latest dialog showing this text. */
    private static void dialogText(String label) {
        // Taps the first `TextView` in depth-first order whose text matches exactly; an assertion
        // fails if none does.
        for (TextView v : find(dialog(), TextView.class)) {
            if (label.contentEquals(v.getText())) {
                tap(v);
                return;
            }
        }
        throw new AssertionError("no " + label + " in the dialog");
    }

    /** Pictures the picker stand-in "picks" (-Dimgsel.pick). */
    private static void pick(File... files) {
        // The picked files are passed as one comma-joined list of paths; three files give "a,b,c".
        List<String> paths = new ArrayList<>();
        for (File f : files) paths.add(f.getPath());
        System.setProperty("imgsel.pick", String.join(",", paths));
    }

    private static File file(String name, String content) throws Exception {
        // Each file gets its own new temporary directory, so the same name, such as `head.jpg`,
        // can be made more than once without overwriting. `deleteOnExit` deletes in the reverse
        // order of registration, so the file goes before its directory.
        File dir = Files.createTempDirectory("live").toFile();
        dir.deleteOnExit();
        File f = new File(dir, name);
        Files.write(f.toPath(), content.getBytes(StandardCharsets.UTF_8));
        f.deleteOnExit();
        return f;
    }

    /** Takes the intent a screen started for a result (camera, video picker) off both lists of started screens. */
    private static Intent startedForResult(Activity screen) {
        // A start for a result is recorded both on the activity's shadow and in the application's
        // started list. Taking it off the application's list as well means a later read of the
        // next started activity finds the next screen, not this intent.
        ShadowActivity.IntentForResult started = shadowOf(screen).getNextStartedActivityForResult();
        assertNotNull("nothing started for a result", started);
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return started.intent;
    }

    /** The camera app takes this photo into the place the screen asked for. */
    private static void camera(Activity screen, byte[] photo) throws Exception {
        Intent asked = startedForResult(screen);
        // The screen must have asked for `ACTION_IMAGE_CAPTURE` with an output URI. For a `file`
        // URI the photo bytes are written to that path; for any other scheme they are registered
        // as the content resolver's stream for that URI. The result is `RESULT_OK` with no data
        // intent, because the photo is already at the requested place.
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, asked.getAction());
        Uri out = asked.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        if ("file".equals(out.getScheme())) Files.write(new File(out.getPath()).toPath(), photo);
        else shadowOf(screen.getContentResolver()).registerInputStream(out, new ByteArrayInputStream(photo));
        shadowOf(screen).receiveResult(asked, Activity.RESULT_OK, null);
        AppRun.settle();
    }

    // ---- anchors -------------------------------------------------------------------------------

    /** 18 more approved anchors than the seed, older than it: 22 in all, 2 pages of 20. */
    private void moreAnchors() {
        // Adds ids 100 to 117 with phones 13700000000 to 13700000017 (the index padded by `%04d`).
        // Each has status 2, and its create date is one millisecond later than the previous one.
        for (int i = 0; i < 18; i++) {
            JSONObject a = new JSONObject(true);
            a.put("id", 100 + i);
            a.put("tradeareaId", "1");
            a.put("name", "主播" + i);
            a.put("phone", "1370000" + String.format("%04d", i));
            a.put("stature", 160 + i);
            a.put("weight", 50);
            a.put("imgUrl", "0");
            a.put("status", 2);
            a.put("fansNum", i);
            a.put("liveNum", 0);
            a.put("createDate", 1700000000000L + i);
            a.put("photos", new JSONArray());
            onServer("anchors").add(a);
        }
    }

    private Activity toAnchorList() {
        // Opened through the same `JSInterface` method the web page calls, then the started screen
        // is followed. This is why `start` resets the bridge's click timer.
        new JSInterface(main).toAnchorList();
        return run.follow();
    }

    @Test
    public void anchorsAreListedAppliedForShownAndEdited() throws Exception {
        moreAnchors();
        Activity list = toAnchorList();
        assertTrue(list instanceof AnchorListActivity);
        ListView anchors = list(list, R.id.list_anchor);
        // With 22 anchors, the first page holds 20 rows, one pull adds the remaining 2, and a
        // third pull only shows the last-page toast.
        assertEquals(20, rows(anchors).getCount());
        assertEquals("主播：赵一鸣", ((TextView) row(anchors, 0).findViewById(R.id.name)).getText().toString());
        assertEquals("审核失败", ((TextView) row(anchors, 0).findViewById(R.id.status)).getText().toString());
        assertEquals("已通过", ((TextView) row(anchors, 2).findViewById(R.id.status)).getText().toString());
        pullUp(anchors);
        assertEquals(22, rows(anchors).getCount());
        pullUp(anchors);
        assertEquals("当前已是最后一页", AppRun.toast());

        // The application: every picture and the video go to the object storage.
        Activity apply = run.click(R.id.add);
        // The application form is filled field by field, and each picture is uploaded as soon as
        // it is chosen, before saving.
        assertTrue(apply instanceof AnchorApplyActivity);
        type(apply, R.id.name, "苏晴");
        type(apply, R.id.phone, "13900000021");
        type(apply, R.id.height, "168");
        type(apply, R.id.weight, "50");
        File head = file("head.jpg", "head photo"), life1 = file("life1.jpg", "life one"), life2 = file("life2.jpg", "life two"),
                life3 = file("life3.jpg", "life three"), life4 = file("life4.jpg", "life four"), video = file("me.mp4", "a short video"),
                back = file("card-back.jpg", "ID card back");
        pick(head);
        tap(apply.findViewById(R.id.head));
        dialogText("相册");
        // The upload result is read from the screen's `img1` field by reflection. It must be a URL
        // under the server's `/jinx-live/Anchor/` path that serves back exactly the picked bytes.
        settleUntil(() -> ReflectionHelpers.getField(apply, "img1") != null);
        String headUrl = ReflectionHelpers.getField(apply, "img1");
        assertTrue(headUrl, headUrl.startsWith(run.server.url() + "/jinx-live/Anchor/"));
        assertArrayEquals(Files.readAllBytes(head.toPath()), fetch(headUrl));

        // Three life photos in one pick; the `imgs` list grows as each upload completes, so the
        // wait is on its size reaching 3.
        pick(life1, life2, life3);
        tap(apply.findViewById(R.id.add));
        dialogText("相册");
        List<String> life = ReflectionHelpers.getField(apply, "imgs");
        settleUntil(() -> life.size() == 3);
        HorizontalListView photos = apply.findViewById(R.id.hz_list);
        // With photos present, the horizontal list shows and the large add view `img_add` hides;
        // removing one photo shows `img_add` again.
        assertEquals(View.VISIBLE, photos.getVisibility());
        assertEquals(View.GONE, apply.findViewById(R.id.img_add).getVisibility());
        // A tap on a photo takes it out again; the small add button brings another.
        String removed = new String(fetch(life.get(0)), StandardCharsets.UTF_8);
        // The content of photo 0 was read before tapping it, so the final set comparison can leave
        // out whichever life photo was removed. The tap at position 0 is followed by accepting the
        // confirmation.
        photos.performItemClick(null, 0, 0);
        AppRun.confirm();
        assertEquals(2, life.size());
        assertEquals(View.VISIBLE, apply.findViewById(R.id.img_add).getVisibility());
        pick(life4);
        tap(apply.findViewById(R.id.img_add));
        dialogText("相册");
        settleUntil(() -> life.size() == 3);
        assertEquals(3, photos.getAdapter().getCount());

        tap(apply.findViewById(R.id.video));
        dialogText("本地上传");
        // The video comes through an `ACTION_GET_CONTENT` result carrying the file's URI; `img5`
        // is set once its upload finishes.
        Intent videoPick = startedForResult(apply);
        assertEquals(Intent.ACTION_GET_CONTENT, videoPick.getAction());
        shadowOf(apply).receiveResult(videoPick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(video)));
        settleUntil(() -> ReflectionHelpers.getField(apply, "img5") != null);

        // The ID card front is taken with the camera (`img6`) and the back is picked from the
        // album (`img7`), so both photo paths are covered.
        tap(apply.findViewById(R.id.card1));
        dialogText("拍照");
        camera(apply, "ID card front".getBytes(StandardCharsets.UTF_8));
        settleUntil(() -> ReflectionHelpers.getField(apply, "img6") != null);
        pick(back);
        tap(apply.findViewById(R.id.card2));
        dialogText("相册");
        settleUntil(() -> ReflectionHelpers.getField(apply, "img7") != null);

        tap(apply.findViewById(R.id.apply));
        assertEquals("保存成功", AppRun.toast());
        closed(apply);
        // The new anchor is the last entry on the server with status 0.
        JSONObject saved = (JSONObject) onServer("anchors").get(onServer("anchors").size() - 1);
        int id = saved.getIntValue("id");
        assertEquals("苏晴", saved.getString("name"));
        assertEquals(0, saved.getIntValue("status"));
        JSONArray savedPhotos = saved.getJSONArray("photos");
        // Photo order on the server: the three life photos (type 0), the video (2), then the card
        // front and back (1), giving `[0, 0, 0, 2, 1, 1]`.
        int[] types = new int[6];
        Set<String> lifeSaved = new HashSet<>();
        for (int i = 0; i < 6; i++) types[i] = savedPhotos.getJSONObject(i).getIntValue("imgType");
        assertArrayEquals(new int[]{0, 0, 0, 2, 1, 1}, types);
        // Life photos are compared as a set because their uploads may finish in any order. Worked
        // example: the four contents minus the removed one must equal the three that were saved.
        for (int i = 0; i < 3; i++) lifeSaved.add(new String(fetch(savedPhotos.getJSONObject(i).getString("imgUrl")), StandardCharsets.UTF_8));
        Set<String> kept = new HashSet<>(Arrays.asList("life one", "life two", "life three", "life four"));
        kept.remove(removed);
        assertEquals(kept, lifeSaved);
        assertEquals("a short video", new String(fetch(savedPhotos.getJSONObject(3).getString("imgUrl")), StandardCharsets.UTF_8));
        assertEquals("ID card front", new String(fetch(savedPhotos.getJSONObject(4).getString("imgUrl")), StandardCharsets.UTF_8));
        assertEquals("ID card back", new String(fetch(savedPhotos.getJSONObject(5).getString("imgUrl")), StandardCharsets.UTF_8));

        // Back on the list: the new anchor comes first, waiting for its audit.
        back(list);
        // After returning, the list reloads its first page: still 20 rows, with the new anchor
        // first.
        assertEquals(20, rows(anchors).getCount());
        View first = row(anchors, 0);
        assertEquals("主播：苏晴", ((TextView) first.findViewById(R.id.name)).getText().toString());
        assertEquals("审核中", ((TextView) first.findViewById(R.id.status)).getText().toString());

        // The profile plays the verification video.
        first.findViewById(R.id.ll).performClick();
        // The profile's player gets the saved video URL. Tapping start puts it in the playing
        // state, and its `VideoView` is given the same URI.
        Activity info = run.follow();
        assertTrue(info instanceof AnchorInfoActivity);
        assertEquals("苏晴", text(info, R.id.name));
        assertEquals("168", text(info, R.id.height));
        cn.jzvd.JzvdStd player = info.findViewById(R.id.video);
        String videoUrl = savedPhotos.getJSONObject(3).getString("imgUrl");
        assertEquals(videoUrl, player.url);
        tap(player.startButton);
        assertEquals(cn.jzvd.Jzvd.STATE_PLAYING, player.state);
        ShadowVideoView shown = shadowOf(player.videoView);
        assertEquals(videoUrl, shown.getVideoURIString());

        // Editing keeps the photos and changes the fields.
        Activity edit = run.click(R.id.editor);
        // Editing opens with the three life photos in its list. After saving, the server entry
        // still has all six photos, with the video URL unchanged at index 3.
        assertTrue(edit instanceof EditorAnchorActivity);
        assertEquals("苏晴", text(edit, R.id.name));
        assertEquals(3, ((HorizontalListView) edit.findViewById(R.id.hz_list)).getAdapter().getCount());
        type(edit, R.id.name, "苏晴晴");
        type(edit, R.id.weight, "52");
        tap(edit.findViewById(R.id.save));
        assertEquals("编辑成功", AppRun.toast());
        saved = onServer("anchors", id);
        assertEquals("苏晴晴", saved.getString("name"));
        assertEquals(52, saved.getIntValue("weight"));
        assertEquals(6, saved.getJSONArray("photos").size());
        assertEquals(videoUrl, saved.getJSONArray("photos").getJSONObject(3).getString("imgUrl"));
    }

    // ---- live announcements --------------------------------------------------------------------

    private Activity toAnnounceList() {
        new JSInterface(main).toAnnpounceList();
        return run.follow();
    }

    /**
     * The first fragment of the given type held by the screen's support fragment manager; an
     * assertion fails if there is none.
     */
    private static Fragment tab(Activity lives, Class<? extends Fragment> type) {
        for (Fragment f : ((FragmentActivity) lives).getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return f;
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    private static ListView liveList(Activity lives, Class<? extends Fragment> type) {
        // Each tab's list lives inside that tab fragment's view, so it is found from there rather
        // than from the activity.
        return list(tab(lives, type).getView(), R.id.list_live);
    }

    private static String rowText(ListView list, int n, int id) {
        return ((TextView) row(list, n).findViewById(id)).getText().toString();
    }

    @Test
    public void theTwoListsAnAnnouncementsPageAndDeleting() {
        Activity lives = toAnnounceList();
        assertTrue(lives instanceof LiveAnnounceActivity);
        // `MALL_TYLE` is a static that follows the selected tab: the private mall at first, the
        // public mall after `pub_mall` is tapped.
        assertEquals(NetworkConst.PRIVATE_MALL, NetworkConst.MALL_TYLE);
        ListView wx = liveList(lives, WxMallListFragment.class);
        // The first page shows 10 announcements; pulling up adds the 11th, an ended one.
        assertEquals(10, rows(wx).getCount());
        assertEquals("直播主题：周末清仓特卖", rowText(wx, 0, R.id.title));
        assertEquals("未开播", rowText(wx, 0, R.id.status));
        assertEquals("直播中", rowText(wx, 1, R.id.status));
        assertEquals(View.GONE, row(wx, 1).findViewById(R.id.open).getVisibility());
        pullUp(wx);
        assertEquals(11, rows(wx).getCount());
        assertEquals("已结束", rowText(wx, 10, R.id.status));

        // Swiped open, an ended announcement can be deleted.
        View ended = row(wx, 10);
        ((com.mcxtzhang.swipemenulib.SwipeMenuLayout) ended.findViewById(R.id.sw)).smoothExpand();
        // The swipe menu is expanded before `delete` is tapped. After confirming, id 1 is gone
        // from the server and the list is back to 10 rows.
        tap(ended.findViewById(R.id.delete));
        AppRun.confirm();
        assertEquals("删除成功", AppRun.toast());
        assertNull(onServer("lives", 1));
        assertEquals(10, rows(wx).getCount());

        // The public-mall tab: the trade area's announcements.
        tap(lives.findViewById(R.id.pub_mall));
        // The public tab has two rows. The private tab is selected again afterwards, so the later
        // row taps read the private list.
        assertEquals(NetworkConst.PUBLIC_MALL, NetworkConst.MALL_TYLE);
        ListView pub = liveList(lives, PubMallFragment.class);
        assertEquals(2, rows(pub).getCount());
        assertEquals("直播主题：商圈会员日", rowText(pub, 0, R.id.title));
        tap(lives.findViewById(R.id.wx_mall));

        // An announcement's page: not started, it can be edited and started.
        row(wx, 0).findViewById(R.id.ll).performClick();
        // The page of the first announcement is checked after `run.rotate`.
        Activity page = run.rotate(run.follow());
        assertTrue(page instanceof CheckAnnounceActivity);
        assertEquals("周末清仓特卖", text(page, R.id.title));
        assertEquals("陈默", text(page, R.id.anchor));
        assertEquals("(已添加1件）", text(page, R.id.count));
        assertEquals(2, ((AdapterView<?>) page.findViewById(R.id.grid_label)).getAdapter().getCount());
        assertEquals(1, ((HorizontalListView) page.findViewById(R.id.hz_list)).getAdapter().getCount());
        assertEquals(View.VISIBLE, page.findViewById(R.id.push).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.living).getVisibility());
        // `more` opens a dialog listing the bag's goods; the dialog is dismissed before the page
        // is left.
        tap(page.findViewById(R.id.more));
        ListView bag = dialog().findViewById(R.id.list_bag);
        assertEquals("直筒牛仔裤", ((TextView) bag.getAdapter().getView(0, null, bag).findViewById(R.id.name)).getText().toString());
        ShadowDialog.getLatestDialog().dismiss();
        titleBar(page, "返回");
        closed(page);

        // A live one: managed, kept or closed, not started again.
        row(wx, 1).findViewById(R.id.ll).performClick();
        // The second announcement is live: `push` is hidden, `living` is shown, and it lists three
        // goods.
        Activity live = run.follow();
        assertEquals("春季新品发布会", text(live, R.id.title));
        assertEquals(View.GONE, live.findViewById(R.id.push).getVisibility());
        assertEquals(View.VISIBLE, live.findViewById(R.id.living).getVisibility());
        assertEquals("(已添加3件）", text(live, R.id.count));
    }

    /** A Code 128 barcode of this code before the camera stand-in (-Dcamera.picture). */
    private static void showBarcode(String code) throws Exception {
        // Encodes the code as a Code 128 barcode and writes it as a binary PGM image. The header
        // is "P5", then the matrix's own width and height, then a maximum value of 255; after it
        // comes one byte per pixel, 0 for a bar and 255 for a space. The file's path then goes
        // into `camera.picture`.
        BitMatrix bars = new Code128Writer().encode(code, BarcodeFormat.CODE_128, 400, 120);
        ByteArrayOutputStream pgm = new ByteArrayOutputStream();
        pgm.write(("P5\n" + bars.getWidth() + " " + bars.getHeight() + "\n255\n").getBytes(StandardCharsets.US_ASCII));
        for (int y = 0; y < bars.getHeight(); y++)
            for (int x = 0; x < bars.getWidth(); x++) pgm.write(bars.get(x, y) ? 0 : 255);
        File file = File.createTempFile("barcode", ".pgm");
        file.deleteOnExit();
        Files.write(file.toPath(), pgm.toByteArray());
        System.setProperty("camera.picture", file.getPath());
    }

    /** A code of this style in stock on the server. */
    private String codeOf(String styleId) {
        // Returns the first `epcStock` entry in stock whose `sku` starts with the style and "_".
        // For example, style JX2405 matches "JX2405_…" but not "JX24050_…".
        for (Object o : onServer("epcStock")) {
            JSONObject e = (JSONObject) o;
            if (e.getString("sku").startsWith(styleId + "_") && e.getIntValue("inStock") == 1) return e.getString("code");
        }
        throw new AssertionError("no code of " + styleId);
    }

    private static ListView goods(Activity bag) {
        return list(bag, R.id.list_shop);
    }

    private static String goodsStyle(ListView goods, int n) {
        return rowText(goods, n, R.id.style);
    }

    @Test
    public void anAnnouncementIsMadeWithItsBagStoredAndGetsItsChatRoom() throws Exception {
        Activity lives = toAnnounceList();
        titleBar(lives, "新建");
        Activity add = run.follow();
        assertTrue(add instanceof AddLiveActivity);
        assertEquals(NetworkConst.PRIVATE_MALL, NetworkConst.MALL_TYLE);
        tap(add.findViewById(R.id.save));
        // Saving without a cover is refused first, so the cover is uploaded before any other field
        // is filled.
        assertEquals("请上传直播封面", AppRun.toast());

        File cover = file("cover.jpg", "the cover");
        pick(cover);
        tap(add.findViewById(R.id.cover));
        dialogText("相册");
        // The screen's `announce` object is read once. The upload fills its image URL later, so
        // the wait polls that same object.
        com.it.jinx.demo.live.bean.Announce made = ReflectionHelpers.getField(add, "announce");
        settleUntil(() -> made.getImgUrl() != null);
        assertEquals("the cover", new String(fetch(made.getImgUrl()), StandardCharsets.UTF_8));
        assertEquals(View.GONE, add.findViewById(R.id.tip).getVisibility());

        type(add, R.id.title, "夏季新品直播");
        AdapterView<?> labels = add.findViewById(R.id.grid_label);
        // Six labels; positions 0 and 3 are chosen. They are saved as tags "1,4", since positions
        // map to tags one higher, as `atMostThreeLabels` also shows.
        assertEquals(6, labels.getAdapter().getCount());
        labels.performItemClick(null, 0, 0);
        labels.performItemClick(null, 3, 3);

        tap(add.findViewById(R.id.time));
        // The wheels are set to 2027, 3, 15, 20 and 0. Later, the saved start time is compared
        // with a cleared `Calendar` set to `MARCH` in the default time zone, because `Calendar`
        // months count from zero.
        List<NumberPicker> wheels = find(dialog(), NumberPicker.class);
        wheels.get(0).setValue(2027);
        wheels.get(1).setValue(3);
        wheels.get(2).setValue(15);
        wheels.get(3).setValue(20);
        wheels.get(4).setValue(0);
        dialogText("确定");
        assertEquals("2027-03-15 20:00", text(add, R.id.time));

        tap(add.findViewById(R.id.anchor));
        // The anchor dialog lists two anchors; position 1 fills in the name and is saved as
        // `anchorId` 2.
        ListView anchors = find(dialog(), ListView.class).get(0);
        assertEquals(2, anchors.getAdapter().getCount());
        shadowOf(anchors).performItemClick(1);
        AppRun.settle();
        assertEquals("陈默", text(add, R.id.anchor));

        // The bag: goods by category, by name, by a scanned code; a good's details.
        Activity bag = run.click(R.id.add);
        // The bag starts with five goods. The category filter picks item 0 on the first level and
        // item 1 on the second, which leaves one good, JX2403, and it is added.
        assertTrue(bag instanceof BageListActivity);
        assertEquals(5, rows(goods(bag)).getCount());
        tap(bag.findViewById(R.id.sort));
        tap(bag.findViewById(R.id.one));
        List<ListView> levels = find(dialog(), ListView.class);
        shadowOf(levels.get(0)).performItemClick(0);
        shadowOf(levels.get(1)).performItemClick(1);
        AppRun.settle();
        assertEquals("上装--卫衣", text(bag, R.id.one));
        assertEquals(1, rows(goods(bag)).getCount());
        assertEquals("JX2403", goodsStyle(goods(bag), 0));
        tap(row(goods(bag), 0).findViewById(R.id.add));
        assertEquals("添加成功", AppRun.toast());

        row(goods(bag), 0).findViewById(R.id.cover).performClick();
        // The good's detail page is checked after `run.rotate`, then closed by its back button.
        Activity detail = run.rotate(run.follow());
        assertTrue(detail instanceof GoodDetailActivity);
        assertEquals("连帽卫衣", text(detail, R.id.stock));
        assertEquals("JX2403", text(detail, R.id.art));
        assertEquals("上装", text(detail, R.id.sort));
        assertEquals("颜色", text(detail, R.id.local_color));
        titleBar(detail, "返回");
        closed(detail);

        // Searching by name runs when the search key action is sent to `et_search`; "牛仔" leaves
        // only JX2402, which is added.
        tap(bag.findViewById(R.id.ts));
        type(bag, R.id.et_search, "牛仔");
        ((EditText) bag.findViewById(R.id.et_search)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        AppRun.settle();
        assertEquals(1, rows(goods(bag)).getCount());
        assertEquals("JX2402", goodsStyle(goods(bag), 0));
        tap(row(goods(bag), 0).findViewById(R.id.add));

        // The barcode of a JX2405 stock code is set before the scanner opens. Once the scanner
        // closes, the style appears in the search box, and that good is added.
        showBarcode(codeOf("JX2405"));
        tap(bag.findViewById(R.id.scan));
        Activity scanner = run.follow();
        closed(scanner);
        settleUntil(() -> "JX2405".equals(text(bag, R.id.et_search)));
        assertEquals(1, rows(goods(bag)).getCount());
        assertEquals("JX2405", goodsStyle(goods(bag), 0));
        tap(row(goods(bag), 0).findViewById(R.id.add));

        // The `select` tab shows the three chosen goods.
        tap(bag.findViewById(R.id.select));
        ListView chosen = (ListView) tab(bag, com.it.jinx.demo.live.SelectBagFragment.class).getView().findViewById(R.id.list);
        assertEquals(3, chosen.getAdapter().getCount());
        // Taken out of the bag, a good can be put in again from the goods list (loaded again since).
        ((EditText) bag.findViewById(R.id.et_search)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // The goods list is searched again so its add buttons reflect the bag: JX2405 is already
        // in it, so its add button is hidden. Deleting it from the chosen list shows the button
        // again, and adding it again brings the bag back to three.
        AppRun.settle();
        assertEquals(View.GONE, row(goods(bag), 0).findViewById(R.id.add).getVisibility());
        View scanned = chosen.getAdapter().getView(0, null, chosen);
        assertEquals("JX2405", ((TextView) scanned.findViewById(R.id.style)).getText().toString());
        tap(scanned.findViewById(R.id.delete));
        assertEquals(2, chosen.getAdapter().getCount());
        assertEquals(View.VISIBLE, row(goods(bag), 0).findViewById(R.id.add).getVisibility());
        tap(row(goods(bag), 0).findViewById(R.id.add));
        assertEquals(3, chosen.getAdapter().getCount());
        // A back press asks for confirmation; once the bag screen closes, the form shows the three
        // goods.
        bag.onBackPressed();
        AppRun.confirm();
        closed(bag);
        assertEquals("(已添加3件）", text(add, R.id.count));
        assertEquals(3, ((HorizontalListView) add.findViewById(R.id.hz_list)).getAdapter().getCount());

        // Saving stores it on the server, then its chat room is made and the form closes.
        tap(add.findViewById(R.id.save));
        // The new announcement gets id 14, after the 13 on the server. The expected goods list
        // puts the last one added first, the re-added JX2405.
        JSONObject saved = onServer("lives", 14);
        assertNotNull(saved);
        assertEquals("夏季新品直播", saved.getString("liveName"));
        assertEquals("WX_MALL", saved.getString("liveType"));
        assertEquals("1,4", saved.getString("liveTags"));
        assertEquals("JX2405,JX2402,JX2403", saved.getString("liveProducts"));
        assertEquals(2, saved.getIntValue("anchorId"));
        assertEquals(0, saved.getIntValue("liveStatus"));
        Calendar start = Calendar.getInstance();
        start.clear();
        start.set(2027, Calendar.MARCH, 15, 20, 0);
        assertEquals(start.getTimeInMillis(), saved.getLongValue("liveStartDate"));
        // Saving also creates a chat room whose key is checked here, before the form closes.
        assertTrue(MLVBLiveRoomImpl.rooms().containsKey("255214"));
        closed(add);

        // The list shows it first; its pencil edits it.
        back(lives);
        // Back on the list, the new announcement comes first with its two label texts. Its pencil
        // opens the same form filled in, and saving a new title updates id 14: its tags stay "1,4"
        // and there are still 14 announcements.
        ListView wx = liveList(lives, WxMallListFragment.class);
        assertEquals("直播主题：夏季新品直播", rowText(wx, 0, R.id.title));
        assertEquals("新品首发", rowText(wx, 0, R.id.label1));
        assertEquals("穿搭分享", rowText(wx, 0, R.id.label2));
        row(wx, 0).findViewById(R.id.editor).performClick();
        Activity edit = run.follow();
        assertTrue(edit instanceof AddLiveActivity);
        assertEquals("夏季新品直播", text(edit, R.id.title));
        assertEquals("陈默", text(edit, R.id.anchor));
        type(edit, R.id.title, "夏季新品首发直播");
        tap(edit.findViewById(R.id.save));
        assertEquals("夏季新品首发直播", onServer("lives", 14).getString("liveName"));
        assertEquals("1,4", onServer("lives", 14).getString("liveTags"));
        assertEquals(14, onServer("lives").size());
    }

    // ---- rules ---------------------------------------------------------------------------------

    @Test
    public void aLiveAnnouncementCannotBeDeleted() throws Exception {
        // The live row (status "直播中") refuses deletion in the app with a toast.
        Activity lives = toAnnounceList();
        ListView wx = liveList(lives, WxMallListFragment.class);
        View live = row(wx, 1);
        assertEquals("直播中", ((TextView) live.findViewById(R.id.status)).getText().toString());
        tap(live.findViewById(R.id.delete));
        assertEquals("直播中，无法删除", AppRun.toast());
        // Nor when the delete reaches the server anyway.
        JSONObject answer = post("/pubLiveInfo/deleteById", "{\"id\":10}");
        // The server refuses a direct delete of id 10 with `status` 500 and the same message; the
        // record stays and the list still has 10 rows.
        assertEquals(500, answer.getIntValue("status"));
        assertEquals("直播中，无法删除", answer.getString("message"));
        assertNotNull(onServer("lives", 10));
        assertEquals(10, rows(wx).getCount());
    }

    @Test
    public void atMostThreeLabels() throws Exception {
        Activity lives = toAnnounceList();
        titleBar(lives, "新建");
        Activity add = run.follow();
        AdapterView<?> labels = add.findViewById(R.id.grid_label);
        // Clicks positions 0 to 3. The fourth click is refused, so the tags stay `[1, 2, 3]`, item
        // 2 is selected and item 3 is not.
        for (int i = 0; i < 4; i++) labels.performItemClick(null, i, i);
        assertEquals("最多选择3个标签", AppRun.toast());
        List<Integer> chosen = ReflectionHelpers.getField(add, "tags");
        assertEquals(Arrays.asList(1, 2, 3), chosen);
        assertTrue(((com.it.jinx.demo.live.bean.Label) labels.getAdapter().getItem(2)).isSelect());
        assertFalse(((com.it.jinx.demo.live.bean.Label) labels.getAdapter().getItem(3)).isSelect());
        // The server refuses four as well.
        JSONObject answer = post("/pubLiveInfo/saveOrUpdate", "{\"imgUrl\":\"http://images.example/live/x.jpg\",\"liveName\":\"四个标签\","
                + "\"liveTags\":\"1,2,3,4\",\"liveType\":\"WX_MALL\",\"tradeareaId\":\"1\",\"anchorId\":1}");
        // The server refuses four tags with the same message, and the count stays at the 13
        // announcements.
        assertEquals("最多选择3个标签", answer.getString("message"));
        assertEquals(13, onServer("lives").size());
    }

    @Test
    public void anAnchorsApplicationNeedsItsPhotos() throws Exception {
        // With only the head photo uploaded, saving is refused and the form stays open.
        Activity list = toAnchorList();
        Activity apply = run.click(R.id.add);
        type(apply, R.id.name, "周末");
        type(apply, R.id.phone, "13900000031");
        type(apply, R.id.height, "170");
        type(apply, R.id.weight, "55");
        pick(file("head.jpg", "head"));
        tap(apply.findViewById(R.id.head));
        dialogText("相册");
        settleUntil(() -> ReflectionHelpers.getField(apply, "img1") != null);
        tap(apply.findViewById(R.id.apply));
        assertEquals("请将生活照上传完整", AppRun.toast());
        assertFalse(apply.isFinishing());
        // The server asks for them too: life photos, the video, both sides of the ID card.
        String anchor = "{\"name\":\"周末\",\"phone\":\"13900000031\",\"stature\":170,\"weight\":55,\"imgUrl\":\"h.jpg\",\"photos\":[";
        // The server checks in order: first the three life photos (type 0), then the video (type
        // 2), then both sides of the ID card (type 1). A single type-1 photo is still refused, and
        // the anchor count stays at 4.
        String life = "{\"imgUrl\":\"1.jpg\",\"imgType\":0},{\"imgUrl\":\"2.jpg\",\"imgType\":0},{\"imgUrl\":\"3.jpg\",\"imgType\":0}";
        assertEquals("请将生活照上传完整", post("/pubAnchorInfo/saveOrUpdate", anchor + "]}").getString("message"));
        assertEquals("请上传主播认证视频", post("/pubAnchorInfo/saveOrUpdate", anchor + life + "]}").getString("message"));
        assertEquals("请上传主播身份证正反面", post("/pubAnchorInfo/saveOrUpdate",
                anchor + life + ",{\"imgUrl\":\"v.mp4\",\"imgType\":2},{\"imgUrl\":\"c.jpg\",\"imgType\":1}]}").getString("message"));
        assertEquals(4, onServer("anchors").size());
    }
}
