// Stand-in for DanmakuFlameMaster (0.9.25 not served by any registry here): a simple View,
// usable in XML, that flies each added line of text from right to left across itself in rows.
package master.flame.danmaku.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import master.flame.danmaku.controller.IDanmakuView;

public class DanmakuView extends View implements IDanmakuView {
    /** How long a line takes to cross the view. */
    private static final long DURATION_MS = 6000;
    private static final int ROWS = 4;

    private static final class Item {
        final CharSequence text;
        final int row;
        long shownMs;

        Item(CharSequence text, int row) {
            this.text = text;
            this.row = row;
        }
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final List<Item> flying = new ArrayList<>();
    private final List<CharSequence> history = new ArrayList<>();
    private boolean prepared;
    private boolean paused;
    private long lastFrameMs;
    private int nextRow;

    public DanmakuView(Context context) {
        this(context, null);
    }

    public DanmakuView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DanmakuView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint.setColor(Color.WHITE);
        paint.setTextSize(16 * getResources().getDisplayMetrics().density);
        paint.setShadowLayer(2, 1, 1, Color.BLACK);
    }

    @Override
    public void start() {
        // start alone makes the view prepared here; in DanmakuFlameMaster isPrepared turns true
        // only after prepare(parser, context) has finished.
        prepared = true;
        paused = false;
        lastFrameMs = SystemClock.uptimeMillis();
        invalidate();
    }

    @Override
    public boolean isPrepared() {
        return prepared;
    }

    @Override
    public void pause() {
        advance();
        paused = true;
    }

    @Override
    public void resume() {
        lastFrameMs = SystemClock.uptimeMillis();
        paused = false;
        invalidate();
    }

    @Override
    public boolean isPaused() {
        return paused;
    }

    @Override
    public void release() {
        prepared = false;
        flying.clear();
        invalidate();
    }

    @Override
    public void addDanmaku(CharSequence text) {
        if (!prepared || text == null) return;
        history.add(text);
        flying.add(new Item(text, nextRow));
        nextRow = (nextRow + 1) % ROWS;
        invalidate();
    }

    /** Every line added since the view was made, oldest first (a hook for runs). */
    public List<CharSequence> getShownTexts() {
        // DanmakuFlameMaster's DanmakuView has no such method.
        return Collections.unmodifiableList(history);
    }

    private void advance() {
        long now = SystemClock.uptimeMillis();
        if (!paused) {
            long step = now - lastFrameMs;
            for (Iterator<Item> it = flying.iterator(); it.hasNext(); ) {
                Item item = it.next();
                item.shownMs += step;
                if (item.shownMs >= DURATION_MS) it.remove();
            }
        }
        lastFrameMs = now;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        advance();
        float rowHeight = paint.getTextSize() * 1.5f;
        for (Item item : flying) {
            String text = item.text.toString();
            float width = paint.measureText(text);
            float x = getWidth() - (getWidth() + width) * item.shownMs / DURATION_MS;
            canvas.drawText(text, x, rowHeight * (item.row + 1), paint);
        }
        if (!flying.isEmpty() && !paused) postInvalidateOnAnimation();
    }
}
