package com.it.jinx.demo.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.SeekBar;

/**
 * Slide-to-verify bar: it only moves when the drag starts on its thumb, so a tap on the track
 * cannot jump to the end.
 */
public class VerificationSeekBar extends SeekBar {

    public VerificationSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN && getThumb() != null) {
            Rect thumb = getThumb().getBounds();
            int x = (int) event.getX() - getPaddingLeft();
            if (x < thumb.left - thumb.width() || x > thumb.right + thumb.width()) return false;
        }
        return super.onTouchEvent(event);
    }
}
