// Stand-in for JiaoZiVideoPlayer's standard player (cn.jzvd.JzvdStd): over the video a poster
// picture (the public posterImageView, which the app loads itself) and a round start button;
// tapping the button (or the poster) plays the video set up with setUp(url, title).
package cn.jzvd;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Unlike the library's JzvdStd, which adds a title line, a seek bar, time labels and a full-screen
 * button, this stub shows only the poster and start button, so the title passed to setUp never
 * appears.
 */
public class JzvdStd extends Jzvd {
    public ImageView posterImageView;
    public TextView startButton;

    public JzvdStd(Context context) {
        this(context, null);
    }

    public JzvdStd(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public JzvdStd(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setBackgroundColor(Color.BLACK);
        posterImageView = new ImageView(context);
        posterImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(posterImageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        startButton = new TextView(context);
        startButton.setText("▶");
        startButton.setContentDescription("播放");
        startButton.setTextColor(Color.WHITE);
        startButton.setTextSize(24);
        startButton.setGravity(Gravity.CENTER);
        GradientDrawable round = new GradientDrawable();
        round.setShape(GradientDrawable.OVAL);
        round.setColor(0x99000000);
        startButton.setBackground(round);
        int size = (int) (56 * context.getResources().getDisplayMetrics().density);
        addView(startButton, new LayoutParams(size, size, Gravity.CENTER));
        OnClickListener start = new OnClickListener() {
            @Override
            public void onClick(View v) {
                startVideo();
            }
        };
        startButton.setOnClickListener(start);
        posterImageView.setOnClickListener(start);
    }

    @Override
    protected void onStatePlaying() {
        posterImageView.setVisibility(GONE);
        startButton.setVisibility(GONE);
    }

    @Override
    protected void onStateNormal() {
        posterImageView.setVisibility(VISIBLE);
        startButton.setVisibility(VISIBLE);
    }
}
