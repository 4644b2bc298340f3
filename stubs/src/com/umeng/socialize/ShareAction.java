// Stand-in for the Umeng share SDK (a share service, not used here): open() shares nothing; it
// keeps the action as the last one opened (lastOpened) and reports onStart, then onResult for the
// first target, on the main thread, as a share the user completed.
package com.umeng.socialize;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class ShareAction {
    private static volatile ShareAction last;

    private final Activity activity;
    private List<SHARE_MEDIA> targets = Collections.emptyList();
    private UMWeb web;
    private UMShareListener listener;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction setDisplayList(SHARE_MEDIA... targets) {
        this.targets = Arrays.asList(targets);
        return this;
    }

    public ShareAction withMedia(UMWeb web) {
        this.web = web;
        return this;
    }

    public ShareAction setCallback(UMShareListener listener) {
        this.listener = listener;
        return this;
    }

    public void open() {
        last = this;
        Log.i("ShareAction", "share " + (web == null ? null : web.getUrl()) + " to " + targets);
        final SHARE_MEDIA target = targets.isEmpty() ? null : targets.get(0);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) return;
                listener.onStart(target);
                listener.onResult(target);
            }
        });
    }

    /** The last action opened, or null. */
    public static ShareAction lastOpened() {
        return last;
    }

    public List<SHARE_MEDIA> getTargets() {
        return targets;
    }

    public UMWeb getWeb() {
        return web;
    }

    public Activity getActivity() {
        return activity;
    }
}
