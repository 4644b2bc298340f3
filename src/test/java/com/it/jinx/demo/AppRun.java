package com.it.jinx.demo;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Runs the app as a user does: from the launcher, each screen the app starts is created in turn
 * until none is started any more.
 */
public class AppRun {
    /** The screens opened so far, oldest first. */
    public final List<Activity> screens = new ArrayList<>();
    /** Where each screen is printed as it opens (class, then its visible texts); null prints nothing. */
    public java.io.PrintStream log;

    public static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Starts the launcher activity and follows the screens it opens. */
    public Activity launch() {
        Intent intent = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        return open(intent);
    }

    /** Starts a screen with the given intent and follows the screens it opens. */
    @SuppressWarnings("unchecked")
    public Activity open(Intent intent) {
        try {
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            Activity screen = Robolectric.buildActivity(cls, intent).setup().get();
            screens.add(screen);
            if (log != null) {
                settle();
                log.println("== " + cls.getName());
                for (String text : texts(screen)) log.println("   " + text);
            }
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
        return follow();
    }

    /** Lets time pass (timers, worker answers) and opens each screen that was started. */
    public Activity follow() {
        settle();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return next == null ? current() : open(next);
    }

    /** Runs the main looper's due and delayed tasks, waiting briefly for background threads. */
    public static void settle() {
        for (int i = 0; i < 40; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            try {
                Thread.sleep(15);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    public Activity current() {
        return screens.get(screens.size() - 1);
    }

    /** Clicks a view of the current screen and follows what it opens. */
    public Activity click(int id) {
        current().findViewById(id).performClick();
        return follow();
    }

    /** Types text into a field of the current screen. */
    public void type(int id, String text) {
        ((TextView) current().findViewById(id)).setText(text);
    }

    /** The text of the last toast shown. */
    public static String toast() {
        return org.robolectric.shadows.ShadowToast.getTextOfLatestToast();
    }

    /** Starts the ERP stand-in on a free loopback port and points the app's server setting at it. */
    public erp.ErpServer serve() {
        try {
            server = erp.ErpServer.fromDataFile().start(0);
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
        com.it.jinx.demo.utils.PrefUtil.putString("BASE_URL", server.url());
        return server;
    }

    public erp.ErpServer server;

    public void stop() {
        if (server != null) server.stop();
    }

    /** The texts a user sees on a screen: shown TextViews, with hints of empty fields. */
    public static List<String> texts(Activity activity) {
        List<String> out = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        if (!view.isShown()) return;
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            CharSequence shown = text.getText();
            if (shown.length() == 0 && view instanceof EditText && text.getHint() != null) shown = "[" + text.getHint() + "]";
            if (shown.length() > 0) out.add(shown.toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) collect(group.getChildAt(i), out);
        }
    }
}
