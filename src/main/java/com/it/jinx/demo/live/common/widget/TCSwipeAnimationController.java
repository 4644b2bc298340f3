package com.it.jinx.demo.live.common.widget;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * Swipes the overlay of the anchor screen (chat, buttons, counters) off to the right and back, so
 * the picture can be seen alone: a right swipe hides it, a left swipe brings it back.
 */
public class TCSwipeAnimationController {
    private static final long SLIDE_MS = 250;

    private final int touchSlop;
    private View animationView;
    private float downX;
    private float downY;
    private boolean tracking;
    private boolean hidden;

    public TCSwipeAnimationController(Context context) {
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop() * 4;
    }

    public void setAnimationView(View view) {
        animationView = view;
    }

    public boolean isHidden() {
        return hidden;
    }

    /** Feeds a touch; returns true when it ended a swipe that moved the overlay. */
    public boolean processEvent(MotionEvent event) {
        if (animationView == null) return false;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                tracking = true;
                return false;
            case MotionEvent.ACTION_UP:
                if (!tracking) return false;
                tracking = false;
                float dx = event.getX() - downX;
                float dy = event.getY() - downY;
                if (Math.abs(dx) < touchSlop || Math.abs(dx) < Math.abs(dy)) return false;
                if (dx > 0 && !hidden) {
                    slideTo(animationView.getWidth());
                    hidden = true;
                    return true;
                }
                if (dx < 0 && hidden) {
                    slideTo(0);
                    hidden = false;
                    return true;
                }
                return false;
            case MotionEvent.ACTION_CANCEL:
                tracking = false;
                return false;
            default:
                return false;
        }
    }

    private void slideTo(float x) {
        ObjectAnimator.ofFloat(animationView, View.TRANSLATION_X, animationView.getTranslationX(), x)
                .setDuration(SLIDE_MS)
                .start();
    }
}
