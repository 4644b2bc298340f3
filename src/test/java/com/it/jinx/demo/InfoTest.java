/*
 * Tests the profile screen reached from the main web page's bridge: its fields, the device
 * settings it saves to preferences, cache clearing, version check, sharing, logout and password
 * reset by SMS code. start() logs in through AppRun and builds a JSInterface bridge on the
 * returned main screen, and each test opens the profile through bridge.toInfo() and follows the
 * activity it starts. Sessions, sent codes and update requests live in run.server, so the
 * assertions check the server as well as the screen, and stop() ends the run after each test.
 */
package com.it.jinx.demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.igexin.sdk.PushManager;
import com.it.jinx.demo.activity.BatCodeActivity;
import com.it.jinx.demo.activity.MainWebActivity;
import com.it.jinx.demo.activity.info.InfoActivity;
import com.it.jinx.demo.activity.info.ResetActivity;
import com.it.jinx.demo.activity.login.LoginActivity;
import com.it.jinx.demo.constant.JSInterface;
import com.it.jinx.demo.constant.NetworkConst;
import com.it.jinx.demo.utils.JXUtils;
import com.it.jinx.demo.utils.PrefUtil;
import com.umeng.socialize.ShareAction;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import erp.InfoApi;

/** Profile and settings (jobs.md 6) and the new password (jobs.md 7), from the main screen. */
@RunWith(RobolectricTestRunner.class)
public class InfoTest {
    /**
     * Phone of the logged-in user; both the profile and the reset screen show it, and the reset
     * code is looked up on the server by it.
     */
    private static final String PHONE = "13800000001";
    private final AppRun run = new AppRun();
    /**
     * The screen after login; the tests launch BatCodeActivity from it through the bridge and
     * check that it is finishing after logout.
     */
    private Activity main;
    private JSInterface bridge;

    @Before
    public void start() {
        // Login has to come first, because the bridge is built on the screen it returns.
        main = run.loggedIn();
        bridge = BridgeTest.bridge(main);
    }

    @After
    public void stop() {
        run.stop();
    }

    /** Opens the profile as the page's toInfo() does. */
    private InfoActivity info() {
        bridge.toInfo();
        // follow returns the activity the call started, which must be the profile.
        Activity info = run.follow();
        assertTrue(info instanceof InfoActivity);
        return (InfoActivity) info;
    }

    private String text(int id) {
        return ((TextView) run.current().findViewById(id)).getText().toString();
    }

    /** Picks a row of the picker a settings row opens. */
    private void pick(int row, int item) {
        run.click(row);
        // The row opens a dialog; the first ListView in its decor view is found and the given item
        // clicked.
        Dialog picker = ShadowDialog.getLatestDialog();
        shadowOf((ListView) BridgeTest.find(picker.getWindow().getDecorView(), ListView.class)).performItemClick(item);
        AppRun.settle();
    }

    @Test
    public void theProfileShowsTheUserAndSavesTheDeviceChoices() {
        info();
        assertEquals("张店长", text(R.id.name));
        assertEquals(PHONE, text(R.id.phone));
        assertEquals("金鑫服饰", text(R.id.unit));
        assertEquals("旗舰店", text(R.id.shop));
        assertEquals("管理员", text(R.id.role));
        // The expected time is formatted with the app's own JXUtils.dateToString rather than
        // written as a literal, so both sides use the same formatting.
        assertEquals(JXUtils.dateToString(1767225600000L), text(R.id.time));
        assertEquals("V 1.0", text(R.id.version));
        assertEquals("不使用", text(R.id.is_bat));
        assertEquals("摄像头", text(R.id.is_scan));
        assertEquals("110mm", text(R.id.ble_len));

        // Item 1 is the second option of each picker; each choice is written to preferences, and
        // the bat choice is also seen by the bridge's getBatFlag.
        pick(R.id.ll_bat, 1);
        assertEquals("手持拍", text(R.id.is_bat));
        assertEquals("手持拍", PrefUtil.getString("BATMODE", ""));
        assertTrue(bridge.getBatFlag());
        pick(R.id.ll_scan, 1);
        assertEquals("蓝牙扫码枪", PrefUtil.getString("SCANMODE", ""));
        assertTrue(PrefUtil.getBoolean("ISSCAN", false));
        // The 80mm choice writes 569 both to the BLU_LENGTH preference and to the static
        // NetworkConst.BLU_LENGTH.
        pick(R.id.ll_ble, 1);
        assertEquals("80mm", text(R.id.ble_len));
        assertEquals(569, PrefUtil.getInt("BLU_LENGTH", 0));
        assertEquals(569, NetworkConst.BLU_LENGTH);

        // The reader chosen is the one the page's toBat opens.
        ReflectionHelpers.setStaticField(JXUtils.class, "lastLongClick", 0L);
        bridge.toBat("{\"type\":0}");
        AppRun.settle();
        assertEquals(BatCodeActivity.class.getName(),
                shadowOf(main.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theCacheIsMeasuredAndCleared() throws Exception {
        // A 3 KB file makes the shown size at least 3 KB; the pattern accepts 3 to 9 KB, two or
        // more digits of KB, or any MB value, since other cache files may add to it.
        File cached = new File(AppRun.app().getCacheDir(), "img/poster.jpg");
        cached.getParentFile().mkdirs();
        Files.write(cached.toPath(), new byte[3 * 1024]);
        info();
        assertTrue(text(R.id.cache), text(R.id.cache).matches("[3-9](\\.\\d+)?KB|\\d{2,}(\\.\\d+)?KB|[\\d.]+MB"));
        // After confirming, the label reads 0K and the whole cache directory is empty, not only
        // the file written here.
        run.click(R.id.ll_cache);
        AppRun.confirm();
        assertEquals("0K", text(R.id.cache));
        assertFalse(cached.exists());
        assertEquals(0, AppRun.app().getCacheDir().listFiles().length);
    }

    @Test
    public void theVersionCheckReadsTheUpdateJsonOfTheSetting() {
        // The version check reads its URL from this preference, so pointing it at the test
        // server's update path makes the server record each request.
        PrefUtil.putString("UPDATE_URL", run.server.url() + InfoApi.UPDATE_PATH);
        info();
        // Nothing published: no tip.
        run.click(R.id.ll_version);
        // With nothing published, one POST is made and no toast is checked.
        assertEquals(Arrays.asList("POST"), InfoApi.updateRequests(run.server));

        // Publishing the same version the profile shows, 1.0, gives the up-to-date toast.
        InfoApi.publish(run.server, "1.0", "", "");
        run.click(R.id.ll_version);
        assertEquals("当前已是最新版本，无需更新", AppRun.toast());

        // A newer version: the update library fetches the JSON again to offer it.
        InfoApi.publish(run.server, "1.1.0", run.server.url() + "/anon/jinx-1.1.0.apk", "修复问题");
        // The requests add up across clicks: one POST per click makes three, plus a GET from the
        // update library once a newer version exists.
        run.click(R.id.ll_version);
        assertEquals(Arrays.asList("POST", "POST", "POST", "GET"), InfoApi.updateRequests(run.server));
    }

    @Test
    public void theAppIsShared() {
        info();
        run.click(R.id.ll_share);
        assertEquals("https://www.cloud.example/indexs/index.html", ShareAction.lastOpened().getWeb().getUrl());
        assertEquals("示例智能", ShareAction.lastOpened().getWeb().getTitle());
    }

    @Test
    public void logOutEndsTheSessionOnTheServerAndOpensTheLoginScreen() {
        // The token is kept before logout so the server session can be checked afterwards.
        String token = NetworkConst.TOKEN;
        assertTrue(run.server.data.session(token) != null);
        info();
        run.click(R.id.exit);
        AppRun.confirm();
        assertTrue(run.follow() instanceof LoginActivity);
        assertEquals("退出成功", AppRun.toast());
        // Logout removes the server session, the stored token and the push alias, and finishes the
        // main screen.
        assertNull(run.server.data.session(token));
        assertEquals("", PrefUtil.getString("TOKEN", ""));
        assertNull(PushManager.getInstance().getAlias());
        assertTrue(main.isFinishing());
    }

    /** Drags the slide-to-verify bar of the code dialog to its end. */
    private void slide() {
        // The bar is set to its maximum and the stop-tracking callback is called by hand, since
        // setProgress does not call onStopTrackingTouch.
        SeekBar bar = ShadowDialog.getLatestDialog().findViewById(R.id.sb_progress);
        bar.setProgress(bar.getMax());
        shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
        AppRun.settle();
    }

    @Test
    public void aNewPasswordBySmsCodeLogsInAfterwards() {
        info();
        assertTrue(run.click(R.id.to_reset) instanceof ResetActivity);
        assertEquals(PHONE, text(R.id.phone));
        run.click(R.id.get_code);
        slide();
        assertEquals("验证码已发送", AppRun.toast());
        // The code actually sent, read from the server for purpose RESET and this phone.
        String code = run.server.data.lastCode("RESET", PHONE);

        // The five-digit code gets one message, while a wrong six-digit code gets a different one
        // below, and only once the two passwords match.
        run.type(R.id.code, "12345");
        run.click(R.id.complete);
        assertEquals("请输入正确的验证码", AppRun.toast());
        // The wrong six-digit code is picked so that it can never equal the real one.
        run.type(R.id.code, code.equals("000000") ? "111111" : "000000");
        run.type(R.id.password, "new999");
        run.type(R.id.psw_confirm, "new998");
        run.click(R.id.complete);
        assertEquals("请检查两次密码是否一致", AppRun.toast());
        run.type(R.id.psw_confirm, "new999");
        run.click(R.id.complete);
        assertEquals("验证码错误", AppRun.toast());

        // Success ends the old session and returns to the login screen.
        String token = NetworkConst.TOKEN;
        run.type(R.id.code, code);
        assertTrue(run.click(R.id.complete) instanceof LoginActivity);
        assertEquals("密码修改成功，请重新登录", AppRun.toast());
        assertNull(run.server.data.session(token));

        // With the check box ticked, the old password now fails and the new one opens the main web
        // screen.
        run.type(R.id.phone, PHONE);
        run.type(R.id.password, "123456");
        ((CheckBox) run.current().findViewById(R.id.check)).setChecked(true);
        run.click(R.id.login);
        assertEquals("账号或密码错误", AppRun.toast());
        run.type(R.id.password, "new999");
        assertTrue(run.click(R.id.login) instanceof MainWebActivity);
    }
}
