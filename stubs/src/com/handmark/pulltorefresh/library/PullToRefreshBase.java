// Stand-in for Android-PullToRefresh (not served by Maven Central): a vertical LinearLayout around
// a refreshable view. Dragging down while the view is at its top, or up while it is at its end,
// further than REFRESH_DISTANCE_DP and letting go starts a refresh: the listener's
// onPullDownToRefresh or onPullUpToRefresh is called and isRefreshing() stays true until
// onRefreshComplete(). Shorter drags are dropped.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

/**
 * Unlike the library, whose default mode pulls only from the start and whose mode (also settable
 * from XML) picks the ends, this stub always answers pulls at both ends and reads none of the
 * library's XML attributes.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {
    /**
     * The library slides the content with the finger and measures the pull against its loading
     * header; this stub moves nothing and compares the raw drag with this fixed distance, so
     * letting go after a drag of at least 60 dp refreshes.
     */
    private static final int REFRESH_DISTANCE_DP = 60;
    private static final int PULL_NONE = 0;
    private static final int PULL_FROM_START = 1;
    private static final int PULL_FROM_END = -1;

    final LoadingLayout startLayout;
    final LoadingLayout endLayout;
    private final T refreshableView;
    private final int touchSlop;
    private final int refreshDistance;
    private OnRefreshListener2<T> listener;
    private boolean refreshing;
    private int pull = PULL_NONE;
    private float initialY;

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        refreshDistance = (int) (REFRESH_DISTANCE_DP * context.getResources().getDisplayMetrics().density);
        startLayout = new LoadingLayout(context);
        endLayout = new LoadingLayout(context);
        refreshableView = createRefreshableView(context, attrs);
        addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** Called from the constructor; startLayout and endLayout are already set. */
    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    protected abstract boolean isReadyForPullStart();

    protected abstract boolean isReadyForPullEnd();

    public final T getRefreshableView() {
        return refreshableView;
    }

    public final LoadingLayoutProxy getLoadingLayoutProxy(boolean includeStart, boolean includeEnd) {
        LoadingLayoutProxy proxy = new LoadingLayoutProxy();
        if (includeStart) proxy.addLayout(startLayout);
        if (includeEnd) proxy.addLayout(endLayout);
        return proxy;
    }

    public final void setOnRefreshListener(OnRefreshListener2<T> listener) {
        this.listener = listener;
    }

    public final boolean isRefreshing() {
        return refreshing;
    }

    public final void onRefreshComplete() {
        if (refreshing) {
            refreshing = false;
            startLayout.reset();
            endLayout.reset();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (!isEnabled() || refreshing) return false;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                initialY = event.getY();
                pull = PULL_NONE;
                return false;
            case MotionEvent.ACTION_MOVE:
                return pull != PULL_NONE || startPull(event.getY());
            default:
                return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || refreshing) return false;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                initialY = event.getY();
                pull = PULL_NONE;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (pull != PULL_NONE || startPull(event.getY())) showLabel(event.getY());
                return true;
            case MotionEvent.ACTION_UP:
                if (pull != PULL_NONE || startPull(event.getY())) endPull(event.getY(), true);
                return true;
            case MotionEvent.ACTION_CANCEL:
                if (pull != PULL_NONE) endPull(event.getY(), false);
                return true;
            default:
                return false;
        }
    }

    private boolean startPull(float y) {
        float dy = y - initialY;
        if (Math.abs(dy) <= touchSlop) return false;
        if (dy > 0 && isReadyForPullStart()) {
            pull = PULL_FROM_START;
        } else if (dy < 0 && isReadyForPullEnd()) {
            pull = PULL_FROM_END;
        } else {
            return false;
        }
        showLabel(y);
        return true;
    }

    private void showLabel(float y) {
        LoadingLayout layout = pull == PULL_FROM_START ? startLayout : endLayout;
        if ((y - initialY) * pull >= refreshDistance) {
            layout.releaseToRefresh();
        } else {
            layout.pullToRefresh();
        }
    }

    private void endPull(float y, boolean released) {
        int from = pull;
        pull = PULL_NONE;
        LoadingLayout layout = from == PULL_FROM_START ? startLayout : endLayout;
        if (!released || (y - initialY) * from < refreshDistance) {
            layout.reset();
            return;
        }
        refreshing = true;
        layout.refreshing();
        if (listener == null) return;
        if (from == PULL_FROM_START) {
            listener.onPullDownToRefresh(this);
        } else {
            listener.onPullUpToRefresh(this);
        }
    }

    public interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }
}
