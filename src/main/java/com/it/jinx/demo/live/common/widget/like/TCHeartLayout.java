/*
 * Shows the likes as hearts. Each addFavor() call adds a new ImageView at the bottom centre, tints
 * it with a random colour, and runs one animator set that moves it up, sways it, fades it and
 * scales it in. When that set ends, the heart is removed, so the number of children only grows
 * while animations are running.
 */
package com.it.jinx.demo.live.common.widget.like;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.it.jinx.demo.R;

import java.util.Random;

/**
 * The likes corner of the anchor screen: each addFavor() floats one heart, in one of a few colours,
 * up from the bottom centre with a little sway; it fades out and is removed when it reaches the top.
 */
public class TCHeartLayout extends FrameLayout {
    private static final long FLOAT_MS = 2500;
    private static final int[] COLORS = {0xFFFF4081, 0xFFFF9800, 0xFFE040FB, 0xFF40C4FF, 0xFFFFEB3B, 0xFF69F0AE};

    private final Random random = new Random();
    private int heartSize;

    public TCHeartLayout(Context context) {
        this(context, null);
    }

    public TCHeartLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TCHeartLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // 28 dp in pixels. For example, a density of 2.0 gives 56 px.
        heartSize = (int) (28 * getResources().getDisplayMetrics().density);
        // Lets a heart that sways or rises past the layout's edges still be drawn instead of being
        // cut off.
        setClipChildren(false);
    }

    /** Floats one heart. */
    public void addFavor() {
        final ImageView heart = new ImageView(getContext());
        heart.setImageResource(R.drawable.live_heart);
        // SRC_IN keeps the drawable's shape and paints every visible pixel in the chosen colour.
        heart.setColorFilter(COLORS[random.nextInt(COLORS.length)], PorterDuff.Mode.SRC_IN);
        LayoutParams lp = new LayoutParams(heartSize, heartSize);
        lp.gravity = android.view.Gravity.BOTTOM | android.view.Gravity.CENTER_HORIZONTAL;
        addView(heart, lp);

        // The climb is at least six hearts tall, so a heart still rises when the layout is short
        // or not yet measured. For example, with a 56 px heart, a height of 600 gives 544, and a
        // height of 0 gives 336.
        float rise = Math.max(getHeight() - heartSize, heartSize * 6);
        // Falls in [-heartSize, heartSize). For example, a random value of 0.75 with a 56 px heart
        // gives 28, so the heart drifts 28 px right and then ends 14 px left.
        float sway = heartSize * (random.nextFloat() - 0.5f) * 2;
        ObjectAnimator up = ObjectAnimator.ofFloat(heart, View.TRANSLATION_Y, 0, -rise);
        up.setInterpolator(new LinearInterpolator());
        ObjectAnimator side = ObjectAnimator.ofFloat(heart, View.TRANSLATION_X, 0, sway, -sway / 2);
        ObjectAnimator fade = ObjectAnimator.ofFloat(heart, View.ALPHA, 1f, 0f);
        fade.setInterpolator(new AccelerateInterpolator());
        ObjectAnimator growX = ObjectAnimator.ofFloat(heart, View.SCALE_X, 0.4f, 1f);
        ObjectAnimator growY = ObjectAnimator.ofFloat(heart, View.SCALE_Y, 0.4f, 1f);
        growX.setDuration(300);
        growY.setDuration(300);
        AnimatorSet set = new AnimatorSet();
        set.playTogether(up, side, fade);
        set.setDuration(FLOAT_MS);
        AnimatorSet all = new AnimatorSet();
        // The 300 ms scale-in runs alongside the 2500 ms climb, so the outer set ends with the
        // climb.
        all.playTogether(set, growX, growY);
        all.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Without this, every finished heart would stay as an invisible child view.
                removeView(heart);
            }
        });
        all.start();
    }
}
