/*
 * Builds a coloured bar in code from three TextViews filled from the TopBar XML attributes. The
 * left and right texts hug the sides and the larger title sits in the centre, all vertically
 * centred. Taps on both sides go to a single listener that can be set or replaced at any time;
 * without one, taps do nothing. The title view is kept so setTitle can change it later.
 */
package com.it.jinx.demo.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.it.jinx.demo.R;

/**
 * A screen's title bar: left (back) text, title, right text, set in XML with the TopBar
 * attributes; taps on the sides go to the topbarClickListener.
 */
public class TopBar extends RelativeLayout {
    private final TextView title;
    /**
     * Null until setOnTopbarClickListener runs. Each tap checks it anew, so setting it after
     * construction works.
     */
    private topbarClickListener listener;

    public interface topbarClickListener {
        void leftClick();

        void rightClick();
    }

    public TopBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TopBar);
        String leftText = a.getString(R.styleable.TopBar_leftText);
        String rightText = a.getString(R.styleable.TopBar_rightText);
        String titleText = a.getString(R.styleable.TopBar_titleText);
        // All values are read before the TypedArray is recycled, because it must not be used
        // afterwards.
        a.recycle();
        setBackgroundColor(getResources().getColor(R.color.main_blue));

        // A missing left text falls back to the default back label. A missing right or title text
        // becomes empty, so the views still exist and the right one still takes taps.
        TextView left = side(leftText == null ? "返回" : leftText, ALIGN_PARENT_LEFT);
        TextView right = side(rightText == null ? "" : rightText, ALIGN_PARENT_RIGHT);
        left.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) listener.leftClick();
            }
        });
        right.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) listener.rightClick();
            }
        });
        title = side(titleText == null ? "" : titleText, CENTER_IN_PARENT);
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
    }

    private TextView side(String text, int rule) {
        TextView view = new TextView(getContext());
        view.setText(text);
        view.setTextColor(Color.WHITE);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        view.setGravity(Gravity.CENTER);
        // 12 dp of padding converted to pixels by screen density, for example 36 px at density 3;
        // it also enlarges the tap area.
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        view.setPadding(pad, pad, pad, pad);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // Each view gets its horizontal rule plus vertical centring within the bar.
        params.addRule(rule);
        params.addRule(CENTER_VERTICAL);
        addView(view, params);
        return view;
    }

    public void setOnTopbarClickListener(topbarClickListener listener) {
        this.listener = listener;
    }

    public void setTitle(String text) {
        title.setText(text);
    }
}
