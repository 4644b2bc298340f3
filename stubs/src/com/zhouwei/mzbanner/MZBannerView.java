// Stand-in for the MZBannerView library (com.zhouwei.mzbanner; not served by Maven Central): a
// banner that pages through the views of its holders (one holder per page, made by the
// MZHolderCreator given to setPages) in a ViewPager, and, after start(), turns to the next page
// every setDelayedTime milliseconds, from the last page back to the first, until pause(). A touch
// holds the turning while the finger is down. Only the members the app calls are here.
package com.zhouwei.mzbanner;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.zhouwei.mzbanner.holder.MZHolderCreator;
import com.zhouwei.mzbanner.holder.MZViewHolder;

import java.util.ArrayList;
import java.util.List;

public class MZBannerView<T> extends RelativeLayout {
    private static final int DEFAULT_DELAY = 3000;

    private final ViewPager pager;
    private final List<T> pages = new ArrayList<>();
    private MZHolderCreator creator;
    private int delayedTime = DEFAULT_DELAY;
    private boolean playing;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable turn = new Runnable() {
        @Override
        public void run() {
            if (!playing || pages.size() < 2) return;
            pager.setCurrentItem((pager.getCurrentItem() + 1) % pages.size(), true);
            handler.postDelayed(this, delayedTime);
        }
    };

    public MZBannerView(Context context) {
        this(context, null);
    }

    public MZBannerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MZBannerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        pager = new ViewPager(context);
        pager.setId(View.generateViewId());
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** Shows these pages from the first one, each made by a new holder of the creator. */
    @SuppressWarnings("unchecked")
    public void setPages(List<T> datas, MZHolderCreator mzHolderCreator) {
        handler.removeCallbacks(turn);
        pages.clear();
        if (datas != null) pages.addAll(datas);
        creator = mzHolderCreator;
        pager.setAdapter(new Pages());
        pager.setCurrentItem(0, false);
        if (playing) handler.postDelayed(turn, delayedTime);
    }

    /** The time each page shows while playing, in milliseconds. */
    public void setDelayedTime(int delayedTime) {
        this.delayedTime = Math.max(delayedTime, 1);
        if (playing) {
            handler.removeCallbacks(turn);
            handler.postDelayed(turn, this.delayedTime);
        }
    }

    /** Starts turning the pages (only when there are pages). */
    public void start() {
        if (pager.getAdapter() == null) return;
        playing = true;
        handler.removeCallbacks(turn);
        handler.postDelayed(turn, delayedTime);
    }

    /** Stops turning the pages; the page shown stays. */
    public void pause() {
        playing = false;
        handler.removeCallbacks(turn);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            handler.removeCallbacks(turn);
        } else if (playing && (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL)) {
            handler.removeCallbacks(turn);
            handler.postDelayed(turn, delayedTime);
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onDetachedFromWindow() {
        handler.removeCallbacks(turn);
        super.onDetachedFromWindow();
    }

    /** One holder per page, made when the ViewPager first asks for that page. */
    private class Pages extends PagerAdapter {
        @Override
        public int getCount() {
            return pages.size();
        }

        @Override
        @SuppressWarnings("unchecked")
        public Object instantiateItem(ViewGroup container, int position) {
            MZViewHolder<T> holder = creator.createViewHolder();
            View view = holder.createView(container.getContext());
            holder.onBind(container.getContext(), position, pages.get(position));
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }
    }
}
