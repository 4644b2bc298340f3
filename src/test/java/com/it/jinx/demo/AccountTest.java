/*
 * Drives the login, registration, password reset and server-choice screens end to end under
 * Robolectric. An AppRun launches the app and follows each screen it opens against a local test
 * server. Each test starts the server and stores its address before launching. It then checks the
 * screens reached, the toasts, and what login leaves in PrefUtil and NetworkConst.
 */
package com.it.jinx.demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.view.View;
import android.widget.CheckBox;
import android.widget.SeekBar;

import com.it.jinx.demo.activity.MainWebActivity;
import com.it.jinx.demo.activity.login.FindPsActivity;
import com.it.jinx.demo.activity.login.LoginActivity;
import com.it.jinx.demo.activity.login.NetSetActivity;
import com.it.jinx.demo.activity.login.ProtocolActivity;
import com.it.jinx.demo.activity.login.RegistActivity;
import com.it.jinx.demo.activity.login.RegistSuccessActivity;
import com.it.jinx.demo.constant.Net;
import com.it.jinx.demo.constant.NetworkConst;
import com.it.jinx.demo.model.UrlEntity;
import com.it.jinx.demo.utils.PrefUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The account jobs from the app's start against the ERP stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {
    /**
     * The seeded phone number, which logs in with password 123456.
     */
    private static final String PHONE = "13800000001";
    /**
     * JUnit makes a fresh instance per test, so each test gets its own AppRun; one test replaces
     * it to model a restart.
     */
    private AppRun run = new AppRun();

    @Before
    public void start() {
        // Must run before any launch, because serve writes BASE_URL into preferences, which launch
        // reads as the server to use.
        run.serve();
        PrefUtil.putBoolean("First", false);
    }

    @After
    public void stop() {
        run.stop();
    }

    /**
     * Ticks the agreement box, which login needs, and returns the screen the app ends on:
     * MainWebActivity on success, LoginActivity on refusal.
     */
    private Activity login(String phone, String password) {
        run.type(R.id.phone, phone);
        run.type(R.id.password, password);
        ((CheckBox) run.current().findViewById(R.id.check)).setChecked(true);
        return run.click(R.id.login);
    }

    /** Drags the slide-to-verify bar of the code dialog to its end. */
    private void slide() {
        SeekBar bar = ShadowDialog.getLatestDialog().findViewById(R.id.sb_progress);
        // setProgress alone does not end a drag, so the stop-tracking callback is called by hand;
        // settle then lets the code request get its answer.
        bar.setProgress(bar.getMax());
        shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
        AppRun.settle();
    }

    @Test
    public void loginKeepsTheSessionAndOpensTheMainScreen() {
        assertTrue(run.launch() instanceof LoginActivity);
        assertTrue(login(PHONE, "123456") instanceof MainWebActivity);

        // A successful login leaves the phone, a token, the warehouse and trade area ids and the
        // local settings in preferences, and the server address in the database row with id 1.
        assertEquals(PHONE, PrefUtil.getString("PHONE", ""));
        assertFalse(PrefUtil.getString("TOKEN", "").isEmpty());
        assertEquals("21", PrefUtil.getString("WAREID", ""));
        assertEquals("总仓", NetworkConst.warehouse.getWareHouseName());
        assertEquals("1", PrefUtil.getString("TRADEAREAID", ""));
        assertTrue(PrefUtil.getString("LOCAL", "").contains("COLOR_NAME"));
        UrlEntity base = (UrlEntity) NetworkConst.kjdb.findById(1, UrlEntity.class);
        assertEquals(run.server.url(), base.getUrl());
    }

    @Test
    public void loginRefusesAWrongPasswordAndChecksItsFields() {
        run.launch();
        // Seven digits: the phone number is refused before any request is made.
        run.type(R.id.phone, "1380000");
        run.click(R.id.login);
        assertEquals("请输入正确的手机号码", AppRun.toast());

        // Right credentials but the agreement box left unticked, since type does not touch it.
        run.type(R.id.phone, PHONE);
        run.type(R.id.password, "123456");
        run.click(R.id.login);
        assertEquals("需同意用户协议与隐私政策", AppRun.toast());

        // A wrong password keeps the login screen open and stores no token.
        assertTrue(login(PHONE, "654321") instanceof LoginActivity);
        assertEquals("账号或密码错误", AppRun.toast());
        assertEquals("", PrefUtil.getString("TOKEN", ""));
    }

    @Test
    public void registerWithAnSmsCodeThenLogIn() {
        run.launch();
        run.click(R.id.to_regist);
        assertTrue(run.current() instanceof RegistActivity);
        String phone = "13900000002";
        run.type(R.id.phone, phone);
        run.click(R.id.get_code);
        slide();
        assertEquals("验证码已发送", AppRun.toast());

        // Picks a code sure to differ from the one sent: if the server sent 000000 the test types
        // 111111, otherwise it types 000000.
        run.type(R.id.code, "000000".equals(run.server.data.lastCode("REGISTER", phone)) ? "111111" : "000000");
        ((CheckBox) run.current().findViewById(R.id.checkbox)).setChecked(true);
        run.click(R.id.next);
        assertEquals("验证码错误", AppRun.toast());

        run.type(R.id.code, run.server.data.lastCode("REGISTER", phone));
        assertTrue(run.click(R.id.next) instanceof RegistSuccessActivity);
        run.type(R.id.company, "新店服饰");
        run.type(R.id.contacts, "李四");
        run.type(R.id.password, "abc123");
        // The confirmation differs in its last character, so registration is refused.
        run.type(R.id.psw_confirm, "abc124");
        run.click(R.id.regist);
        assertEquals("请检查两次密码是否一致", AppRun.toast());
        run.type(R.id.psw_confirm, "abc123");
        run.click(R.id.regist);
        assertEquals("注册成功，请重新登录", AppRun.toast());
        // On success the screen closes itself, so a new launch is needed to log in.
        assertTrue(run.current().isFinishing());

        run.launch();
        assertTrue(login(phone, "abc123") instanceof MainWebActivity);
        // The company typed at registration becomes the unit name after login.
        assertEquals("新店服饰", NetworkConst.UNIT);
    }

    @Test
    public void newPasswordBySmsCodeReplacesTheOldOne() {
        run.launch();
        run.click(R.id.forget);
        assertTrue(run.current() instanceof FindPsActivity);
        run.type(R.id.phone, PHONE);
        run.click(R.id.get_code);
        slide();
        // Reads the code the server issued for RESET, as a user would read the SMS.
        String code = run.server.data.lastCode("RESET", PHONE);
        run.type(R.id.code, code);
        run.type(R.id.password, "new999");
        run.type(R.id.psw_confirm, "new999");
        run.click(R.id.complete);
        assertEquals("密码修改成功，请重新登录", AppRun.toast());
        assertTrue(run.current().isFinishing());

        run.launch();
        // After the reset the old password is refused and the new one works.
        assertTrue(login(PHONE, "123456") instanceof LoginActivity);
        assertEquals("账号或密码错误", AppRun.toast());
        assertTrue(login(PHONE, "new999") instanceof MainWebActivity);
    }

    @Test
    public void theChosenServerIsSavedAndUsedAfterARestart() {
        // With the debuggable flag set, the login screen shows the server setting button, as the
        // next check expects.
        AppRun.app().getApplicationInfo().flags |= ApplicationInfo.FLAG_DEBUGGABLE;
        String chosen = run.server.url();
        // Clearing the saved address and pointing the static at another host means the later match
        // proves the address came from the setting screen.
        PrefUtil.remove("BASE_URL");
        Net.BASE_URL = "https://admin.app.example";
        run.launch();
        assertEquals(View.VISIBLE, run.current().findViewById(R.id.set).getVisibility());
        run.click(R.id.set);
        assertTrue(run.current() instanceof NetSetActivity);
        run.type(R.id.et1, chosen);
        run.click(R.id.back3);
        run.click(R.id.sure);
        assertEquals(chosen, PrefUtil.getString("BASE_URL", ""));

        // A new AppRun without serve models a restart. The static is reset again, so launch must
        // restore the chosen address from preferences.
        Net.BASE_URL = "https://admin.app.example";
        run = new AppRun();
        run.launch();
        assertEquals(chosen, Net.BASE_URL);
        assertTrue(login(PHONE, "123456") instanceof MainWebActivity);
    }

    @Test
    public void aSavedLoginStartsOnTheMainScreenWithItsServer() {
        run.launch();
        login(PHONE, "123456");
        String token = NetworkConst.TOKEN;
        // Clearing the statics models a restarted process; the saved login must restore both the
        // address and the token.
        Net.BASE_URL = "https://admin.app.example";
        NetworkConst.TOKEN = "";

        AppRun again = new AppRun();
        // A saved login skips the login screen entirely.
        assertTrue(again.launch() instanceof MainWebActivity);
        assertEquals(run.server.url(), Net.BASE_URL);
        assertEquals(token, NetworkConst.TOKEN);
        assertNotEquals("", NetworkConst.TOKEN);
    }

    @Test
    public void theProtocolLinkOpensThePrivacyPolicy() {
        run.launch();
        assertTrue(run.click(R.id.protocol) instanceof ProtocolActivity);
    }
}
