// Stand-in for the imgsel image picker library (not served by Maven Central). There is no photo
// gallery here: the "picked" pictures are the files that the setting -Dimgsel.pick names (paths
// separated by commas; files that don't exist are skipped), at most maxNum of them (one without
// multiSelect). toListActivity answers the caller as the library's picker screen does, a moment
// later on the main thread: onActivityResult(requestCode, RESULT_OK, intent with the paths as the
// String ArrayList extra "result"), or RESULT_CANCELED with no intent when nothing is picked. The
// caller is an Activity or a support Fragment.
package com.yuyh.library.imgsel;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.yuyh.library.imgsel.common.ImageLoader;
import com.yuyh.library.imgsel.config.ISListConfig;

import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;

public class ISNav {
    /** The setting that names the picked files. */
    public static final String PICK = "imgsel.pick";
    /** The result extra with the picked paths. */
    public static final String INTENT_RESULT = "result";

    private static ISNav instance;
    private ImageLoader loader;

    public static synchronized ISNav getInstance() {
        if (instance == null) instance = new ISNav();
        return instance;
    }

    public void init(ImageLoader loader) {
        this.loader = loader;
    }

    public ImageLoader getImageLoader() {
        return loader;
    }

    /** Opens the "picker" for ctx (an Activity or a support Fragment); the result comes back as described above. */
    public void toListActivity(final Object ctx, ISListConfig config, final int requestCode) {
        int max = config == null ? 1 : (config.multiSelect ? Math.max(config.maxNum, 0) : Math.min(config.maxNum, 1));
        final ArrayList<String> picked = new ArrayList<>();
        String names = System.getProperty(PICK, "");
        for (String name : names.split(",")) {
            if (picked.size() >= max) break;
            if (!name.trim().isEmpty() && new File(name.trim()).isFile()) picked.add(name.trim());
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Intent data = null;
                if (!picked.isEmpty()) {
                    data = new Intent();
                    data.putStringArrayListExtra(INTENT_RESULT, picked);
                }
                deliver(ctx, requestCode, picked.isEmpty() ? Activity.RESULT_CANCELED : Activity.RESULT_OK, data);
            }
        });
    }

    private static void deliver(Object ctx, int requestCode, int resultCode, Intent data) {
        if (ctx instanceof android.support.v4.app.Fragment) {
            ((android.support.v4.app.Fragment) ctx).onActivityResult(requestCode, resultCode, data);
            return;
        }
        if (!(ctx instanceof Activity)) throw new IllegalArgumentException("imgsel: not an Activity or Fragment: " + ctx);
        try {
            // Activity.onActivityResult is protected; the library's own screen returns through it.
            Method result = Activity.class.getDeclaredMethod("onActivityResult", int.class, int.class, Intent.class);
            result.setAccessible(true);
            result.invoke(ctx, requestCode, resultCode, data);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("imgsel: can't answer " + ctx, e);
        }
    }
}
