// Stand-in for MNProgressHUD's MProgressBarDialog (JitPack only, not on Maven Central): an
// android.app.Dialog with a message and a horizontal ProgressBar (0-100). The builder's colours,
// corner, stroke, full-screen flag and window animation are applied; the style and the circle
// widths are accepted and have no effect, as only the horizontal bar is drawn.
package com.maning.mndialoglibrary;

import android.app.Dialog;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Builds the Dialog once, reading the Builder's values only in the constructor, so a Builder
 * setter called after build() changes nothing. showProgress then updates the bar and the text, and
 * shows the dialog on its first call; dismiss closes it. setCancelable(false) keeps the back key
 * from closing the dialog. The corner radius is scaled by display density, while the stroke width
 * is used as raw pixels. An animation id of 0 leaves the window's default animation.
 */
public class MProgressBarDialog {
    private final Dialog dialog;
    private final ProgressBar progressBar;
    private final TextView message;

    private MProgressBarDialog(Builder builder) {
        Context context = builder.context;
        float density = context.getResources().getDisplayMetrics().density;
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);

        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setGravity(Gravity.CENTER);
        int padding = (int) (20 * density);
        content.setPadding(padding, padding, padding, padding);
        GradientDrawable background = new GradientDrawable();
        background.setColor(builder.backgroundViewColor);
        background.setCornerRadius(builder.cornerRadius * density);
        background.setStroke((int) builder.strokeWidth, builder.strokeColor);
        content.setBackground(background);

        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        progressBar.setMax(100);
        progressBar.setProgressTintList(ColorStateList.valueOf(builder.progressColor));
        progressBar.setProgressBackgroundTintList(ColorStateList.valueOf(builder.progressbarBackgroundColor));
        content.addView(progressBar, new LinearLayout.LayoutParams((int) (200 * density),
                LinearLayout.LayoutParams.WRAP_CONTENT));

        message = new TextView(context);
        message.setTextColor(builder.textColor);
        message.setGravity(Gravity.CENTER);
        content.addView(message);

        dialog.setContentView(content);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(builder.backgroundWindowColor));
            if (builder.windowFullscreen) window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            if (builder.animationId != 0) window.setWindowAnimations(builder.animationId);
        }
    }

    /** Shows the dialog if needed and sets the bar to progress (0-100) and the message text. */
    public void showProgress(int progress, String msg, boolean animate) {
        progressBar.setProgress(progress, animate);
        message.setText(msg);
        if (!dialog.isShowing()) dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }

    public static class Builder {
        private final Context context;
        private boolean windowFullscreen;
        private int backgroundWindowColor = Color.TRANSPARENT;
        private int backgroundViewColor = Color.DKGRAY;
        private int textColor = Color.WHITE;
        private int strokeColor = Color.WHITE;
        private float strokeWidth;
        private float cornerRadius;
        private int progressbarBackgroundColor = Color.GRAY;
        private int progressColor = Color.WHITE;
        private int animationId;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder isWindowFullscreen(boolean fullscreen) {
            windowFullscreen = fullscreen;
            return this;
        }

        /** No effect: only the horizontal bar is drawn. */
        public Builder setStyle(int style) {
            return this;
        }

        public Builder setBackgroundWindowColor(int color) {
            backgroundWindowColor = color;
            return this;
        }

        public Builder setBackgroundViewColor(int color) {
            backgroundViewColor = color;
            return this;
        }

        public Builder setTextColor(int color) {
            textColor = color;
            return this;
        }

        public Builder setStrokeColor(int color) {
            strokeColor = color;
            return this;
        }

        /** In pixels. */
        public Builder setStrokeWidth(float width) {
            strokeWidth = width;
            return this;
        }

        /** In dp. */
        public Builder setCornerRadius(float radius) {
            cornerRadius = radius;
            return this;
        }

        public Builder setProgressbarBackgroundColor(int color) {
            progressbarBackgroundColor = color;
            return this;
        }

        public Builder setProgressColor(int color) {
            progressColor = color;
            return this;
        }

        /** No effect: only the horizontal bar is drawn. */
        public Builder setCircleProgressBarWidth(int width) {
            return this;
        }

        /** No effect: only the horizontal bar is drawn. */
        public Builder setCircleProgressBarBackgroundWidth(int width) {
            return this;
        }

        public Builder setAnimationID(int animationId) {
            this.animationId = animationId;
            return this;
        }

        public MProgressBarDialog build() {
            return new MProgressBarDialog(this);
        }
    }
}
