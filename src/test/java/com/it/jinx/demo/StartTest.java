/*
 * Robolectric tests of where a launch from the launcher leads. The launcher leads to the four-page
 * guide on a first start, to login when no login is stored, and to the main screen with a stored
 * phone. With a saved login but no network it leads to the no-network screen. The last test also
 * restores the network, re-enters the main screen, logs out through the info screen and checks
 * that the server dropped the session.
 */
package com.it.jinx.demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.it.jinx.demo.activity.MainWebActivity;
import com.it.jinx.demo.activity.info.InfoActivity;
import com.it.jinx.demo.activity.login.LoginActivity;
import com.it.jinx.demo.activity.splash.LaunchActivity;
import com.it.jinx.demo.activity.splash.NoNetActivity;
import com.it.jinx.demo.constant.NetworkConst;
import com.it.jinx.demo.utils.PrefUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

/** The app's start from its launcher: guide, saved login, no network. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    private final AppRun run = new AppRun();

    @Test
    public void firstStartShowsTheGuideWhoseLastPageOpensLogin() {
        Activity guide = run.launch();
        assertTrue(guide instanceof LaunchActivity);
        ViewPager pager = guide.findViewById(R.id.vp_img);
        assertEquals(4, pager.getAdapter().getCount());

        // Index 3 is the last of the 4 pages, the one with the bt_to button.
        pager.setCurrentItem(3);
        AppRun.settle();
        pager.findViewById(R.id.bt_to).performClick();
        assertTrue(run.follow() instanceof LoginActivity);
        // The default `true` is passed, so reading `false` proves the guide stored the flag.
        assertFalse(PrefUtil.getBoolean("First", true));
    }

    @Test
    public void laterStartWithoutLoginOpensLogin() {
        PrefUtil.putBoolean("First", false);
        assertTrue(run.launch() instanceof LoginActivity);
    }

    @Test
    public void savedLoginStartsOnTheMainScreen() {
        PrefUtil.putString("PHONE", "13800000001");
        assertTrue(run.launch() instanceof MainWebActivity);
    }

    @Test
    public void savedLoginStartedWithoutNetworkKeepsTheSessionOnceTheNetworkIsBack() {
        run.loggedIn();
        // The token is kept now because the statics are blanked next; it is needed to look up the
        // server session at the end.
        String token = NetworkConst.TOKEN;
        // Only the static fields are blanked and the stored preferences are left alone, so the
        // launch below has nothing but persisted data to resume from.
        for (String field : new String[]{"TOKEN", "PHONE", "USERNAME", "UNIT", "SHOP", "ROLE"})
            ReflectionHelpers.setStaticField(NetworkConst.class, field, ""); // a new process
        ConnectivityManager cm = (ConnectivityManager) AppRun.app().getSystemService(Context.CONNECTIVITY_SERVICE);
        // The original network info is kept so it can be restored. A null active network is the
        // offline case.
        android.net.NetworkInfo online = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        assertTrue(run.launch() instanceof NoNetActivity);

        // A tap while still offline stays on NoNetActivity; the same tap after the network is
        // restored opens the main screen.
        run.click(R.id.img);
        assertTrue(run.current() instanceof NoNetActivity);
        shadowOf(cm).setActiveNetworkInfo(online);
        Activity main = run.click(R.id.img);
        assertTrue(main instanceof MainWebActivity);

        BridgeTest.bridge(main).toInfo();
        assertTrue(run.follow() instanceof InfoActivity);
        assertEquals("张店长", ((TextView) run.current().findViewById(R.id.name)).getText().toString());
        run.click(R.id.exit);
        AppRun.confirm();
        assertTrue(run.follow() instanceof LoginActivity);
        // The logout reached the server with the session of the token captured before the restart.
        assertNull(run.server.data.session(token));
        run.stop();
    }
}
