/*
 * Shows one shared system toast for a chosen time and hides it with a Runnable posted to a
 * Handler. Each call removes any pending hide, replaces the text of the existing toast or creates
 * the first one, then schedules the hide again. A burst of calls therefore keeps a single toast on
 * screen, showing the newest text.
 */
package com.it.jinx.demo.mirror.mirror_utils;

import android.content.Context;
import android.os.Handler;

/**
 * 自定义Toast(时常扩展)
 *
 */
public abstract class Toast {
    public static final int LENGTH_SHORT = 0; // 短时常(1s)
    public static final int LENGTH_LONG = 1; // 长时常(3s)

    private static android.widget.Toast toast;
    /**
     * Created when the class loads, so it posts to the looper of the thread that first loads
     * Toast.
     */
    private static Handler handler = new Handler();
    private static Runnable run = new Runnable() {

        @Override
        public void run() {
            toast.cancel();
        }
    };

    private static void toast(Context ctx, CharSequence msg, int cast) {
        // Dropping the pending hide keeps an earlier, shorter timer from closing the toast that is
        // about to be shown.
        handler.removeCallbacks(run);
        // LENGTH_SHORT / LENGTH_LONG map to milliseconds; other values are taken as milliseconds
        switch (cast) {
            case LENGTH_SHORT:
                cast = 1000;
                break;
            case LENGTH_LONG:
                cast = 3000;
                break;
            default:
                break;
        }
        if (toast != null) {
            toast.setText(msg);
        } else {
            // The application context is used so that the shared static toast does not hold on to
            // the caller's context.
            toast = android.widget.Toast.makeText(ctx.getApplicationContext(), msg, android.widget.Toast.LENGTH_LONG);
        }
        handler.postDelayed(run, cast);
        toast.show();
    }

    public static void show(Context ctx, CharSequence msg, int time) throws NullPointerException {
        if (ctx == null)
            throw new NullPointerException("The ctx is null!");
        // Negative times become LENGTH_SHORT. For example, -5 and 0 both give 1000 ms, 1 gives
        // 3000 ms, and 2500 is used as 2500 ms.
        time = time < 0 ? LENGTH_SHORT : time;
        toast(ctx, msg, time);
    }

    public static void show(Context ctx, int resId, int time) throws NullPointerException {
        if (ctx == null)
            throw new NullPointerException("The ctx is null!");
        time = time < 0 ? LENGTH_SHORT : time;
        toast(ctx, ctx.getResources().getString(resId), time);
    }
}
