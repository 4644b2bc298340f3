// Stand-in for the Getui push SDK (not served by Maven Central): connects to no push service;
// it only logs and remembers what it was told (the alias, whether push is on).
package com.igexin.sdk;

import android.content.Context;
import android.util.Log;

public class PushManager {
    private static final String TAG = "PushManager";
    private static final PushManager INSTANCE = new PushManager();

    private String alias;
    private boolean pushOn = true;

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
}
