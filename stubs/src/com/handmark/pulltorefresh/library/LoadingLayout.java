// Stand-in for Android-PullToRefresh (not served by Maven Central): the label shown at one end of
// a pull-to-refresh view. It takes no height until a pull starts; then it shows the pull, release
// or refreshing label.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

class LoadingLayout extends FrameLayout {
    private final TextView label;
    private CharSequence pullLabel = "Pull to refresh...";
    private CharSequence refreshingLabel = "Loading...";
    private CharSequence releaseLabel = "Release to refresh...";

    LoadingLayout(Context context) {
        super(context);
        label = new TextView(context);
        label.setGravity(Gravity.CENTER);
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        label.setPadding(0, padding, 0, padding);
        label.setText(pullLabel);
        label.setVisibility(View.GONE);
        addView(label, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    void setPullLabel(CharSequence text) {
        pullLabel = text;
        if (label.getVisibility() == View.GONE) label.setText(text);
    }

    void setRefreshingLabel(CharSequence text) {
        refreshingLabel = text;
    }

    void setReleaseLabel(CharSequence text) {
        releaseLabel = text;
    }

    void pullToRefresh() {
        show(pullLabel);
    }

    void releaseToRefresh() {
        show(releaseLabel);
    }

    void refreshing() {
        show(refreshingLabel);
    }

    void reset() {
        label.setText(pullLabel);
        label.setVisibility(View.GONE);
    }

    private void show(CharSequence text) {
        label.setText(text);
        label.setVisibility(View.VISIBLE);
    }
}
