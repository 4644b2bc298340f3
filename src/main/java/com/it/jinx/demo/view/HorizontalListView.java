/*
 * The adapter's items become child views lazily: setAdapter and the data observer only mark the
 * data stale and ask for a new pass, and the next onMeasure or onLayout calls fill to rebuild
 * every child. Measuring gives each child its own width and a height taken from the view, and
 * onLayout places the children side by side, shifted left by offset. Drags change offset directly,
 * while flings run the Scroller, which computeScroll polls each frame. Both paths end in
 * scrollToOffset, which clamps the value and requests a new layout.
 */
package com.it.jinx.demo.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.Scroller;

/**
 * A list laid out from left to right (the thumbnails of photos and goods): a row of the adapter's
 * views, as high as the view, scrolled sideways by dragging or flinging. A tap on an item is an
 * item click (setOnItemClickListener). The views are made again whenever the adapter's data
 * changes (the lists shown here are short).
 */
public class HorizontalListView extends AdapterView<ListAdapter> {
    /**
     * The current adapter; while it is null, fill leaves the row with no children.
     */
    private ListAdapter adapter;
    private final Scroller scroller;
    private final GestureDetector gestures;
    /** How far the row is scrolled to the left, in pixels. */
    private int offset;
    /**
     * Starts true so the first measure or layout pass builds the children, and it is cleared only
     * after fill has run.
     */
    private boolean dataChanged = true;

    /**
     * Registered on the adapter by setAdapter. A change or an invalidation only marks the data
     * stale and asks for a new pass; the rebuild itself happens in onMeasure or onLayout.
     */
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            dataChanged = true;
            requestLayout();
            invalidate();
        }

        @Override
        public void onInvalidated() {
            onChanged();
        }
    };

    public HorizontalListView(Context context) {
        this(context, null);
    }

    public HorizontalListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HorizontalListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        scroller = new Scroller(context);
        gestures = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Stops a running fling at touch down, so a finger on a moving row holds it in
                // place. Returning true lets the detector go on to report scrolls, flings and
                // taps.
                scroller.forceFinished(true);
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // Keeps the parent, such as a vertical ScrollView, from taking the rest of the
                // drag. distanceX is the previous x minus the current x, so moving the finger 30
                // px to the left raises offset from 100 to 130.
                getParent().requestDisallowInterceptTouchEvent(true);
                scrollToOffset(offset + (int) distanceX);
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // Velocity is negated because a leftward fling, whose velocityX is negative, must
                // raise offset. The Scroller moves x from offset within 0..maxOffset with y fixed
                // at 0, and invalidate starts the computeScroll loop.
                scroller.fling(offset, 0, (int) -velocityX, 0, 0, maxOffset(), 0, 0);
                invalidate();
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // Finds the child under the tap by its laid-out edges, which already include the
                // offset. The child index is the adapter position because every item has one
                // child; a tap past the last child is no click.
                for (int i = 0; i < getChildCount(); i++) {
                    View child = getChildAt(i);
                    if (e.getX() >= child.getLeft() && e.getX() < child.getRight()) {
                        performItemClick(child, i, adapter.getItemId(i));
                        return true;
                    }
                }
                return false;
            }
        });
    }

    @Override
    public ListAdapter getAdapter() {
        return adapter;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // Moves the observer from the old adapter to the new one, so only the current adapter can
        // mark the data stale. A new adapter also starts scrolled to the far left.
        if (this.adapter != null) this.adapter.unregisterDataSetObserver(observer);
        this.adapter = adapter;
        if (adapter != null) adapter.registerDataSetObserver(observer);
        offset = 0;
        dataChanged = true;
        requestLayout();
    }

    @Override
    public View getSelectedView() {
        // Nothing is ever selected, so there is no selected view to return.
        return null;
    }

    @Override
    public void setSelection(int position) {
        // Nothing is selected in this list; the position is only scrolled into view.
        if (position >= 0 && position < getChildCount()) scrollToOffset(getChildAt(position).getLeft() + offset);
    }

    /** Makes the views of all items again (after a data change). */
    private void fill() {
        // Rebuilds from scratch with no recycled views, since convertView is null. Children
        // without layout params get a wrap-content width and a match-parent height.
        removeAllViewsInLayout();
        if (adapter == null) return;
        for (int i = 0; i < adapter.getCount(); i++) {
            View child = adapter.getView(i, null, this);
            LayoutParams lp = child.getLayoutParams();
            if (lp == null) lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
            addViewInLayout(child, -1, lp, true);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Builds the children first if the data changed, so they exist to be measured.
        if (dataChanged) {
            fill();
            dataChanged = false;
        }
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        // With an exact height, each child is measured exactly to the height inside the padding;
        // otherwise children may take any height and the tallest decides. For example, EXACTLY 200
        // with 10 px padding top and bottom gives each child 180.
        int childHeightSpec = heightMode == MeasureSpec.EXACTLY
                ? MeasureSpec.makeMeasureSpec(Math.max(0, height - getPaddingTop() - getPaddingBottom()), MeasureSpec.EXACTLY)
                : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        int tallest = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            LayoutParams lp = child.getLayoutParams();
            // A child with a fixed width gets exactly that width. Match-parent and wrap-content
            // widths are measured unbounded, so each item takes its natural width.
            int childWidthSpec = lp.width >= 0 ? MeasureSpec.makeMeasureSpec(lp.width, MeasureSpec.EXACTLY)
                    : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            // When the view's own height is not exact, a child with a fixed height keeps that
            // height.
            int spec = heightMode != MeasureSpec.EXACTLY && lp.height >= 0
                    ? MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY) : childHeightSpec;
            child.measure(childWidthSpec, spec);
            tallest = Math.max(tallest, child.getMeasuredHeight());
        }
        // An exact height is kept as given; otherwise the height is the tallest child plus the
        // padding, held within any AT_MOST limit.
        int measuredHeight = heightMode == MeasureSpec.EXACTLY ? height
                : resolveSize(tallest + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), measuredHeight);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // A data change seen only at layout, with no measure pass in between, still needs
        // children, and they must be measured at the current size before they can be placed.
        if (dataChanged) {
            fill();
            dataChanged = false;
            measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(getHeight(), MeasureSpec.EXACTLY));
        }
        // Clamps offset again, because a rebuild or a resize can shrink the content and leave
        // blank space on the right.
        offset = Math.max(0, Math.min(offset, maxOffset()));
        // The first child starts at the left padding minus offset, and each later child starts
        // where the previous one ends.
        int left = getPaddingLeft() - offset;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.layout(left, getPaddingTop(), left + child.getMeasuredWidth(), getPaddingTop() + child.getMeasuredHeight());
            left += child.getMeasuredWidth();
        }
    }

    /** The width of all items beyond what the view shows. */
    private int maxOffset() {
        int width = 0;
        for (int i = 0; i < getChildCount(); i++) width += getChildAt(i).getMeasuredWidth();
        // For example, three children 200 px wide in a view 500 px wide with no padding give 600 -
        // 500 = 100. Content that fits gives 0, so the row cannot scroll.
        return Math.max(0, width - (getWidth() - getPaddingLeft() - getPaddingRight()));
    }

    private void scrollToOffset(int x) {
        int clamped = Math.max(0, Math.min(x, maxOffset()));
        // An unchanged value skips the relayout.
        if (clamped == offset) return;
        offset = clamped;
        requestLayout();
    }

    @Override
    public void computeScroll() {
        // While a fling runs, each frame moves the row to the Scroller's current x and asks for
        // another frame.
        if (scroller.computeScrollOffset()) {
            scrollToOffset(scroller.getCurrX());
            postInvalidate();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Every touch goes to the row's gestures: drags scroll it, a tap is an item click.
        if (!isEnabled()) return false;
        // Returning true keeps the rest of the gesture coming here. The children are never handed
        // touches, so item clicks arrive only through onSingleTapUp.
        gestures.onTouchEvent(ev);
        return true;
    }
}
