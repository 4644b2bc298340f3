/*
 * Draws a light grey full circle, then a blue arc from twelve o'clock clockwise for progress over
 * max, then the whole percentage in the centre. The setters are synchronized and use
 * postInvalidate, so they can be called off the UI thread.
 */
package com.it.jinx.demo.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A ring that fills with progress/max, with the percentage in the middle.
 */
public class RoundProgressBar extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int max = 100;
    private int progress;

    public RoundProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public synchronized void setMax(int max) {
        this.max = max;
        postInvalidate();
    }

    public synchronized void setProgress(int progress) {
        // Capped at the max that was set before this call.
        this.progress = Math.min(progress, max);
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The stroke is a twelfth of the width, and the radius pulls in by one whole stroke so the
        // ring stays inside the view. For example, 120 by 120 gives a stroke of 10 and a radius of
        // 50.
        float stroke = getWidth() / 12f;
        float radius = Math.min(getWidth(), getHeight()) / 2f - stroke;
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(stroke);
        paint.setColor(Color.LTGRAY);
        canvas.drawCircle(cx, cy, radius, paint);
        paint.setColor(Color.parseColor("#2D85FD"));
        // A max of zero or less draws no arc and shows 0% instead of dividing by zero. For
        // example, 30 of 120 sweeps 90 degrees and shows 25%, with integer division dropping any
        // fraction.
        float sweep = max > 0 ? 360f * progress / max : 0;
        canvas.drawArc(new RectF(cx - radius, cy - radius, cx + radius, cy + radius), -90, sweep, false, paint);
        paint.setStyle(Paint.Style.FILL);
        paint.setTextSize(radius / 2);
        paint.setTextAlign(Paint.Align.CENTER);
        canvas.drawText((max > 0 ? 100 * progress / max : 0) + "%", cx, cy + radius / 6, paint);
    }
}
