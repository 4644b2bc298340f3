package com.it.jinx.demo.listener;

import android.view.View;

public abstract class DoubleClickListener implements View.OnClickListener{


    /**
     * 两次点击间隔不超过该值(毫秒)时视为多次点击
     */
    private static final int MIN_CLICK_DELAY_TIME = 500;
    /**
     * Per instance, so each listener keeps its own timestamp; a click on one view does not pair
     * with a click on another.
     */
    private long lastClickTime = 0;

    @Override
    public void onClick(View v) {
        long currentTime = System.currentTimeMillis();
        // 间隔内的再次点击触发回调，否则记录本次点击时间
        if (!(currentTime - lastClickTime > MIN_CLICK_DELAY_TIME)) {
            onMultiClick(v);
        } else {
            lastClickTime = currentTime;
        }
    }

    public abstract void onMultiClick(View v);
}
