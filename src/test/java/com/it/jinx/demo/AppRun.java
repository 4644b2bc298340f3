package com.it.jinx.demo;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Runs the app as a user does: from the launcher, each screen the app starts is created in turn
 * until none is started any more.
 */
public class AppRun {
    /** The screens opened so far, oldest first. */
    public final List<Activity> screens = new ArrayList<>();
    private final Map<Activity, ActivityController<? extends Activity>> controllers = new HashMap<>();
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
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent).setup();
            Activity screen = controller.get();
            controllers.put(screen, controller);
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

    /**
     * Runs the main looper's due and delayed tasks (the clock moves on half a second a round) until
     * nothing has reached it from other threads for a while: worker and HTTP answers included.
     */
    public static void settle() {
        int quiet = 0;
        for (int i = 0; i < 400 && (i < 40 || quiet < 20); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            try {
                Thread.sleep(15);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            quiet = shadowOf(Looper.getMainLooper()).isIdle() ? quiet + 1 : 0;
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Turns the device: Android makes the screen again, as on any configuration change. */
    public Activity rotate(Activity screen) {
        Configuration turned = new Configuration(screen.getResources().getConfiguration());
        turned.orientation = turned.orientation == Configuration.ORIENTATION_LANDSCAPE
                ? Configuration.ORIENTATION_PORTRAIT : Configuration.ORIENTATION_LANDSCAPE;
        ActivityController<? extends Activity> controller = controllers.remove(screen);
        controller.configurationChange(turned).visible();
        Activity again = controller.get();
        controllers.put(again, controller);
        screens.set(screens.indexOf(screen), again);
        settle();
        return again;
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

    /** Presses the confirm button of the latest confirm dialog (view.iOSAlertDialog). */
    public static void confirm() {
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.alert_positive).performClick();
        settle();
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

    /** Logs in as the seeded user from the app's start and returns the main screen. */
    public Activity loggedIn() {
        serve();
        com.it.jinx.demo.utils.PrefUtil.putBoolean("First", false);
        launch();
        type(R.id.phone, "13800000001");
        type(R.id.password, "123456");
        ((android.widget.CheckBox) current().findViewById(R.id.check)).setChecked(true);
        click(R.id.login);
        for (int i = 0; i < 20 && !(current() instanceof com.it.jinx.demo.activity.MainWebActivity); i++) follow();
        return current();
    }

    /** Opens the inventory home from the main screen, as the H5 bridge's toInventory does. */
    public Activity toInventory() {
        return open(new Intent(current(), com.it.jinx.demo.inventory.MainActivity.class));
    }

    public static final String READER = "00:11:22:33:44:A1";

    /**
     * Pairs the A100 handheld stand-in at READER, with Bluetooth on, reporting these tags (written
     * to the file that -Drfid.sim.tags names).
     */
    public static devices.A100Reader reader(String... tags) {
        android.bluetooth.BluetoothAdapter bt = android.bluetooth.BluetoothAdapter.getDefaultAdapter();
        shadowOf(bt).setEnabled(true);
        android.bluetooth.BluetoothDevice device = bt.getRemoteDevice(READER);
        shadowOf(device).setName("A100");
        shadowOf(bt).setBondedDevices(new java.util.HashSet<>(java.util.Collections.singletonList(device)));
        devices.A100Reader a100 = new devices.A100Reader();
        devices.ShadowLinkSocket.Devices.attach(READER, a100);
        tags(tags);
        return a100;
    }

    /** The tags in the reader's range from now on. */
    public static void tags(String... tags) {
        try {
            java.io.File file = java.io.File.createTempFile("tags", ".txt");
            file.deleteOnExit();
            java.nio.file.Files.write(file.toPath(), String.join("\n", tags).getBytes(java.nio.charset.StandardCharsets.UTF_8));
            System.setProperty("rfid.sim.tags", file.getPath());
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The EPC written on the tag of a unique code (the app's own TagUtil). */
    public static String epc(String code) {
        return com.it.jinx.demo.utils.TagUtil.getEpcInfo(code);
    }

    /**
     * Stops the server and the reader link, and forgets what outlives a test in statics: the
     * reader, and the EventBus subscribers of screens that Robolectric never destroys.
     */
    public void stop() {
        if (server != null) server.stop();
        org.robolectric.util.ReflectionHelpers.setStaticField(org.greenrobot.eventbus.EventBus.class, "defaultInstance", null);
        if (com.it.jinx.demo.constant.NetworkConst.mA100 != null) com.it.jinx.demo.constant.NetworkConst.mA100.stop();
        com.it.jinx.demo.constant.NetworkConst.mA100 = null;
        org.robolectric.util.ReflectionHelpers.setStaticField(com.it.jinx.demo.inventory.MainActivity.class, "mA100", null);
        devices.ShadowLinkSocket.Devices.detachAll();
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
