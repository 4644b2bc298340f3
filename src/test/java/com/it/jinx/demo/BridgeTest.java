/*
 * Calls the JavaScript interface that MainWebActivity registers on its WebView, exactly as the
 * page would, and checks what each call leads to. It looks for a started screen or intent, a
 * toast, a dialog, a preference, an upload on the local server, a Bluetooth print job, or a script
 * evaluated back into the page. Each test starts logged in on MainWebActivity with camera and
 * storage granted. Because the bridge drops calls that come quickly one after another, later()
 * resets its click timestamps before most calls. AppRun.settle runs posted work before anything is
 * read back.
 */
package com.it.jinx.demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.VideoView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.oned.Code128Writer;
import com.igexin.sdk.PushManager;
import com.it.jinx.demo.activity.BatCodeActivity;
import com.it.jinx.demo.activity.HighBatActivity;
import com.it.jinx.demo.activity.MainWebActivity;
import com.it.jinx.demo.activity.MirrorBatActivity;
import com.it.jinx.demo.activity.info.InfoActivity;
import com.it.jinx.demo.activity.login.LoginActivity;
import com.it.jinx.demo.constant.JSInterface;
import com.it.jinx.demo.constant.NetworkConst;
import com.it.jinx.demo.live.LiveAnnounceActivity;
import com.it.jinx.demo.live.anchor.AnchorListActivity;
import com.it.jinx.demo.mirror.MirrorBannerActivity;
import com.it.jinx.demo.push.MyIntentService;
import com.it.jinx.demo.push.MyPushService;
import com.it.jinx.demo.utils.JXUtils;
import com.it.jinx.demo.utils.PrefUtil;
import com.it.jinx.demo.zxing.android.CaptureActivity;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import devices.Printer;
import devices.ShadowLinkSocket;
import erp.BatApi;
import erp.InfoApi;

/**
 * The H5 bridge (jobs.md 8-11, 34): the page's calls made on the object MainWebActivity adds to its
 * WebView, as the page makes them, and what comes back to the page (its functions called on the
 * WebView).
 */
@RunWith(RobolectricTestRunner.class)
public class BridgeTest {
    /**
     * start is an address of a Bluetooth device.
     */
    private static final String PRINTER = "00:11:22:33:44:B1";
    private final AppRun run = new AppRun();
    private MainWebActivity main;
    private JSInterface bridge;

    /**
     * loggedIn leaves MainWebActivity current. The permissions are granted so that photo calls go
     * straight to the chooser; the permission test revokes CAMERA again.
     */
    @Before
    public void start() {
        main = (MainWebActivity) run.loggedIn();
        bridge = bridge(main);
        shadowOf(run.current().getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * mA100 is a static field on BatCodeActivity and outlives the test. It is cleared here so the
     * next test does not find a handheld already connected.
     */
    @After
    public void stop() {
        ReflectionHelpers.setStaticField(BatCodeActivity.class, "mA100", null);
        run.stop();
    }

    /** The bridge as the page finds it: the object added to the X5 WebView's system WebView. */
    static JSInterface bridge(Activity main) {
        // The interface is looked up by the same name, MainWebActivity.BRIDGE, that the activity
        // registers it under. It is null if nothing was added under that name.
        return (JSInterface) shadowOf(webView(main)).getJavascriptInterface(MainWebActivity.BRIDGE);
    }

    /**
     * The X5 view wraps a platform WebView, returned by getView. Robolectric records added
     * interfaces and evaluated scripts on that inner view, so both lookups go through it.
     */
    private static android.webkit.WebView webView(Activity main) {
        com.tencent.smtt.sdk.WebView x5 = main.findViewById(R.id.wb);
        return (android.webkit.WebView) x5.getView();
    }

    /** The page's last function call by the app. */
    private String pageCall() {
        // Settling first lets posted evaluate calls run. Only the latest script is kept, so an
        // earlier call is lost if another follows before this runs. The result is null if the page
        // was never called, which pushIsDroppedWhenTurnedOff relies on.
        AppRun.settle();
        return shadowOf(webView(main)).getLastEvaluatedJavascript();
    }

    /** The string arguments of the page's last call, which must be to this function. */
    private List<String> pageArgs(String function) {
        // For example, window.onScanCode && window.onScanCode("X") loses its head and its final
        // ")", and is parsed as the JSON array ["X"]. A call with two arguments, as onImages
        // makes, gives two strings.
        String call = pageCall();
        String head = "window." + function + " && window." + function + "(";
        assertTrue(call, call != null && call.startsWith(head) && call.endsWith(")"));
        return JSON.parseArray("[" + call.substring(head.length(), call.length() - 1) + "]", String.class);
    }

    /** Lets the bridge take the next call at once (it drops calls made in quick succession). */
    private static void later() {
        // With both timestamps at zero, the time since the last click looks very large, so the
        // throttle lets the next call through.
        ReflectionHelpers.setStaticField(JXUtils.class, "lastClick", 0L);
        ReflectionHelpers.setStaticField(JXUtils.class, "lastLongClick", 0L);
    }

    /** The screen class started since the last look, or null; the start is taken off the list. */
    private static String started() {
        // getNextStartedActivity removes the intent it returns. An intent with only an action,
        // such as a dial, has no component and so also gives null here.
        Intent next = startedIntent();
        return next == null || next.getComponent() == null ? null : next.getComponent().getClassName();
    }

    private static Intent startedIntent() {
        AppRun.settle();
        return shadowOf((android.app.Application) AppRun.app()).getNextStartedActivity();
    }

    // ---- job 1: the bridge joined ----

    @Test
    public void eachNavigationCallOpensItsScreen() {
        // toLogin and close are called without later(). The assertions show that they still act:
        // the login screen opens, TOKEN is emptied, and the main screen finishes.
        assertNotNull(bridge);
        later();
        bridge.toInventory();
        assertEquals(com.it.jinx.demo.inventory.MainActivity.class.getName(), started());
        later();
        bridge.toInfo();
        assertEquals(InfoActivity.class.getName(), started());
        later();
        bridge.toMirror();
        assertEquals(MirrorBannerActivity.class.getName(), started());
        later();
        bridge.toAnchorList();
        assertEquals(AnchorListActivity.class.getName(), started());
        later();
        bridge.toAnnpounceList();
        assertEquals(LiveAnnounceActivity.class.getName(), started());

        bridge.toLogin();
        assertEquals(LoginActivity.class.getName(), started());
        assertEquals("登录已失效，请重新登录", AppRun.toast());
        assertEquals("", PrefUtil.getString("TOKEN", ""));

        bridge.close();
        assertTrue(main.isFinishing());
    }

    @Test
    public void toBatOpensTheReaderOfTheSettingWithThePagesJson() {
        // The BATMODE preference chooses the screen, and the page's JSON is passed on unchanged as
        // the "JSON" extra. For the last mode nothing starts, and no dialog may be left showing.
        String json = "{\"type\":0,\"url\":\"" + BatApi.PATH + "\",\"warehouseId\":\"21\",\"stockOprType\":\"1\"}";
        String[][] modes = {{"手持拍", BatCodeActivity.class.getName()}, {"高频读写器", HighBatActivity.class.getName()},
                {"大屏读写器", MirrorBatActivity.class.getName()}, {"不使用", null}};
        for (String[] mode : modes) {
            PrefUtil.putString("BATMODE", mode[0]);
            later();
            bridge.toBat(json);
            Intent intent = startedIntent();
            assertEquals(mode[1], intent == null ? null : intent.getComponent().getClassName());
            if (intent != null) assertEquals(json, intent.getStringExtra("JSON"));
            else assertFalse(ShadowDialog.getLatestDialog().isShowing());
        }
    }

    @Test
    public void aBatchCaptureGoesBackToThePage() {
        // Saving the reader address first lets the capture screen connect without the picker, so
        // follow() lands on BatCodeActivity itself. The two start taps read the one tag. The page
        // then gets onBatJson with status 200 and a count of 1.
        AppRun.reader(AppRun.epc("00110100001FF"));
        PrefUtil.putString("MY_BAT_ADDRESS", AppRun.READER);
        PrefUtil.putString("BATMODE", "手持拍");
        later();
        bridge.toBat("{\"type\":0,\"url\":\"" + BatApi.PATH + "\",\"warehouseId\":\"21\",\"stockOprType\":\"1\"}");
        Activity bat = run.follow();
        assertTrue(bat instanceof BatCodeActivity);
        bat.findViewById(R.id.start).performClick();
        AppRun.settle();
        bat.findViewById(R.id.start).performClick();
        AppRun.settle();
        bat.findViewById(R.id.save).performClick();
        AppRun.confirm();
        assertTrue(bat.isFinishing());

        JSONObject answer = JSON.parseObject(pageArgs("onBatJson").get(0));
        assertEquals(200, answer.getIntValue("status"));
        assertEquals(1, answer.getJSONObject("data").getIntValue("count"));
    }

    // ---- job 2: the small helpers ----

    @Test
    public void theSmallHelpersServeThePage() {
        // The token is expected to be non-empty. The user info is expected to carry the logged-in
        // phone.
        assertEquals(NetworkConst.TOKEN, bridge.getToken());
        assertFalse(bridge.getToken().isEmpty());
        assertEquals("13800000001", JSON.parseObject(bridge.getUserInfo()).getString("phone"));

        bridge.showToast("你好");
        AppRun.settle();
        assertEquals("你好", AppRun.toast());

        // The provider is asked once for each media source that is prepared, so the count shows
        // that voice() played exactly one sound.
        AtomicInteger sounds = new AtomicInteger();
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            sounds.incrementAndGet();
            return new ShadowMediaPlayer.MediaInfo();
        });
        bridge.voice();
        assertEquals(1, sounds.get());

        JSONObject device = JSON.parseObject(bridge.getDeviceInfo());
        assertEquals(JXUtils.getSystemModel(), device.getString("phone"));
        assertTrue(device.containsKey("macAddress") && device.containsKey("ipAddress"));

        // A key that was never saved reads back as "", not null.
        assertEquals("", bridge.getWebJson("cart"));
        bridge.saveWebJson("cart", "{\"n\":2}");
        assertEquals("{\"n\":2}", bridge.getWebJson("cart"));

        ClipboardManager clipboard = (ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText("code", "XS001"));
        bridge.clearClipboard();
        // An empty clip or a null text are both accepted as cleared.
        assertTrue(clipboard.getText() == null || clipboard.getText().length() == 0);

        // Both calls start intents without a component, so they are checked by action and data.
        bridge.callPhone("13800000002");
        Intent dial = startedIntent();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13800000002", dial.getDataString());
        bridge.sendMsg("13800000002", "到货了");
        Intent sms = startedIntent();
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        assertEquals("smsto:13800000002", sms.getDataString());
        assertEquals("到货了", sms.getStringExtra("sms_body"));

        // The argument is split on "|" into title, description and url, in that order. The targets
        // are WeChat and its moments.
        bridge.share("新品|春装上新|https://shop.example/new");
        ShareAction shared = ShareAction.lastOpened();
        assertEquals(Arrays.asList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE), shared.getTargets());
        assertEquals("https://shop.example/new", shared.getWeb().getUrl());
        assertEquals("新品", shared.getWeb().getTitle());
        assertEquals("春装上新", shared.getWeb().getDescription());
        bridge.share_activity("{\"title\":\"秒杀\",\"content\":\"今晚八点\",\"url\":\"https://shop.example/a\",\"img\":\"https://shop.example/a.jpg\"}");
        assertEquals("https://shop.example/a.jpg", ShareAction.lastOpened().getWeb().getThumb().url);
    }

    // ---- job 3: scan, photos, video, save image ----

    @Test
    public void aScannedBarcodeGoesBackToThePage() throws Exception {
        // The camera screen decodes the barcode picture from showBarcode and finishes with a
        // result. The test delivers that result to main by hand, since nothing else would. The
        // code then reaches the page through onScanCode, and the isScan flag is cleared
        // afterwards.
        showBarcode("00110100001FF");
        later();
        bridge.scanCode();
        AppRun.settle();
        Intent scan = shadowOf(main).peekNextStartedActivityForResult().intent;
        Activity capture = run.follow();
        assertTrue(capture instanceof CaptureActivity);
        assertTrue(capture.isFinishing());
        shadowOf(main).receiveResult(scan, shadowOf(capture).getResultCode(), shadowOf(capture).getResultIntent());
        assertEquals(Arrays.asList("00110100001FF"), pageArgs("onScanCode"));
        assertFalse(NetworkConst.isScan);
    }

    /** Chooses camera (0) or gallery (1) in the dialog the page's photo call opens. */
    private static void choose(int item) {
        AppRun.settle();
        android.app.AlertDialog chooser = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("[拍照, 相册]", Arrays.toString(shadowOf(chooser).getItems()));
        shadowOf(chooser).clickOnItem(item);
    }

    /**
     * onImages is called with a JSON array of the uploaded urls first, and the caller's JSON
     * second.
     */
    private List<String> uploadedUrls(String json) {
        List<String> args = pageArgs("onImages");
        assertEquals(json, args.get(1));
        return JSON.parseArray(args.get(0), String.class);
    }

    /**
     * A camera photo comes from the picture that showBarcode set. Uploads land under the server's
     * url, in a folder chosen by the call: "/H5/" for showCamera and "/ACTIVITY/" for
     * showCameraActivity. Calls made without JSON hand back "".
     */
    @Test
    public void photosFromTheCameraOrTheGalleryAreUploadedForThePage() throws Exception {
        showBarcode("00110100001FF");
        later();
        bridge.showCamera(1, "{\"field\":\"cover\"}");
        choose(0);
        List<String> urls = uploadedUrls("{\"field\":\"cover\"}");
        assertEquals(1, urls.size());
        assertTrue(urls.get(0), urls.get(0).startsWith(run.server.url() + "/") && urls.get(0).contains("/H5/"));

        later();
        bridge.showCameraWater();
        choose(0);
        assertEquals(1, uploadedUrls("").size());

        // The watermark was for that one upload: a PNG from the gallery arrives unchanged.
        File a = File.createTempFile("shirt", ".png"), b = File.createTempFile("jeans", ".jpg");
        try (java.io.FileOutputStream png = new java.io.FileOutputStream(a)) {
            android.graphics.Bitmap.createBitmap(8, 8, android.graphics.Bitmap.Config.ARGB_8888)
                    .compress(android.graphics.Bitmap.CompressFormat.PNG, 100, png);
        }
        Files.write(b.toPath(), new byte[]{4, 5, 6});
        // The gallery picks these files, given as a comma-separated list of paths.
        System.setProperty(com.yuyh.library.imgsel.ISNav.PICK, a.getPath() + "," + b.getPath());
        later();
        bridge.showCameraActivity(2);
        choose(1);
        urls = uploadedUrls("");
        assertEquals(2, urls.size());
        assertTrue(urls.get(0), urls.get(0).contains("/ACTIVITY/"));
        // The PNG and the three arbitrary bytes must come back byte for byte, which shows that the
        // watermark from showCameraWater was not applied to the gallery files.
        assertTrue(Arrays.equals(Files.readAllBytes(a.toPath()), read(urls.get(0))));
        assertTrue(Arrays.equals(new byte[]{4, 5, 6}, read(urls.get(1))));
    }

    /**
     * Reads the whole response body. read returns -1 at the end of the stream, which ends the
     * loop.
     */
    private static byte[] read(String url) throws Exception {
        try (java.io.InputStream in = new java.net.URL(url).openStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
            return out.toByteArray();
        }
    }

    /**
     * The player is a VideoView somewhere inside the latest dialog. It is found by a depth-first
     * search of the dialog's decor view.
     */
    @Test
    public void aVideoPlaysFullScreen() {
        later();
        bridge.openVideo("https://media.example/show.mp4");
        AppRun.settle();
        VideoView video = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), VideoView.class);
        assertNotNull(video);
        assertEquals("https://media.example/show.mp4", shadowOf(video).getVideoURIString());
    }

    @Test
    public void aSavedImageLandsInTheGallery() throws Exception {
        // The bytes begin with the PNG signature. The test expects the copy to sit in
        // Pictures/JinX, to match byte for byte, and to have its path passed to onImageSaved.
        File picture = File.createTempFile("poster", ".png");
        Files.write(picture.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G', 1, 2, 3});
        bridge.saveImg(picture.toURI().toString());
        File saved = new File(pageArgs("onImageSaved").get(0));
        assertEquals("图片已保存到相册", AppRun.toast());
        assertTrue(saved.getPath(), saved.getParentFile().getPath().endsWith("Pictures/JinX"));
        assertTrue(Arrays.equals(Files.readAllBytes(picture.toPath()), Files.readAllBytes(saved.toPath())));
    }

    @Test
    public void withoutTheCameraPermissionThePageIsSentToTheSettings() {
        shadowOf(main.getApplication()).denyPermissions(Manifest.permission.CAMERA);
        ShadowAlertDialog.reset();
        later();
        bridge.showCamera();
        AppRun.settle();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        main.onRequestPermissionsResult(2, new String[]{Manifest.permission.CAMERA},
                new int[]{PackageManager.PERMISSION_DENIED});
        AppRun.settle();
        assertEquals("请在设置中允许相机和存储权限", AppRun.toast());
        assertEquals(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS, startedIntent().getAction());
    }

    // ---- job 4: print ----

    private static final String RECEIPT = "{\"title\":\"销售小票\",\"lines\":[\"单号：XS001\",[\"日期\",\"2024-05-01\"]],"
            + "\"columns\":[\"商品\",\"数量\",\"金额\"],\"rows\":[[\"T恤 白 M\",\"2\",\"198.00\"],[\"牛仔裤 蓝 32 水洗直筒款\",\"1\",\"299.00\"]],"
            + "\"footer\":[\"谢谢惠顾\"]}";

    /**
     * The Bluetooth adapter is enabled, so BTprint connects at once instead of turning Bluetooth
     * on.
     */
    private static Printer printer() {
        BluetoothAdapter bt = BluetoothAdapter.getDefaultAdapter();
        shadowOf(bt).setEnabled(true);
        Printer printer = new Printer();
        ShadowLinkSocket.Devices.attach(PRINTER, printer);
        return printer;
    }

    @Test
    public void aReceiptIsPrintedOnTheBluetoothPrinter() throws Exception {
        // BLU_LENGTH sets the paper width in dots. Printing runs off the main thread, so the test
        // waits up to five seconds for the job. The assertions expect one cut, a label and value
        // on one line, and the row's three columns separated by spaces.
        Printer printer = printer();
        NetworkConst.BLU_LENGTH = 785;
        later();
        bridge.BTprint(RECEIPT, PRINTER);
        assertTrue(printer.awaitJobs(1, 5000));
        AppRun.settle();
        assertEquals("打印完成", AppRun.toast());
        assertEquals(785, printer.width());
        assertEquals(1, printer.cuts());
        List<String> lines = printer.lines();
        assertEquals("销售小票", lines.get(0));
        assertEquals("单号：XS001", lines.get(1));
        assertTrue(lines.get(2).startsWith("日期") && lines.get(2).endsWith("2024-05-01"));
        assertTrue(lines.contains("谢谢惠顾"));
        String row = lines.stream().filter(l -> l.startsWith("T恤")).findFirst().get();
        assertTrue(row, row.matches("T恤 白 M +2 +198\\.00"));
    }

    @Test
    public void printRules() throws Exception {
        // width() counts a wide character as two columns.
        Printer printer = printer();
        // 80 mm paper: 569 dots, 47 columns, the long name wraps.
        NetworkConst.BLU_LENGTH = 569;
        later();
        bridge.BTprint(RECEIPT, PRINTER);
        assertTrue(printer.awaitJobs(1, 5000));
        assertEquals(569, printer.width());
        for (String line : printer.lines()) assertTrue(line, width(line) <= 47);

        // No printer at the address.
        later();
        bridge.BTprint(RECEIPT, "00:11:22:33:44:B2");
        // The failed connection is reported from another thread, so the test settles up to 50
        // times until the toast appears.
        for (int i = 0; i < 50 && !"打印机连接失败".equals(AppRun.toast()); i++) AppRun.settle();
        assertEquals("打印机连接失败", AppRun.toast());

        // Bluetooth off: the bridge turns it on and prints nothing; the page asks again.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
        later();
        bridge.BTprint(RECEIPT, PRINTER);
        AppRun.settle();
        assertTrue(BluetoothAdapter.getDefaultAdapter().isEnabled());
        // The job count is still the one job from the first print, so nothing was printed while
        // Bluetooth was off.
        assertEquals(1, printer.jobs());
    }

    /**
     * ASCII characters count as one column and all others as two. For example, "T恤" measures 1 + 2
     * = 3.
     */
    private static int width(String text) {
        int w = 0;
        for (char c : text.toCharArray()) w += c < 0x80 ? 1 : 2;
        return w;
    }

    // ---- job 7: push messages ----

    /** The Getui SDK started as the Application starts it. */
    private static void startPush() {
        // registerPushIntentService decides which service receives messages, and deliver() builds
        // that service.
        PushManager.getInstance().initialize(AppRun.app(), MyPushService.class);
        PushManager.getInstance().registerPushIntentService(AppRun.app(), MyIntentService.class);
    }

    /** The push service's delivery of a transparent message: the intent service runs it. */
    private static boolean deliver(String payload) {
        // transmit returns false when push is turned off. The app's intent service is then never
        // started, so no page call follows.
        boolean sent = PushManager.getInstance().transmit(AppRun.app(), payload.getBytes(StandardCharsets.UTF_8));
        Intent service = shadowOf((android.app.Application) AppRun.app()).getNextStartedService();
        // A started service is only recorded, not run, so the service is built and given one start
        // command here.
        if (service != null) Robolectric.buildService(MyIntentService.class, service).create().startCommand(0, 1);
        return sent;
    }

    @Test
    public void aPushMessageReachesThePageAndIsMarkedRead() {
        startPush();
        // The message is created on the server first, so the id the app marks as read exists
        // there. Its status is 1 once it has been marked read. That request runs in the
        // background, hence up to 20 settles.
        String id = InfoApi.message(run.server, "255", String.valueOf(NetworkConst.ID), "1", "XS001", "新的销售单");
        assertTrue(deliver("{\"id\":\"" + id + "\",\"type\":\"1\",\"billNo\":\"XS001\"}"));
        JSONObject message = JSON.parseObject(pageArgs("onPushMessage").get(0));
        assertEquals(id, message.getString("id"));
        assertEquals("XS001", message.getString("billNo"));
        for (int i = 0; i < 20 && InfoApi.status(run.server, "255", id) != 1; i++) AppRun.settle();
        assertEquals(1, InfoApi.status(run.server, "255", id));
    }

    @Test
    public void pushIsDroppedWhenTurnedOff() {
        startPush();
        PushManager.getInstance().turnOffPush(AppRun.app());
        assertFalse(deliver("{\"id\":\"1\",\"type\":\"1\",\"billNo\":\"XS001\"}"));
        assertNull(pageCall());
    }

    // ---- helpers ----

    /** Puts a Code 128 barcode of this code before the camera stand-in, as a P5 PGM picture. */
    static void showBarcode(String code) throws Exception {
        // The matrix is asked for 400 by 120, but the header uses the matrix's real size. Each
        // pixel becomes one byte, 0 for a bar and 255 for a space. The picture is found through
        // the "camera.picture" system property.
        BitMatrix bars = new Code128Writer().encode(code, BarcodeFormat.CODE_128, 400, 120);
        ByteArrayOutputStream pgm = new ByteArrayOutputStream();
        pgm.write(("P5\n" + bars.getWidth() + " " + bars.getHeight() + "\n255\n").getBytes());
        for (int y = 0; y < bars.getHeight(); y++)
            for (int x = 0; x < bars.getWidth(); x++) pgm.write(bars.get(x, y) ? 0 : 255);
        File file = File.createTempFile("barcode", ".pgm");
        file.deleteOnExit();
        Files.write(file.toPath(), pgm.toByteArray());
        System.setProperty("camera.picture", file.getPath());
    }

    /**
     * Depth first, the root included. The first match is returned, or null if there is none.
     */
    static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) return type.cast(view);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                T found = find(group.getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }
}
