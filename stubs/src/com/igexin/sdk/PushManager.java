// Stand-in for the Getui push SDK (not served by Maven Central): connects to no push service;
// it only logs and remembers what it was told (the alias, whether push is on, the app's services).
// A run delivers a transparent message with transmit(), as the push service would: it starts the
// registered GTIntentService with the payload.
package com.igexin.sdk;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class PushManager {
    private static final String TAG = "PushManager";
    private static final PushManager INSTANCE = new PushManager();

    private String alias;
    private boolean pushOn = true;
    private Class<? extends PushService> pushService;
    private Class<? extends GTIntentService> intentService;

    private PushManager() {
    }

    public static PushManager getInstance() {
        return INSTANCE;
    }

    /** Remembers the alias; always accepted. */
    public synchronized boolean bindAlias(Context context, String alias) {
        this.alias = alias;
        Log.i(TAG, "bindAlias " + alias);
        return true;
    }

    /** Forgets the alias if it is the bound one; always accepted. */
    public synchronized boolean unBindAlias(Context context, String alias, boolean isSeff) {
        if (alias != null && alias.equals(this.alias)) this.alias = null;
        Log.i(TAG, "unBindAlias " + alias);
        return true;
    }

    public synchronized void turnOffPush(Context context) {
        pushOn = false;
        Log.i(TAG, "turnOffPush");
    }

    /** Starts the SDK with the app's PushService subclass (remembered; nothing is started). */
    public synchronized void initialize(Context context, Class<? extends PushService> userPushService) {
        pushService = userPushService;
        pushOn = true;
        Log.i(TAG, "initialize " + userPushService.getName());
    }

    /** Names the app's GTIntentService, which receives the messages. */
    public synchronized void registerPushIntentService(Context context, Class<? extends GTIntentService> userIntentService) {
        intentService = userIntentService;
        Log.i(TAG, "registerPushIntentService " + userIntentService.getName());
    }

    /** The alias bound now, or null. */
    public synchronized String getAlias() {
        return alias;
    }

    /**
     * Delivers a transparent message: starts the registered intent service with the payload (see
     * GTIntentService). Dropped, as by the real service, before initialize and registration or
     * after turnOffPush. Returns whether it was delivered.
     */
    public synchronized boolean transmit(Context context, byte[] payload) {
        if (pushService == null || intentService == null || !pushOn) {
            Log.i(TAG, "message dropped: push not started or turned off");
            return false;
        }
        context.startService(new Intent(context, intentService).putExtra(GTIntentService.PAYLOAD, payload));
        return true;
    }
}
