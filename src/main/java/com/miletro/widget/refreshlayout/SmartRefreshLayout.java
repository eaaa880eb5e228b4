/*
 * Runs one state machine over the fields state and offset. Touch handling and the RecyclerView
 * scroll listener move it out of idle, and the finish methods return it there. Every visual change
 * goes through setOffset, which requests a layout so that onLayout shifts the content, header and
 * footer by the offset. Tasks posted to the main-looper handler check the state again when they
 * run, so a finish call that comes earlier cancels them. The content is the last non-indicator
 * child added, and any RecyclerView nested inside it takes the scroll listener and answers the
 * scroll checks.
 */
package com.miletro.widget.refreshlayout;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.miletro.widget.R;
import com.miletro.widget.refreshlayout.api.RefreshLayout;
import com.miletro.widget.refreshlayout.listener.OnRefreshLoadMoreListener;

/**
 * Pull-to-refresh container around one content view (usually a RecyclerView). A text header
 * sits above the content and a text footer below it; the content is shifted to show them.
 * <p>
 * Refresh starts on a pull-down released past the header height, or on autoRefresh(). Load-more
 * starts when a RecyclerView content is scrolled to its end, or on a pull-up released past the
 * footer height, in both cases only while load-more is enabled. The listener is called through
 * the main looper, never in the middle of a layout or touch pass; finishRefresh / finishLoadMore
 * end the state and hide the header / footer again.
 */
public class SmartRefreshLayout extends ViewGroup implements RefreshLayout {
    /**
     * NONE is idle, the PULL states mean a finger is dragging, and REFRESHING and LOADING wait for
     * the matching finish call.
     */
    private static final int STATE_NONE = 0;
    private static final int STATE_PULL_DOWN = 1;
    private static final int STATE_PULL_UP = 2;
    private static final int STATE_REFRESHING = 3;
    private static final int STATE_LOADING = 4;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final int touchSlop;
    /**
     * This is 50 dp rounded to the nearest pixel; at density 3 it is 150.5, which becomes 150 px.
     * It is both the indicator height and the release threshold.
     */
    private final int indicatorHeight;
    private final TextView header;
    private final TextView footer;
    private View content;
    private RecyclerView recyclerView;
    private OnRefreshLoadMoreListener listener;
    private boolean enableLoadMore = true;
    private int state = STATE_NONE;
    // Vertical shift of the content: positive shows the header, negative the footer.
    private int offset = 0;
    /**
     * This is the y of ACTION_DOWN. tryStartPull moves it by touchSlop, so a new pull starts at
     * offset 0.
     */
    private float downY;

    private final RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(@NonNull RecyclerView rv, int dx, int dy) {
            // dy == 0 comes after a layout that changed the visible range (e.g. scrollToPosition).
            if (dy >= 0) {
                checkReachEnd(rv);
            }
        }

        @Override
        public void onScrollStateChanged(@NonNull RecyclerView rv, int newState) {
            // Checking again once scrolling stops catches an end that was reached while
            // checkReachEnd returned early, for example while a refresh was still running.
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                checkReachEnd(rv);
            }
        }
    };

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // Adding 0.5f before the int cast rounds to the nearest pixel instead of truncating.
        indicatorHeight = (int) (50 * context.getResources().getDisplayMetrics().density + 0.5f);
        header = buildIndicator(context, R.string.widget_refresh_pull_down);
        footer = buildIndicator(context, R.string.widget_refresh_pull_up);
        // Header and footer are added in the constructor, before any inflated or added child, so
        // the identity check in onViewAdded skips only these two.
        addView(header);
        addView(footer);
    }

    private TextView buildIndicator(Context context, int textRes) {
        TextView tv = new TextView(context);
        tv.setGravity(Gravity.CENTER);
        tv.setText(textRes);
        tv.setTextColor(context.getResources().getColor(R.color.widget_refresh_text));
        // These are MarginLayoutParams so that checkLayoutParams accepts them.
        tv.setLayoutParams(new MarginLayoutParams(LayoutParams.MATCH_PARENT, indicatorHeight));
        return tv;
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        if (child == header || child == footer) {
            return;
        }
        // The last non-indicator child added is the content.
        if (recyclerView != null) {
            // Detaching from the previous list stops an old RecyclerView from triggering
            // load-more.
            recyclerView.removeOnScrollListener(scrollListener);
        }
        content = child;
        // This may be null when the content holds no RecyclerView; scroll checks then use the
        // content itself.
        recyclerView = findRecyclerView(child);
        if (recyclerView != null) {
            recyclerView.addOnScrollListener(scrollListener);
        }
    }

    @Override
    public void onViewRemoved(View child) {
        super.onViewRemoved(child);
        if (child == content) {
            if (recyclerView != null) {
                recyclerView.removeOnScrollListener(scrollListener);
            }
            content = null;
            recyclerView = null;
        }
    }

    /**
     * Searches depth-first in child order and returns the first RecyclerView found.
     */
    private RecyclerView findRecyclerView(View view) {
        if (view instanceof RecyclerView) {
            return (RecyclerView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                RecyclerView found = findRecyclerView(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    // ---------------------------------------------------------------- RefreshLayout

    @Override
    public void autoRefresh() {
        // It runs only from idle, so it is ignored during a pull as well as during a refresh or
        // load.
        if (state != STATE_NONE) {
            return;
        }
        startRefresh();
    }

    @Override
    public void finishRefresh(boolean success) {
        if (state != STATE_REFRESHING) {
            return;
        }
        header.setText(success ? R.string.widget_refresh_finish : R.string.widget_refresh_failed);
        // The state is cleared before the offset so that a posted refresh task still pending sees
        // NONE and skips the listener.
        state = STATE_NONE;
        // The header is hidden at once, with no animation; its finished or failed text stays until
        // a new pull sets it.
        setOffset(0);
    }

    @Override
    public void finishLoadMore(boolean success) {
        if (state != STATE_LOADING) {
            return;
        }
        footer.setText(success ? R.string.widget_load_finish : R.string.widget_load_failed);
        state = STATE_NONE;
        setOffset(0);
    }

    @Override
    public void setEnableLoadMore(boolean enabled) {
        this.enableLoadMore = enabled;
    }

    @Override
    public void setOnRefreshLoadMoreListener(OnRefreshLoadMoreListener listener) {
        this.listener = listener;
    }

    private void startRefresh() {
        state = STATE_REFRESHING;
        header.setText(R.string.widget_refresh_refreshing);
        // The header appears fully at once; the listener is called later from the posted task.
        setOffset(indicatorHeight);
        // Posting keeps onRefresh out of the current touch or caller stack; autoRefresh called
        // from a listener callback is ignored because the state is not NONE.
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Skipped when finishRefresh already ended this refresh. Without a listener nobody
                // would end it, so it ends here.
                if (state == STATE_REFRESHING) {
                    if (listener != null) {
                        listener.onRefresh(SmartRefreshLayout.this);
                    } else {
                        finishRefresh(false);
                    }
                }
            }
        });
    }

    private void startLoadMore() {
        state = STATE_LOADING;
        footer.setText(R.string.widget_load_loading);
        // The footer is shown from the posted task too, since this may run inside the content's
        // layout pass (RecyclerView reports scrolls from there).
        handler.post(new Runnable() {
            @Override
            public void run() {
                // If finishLoadMore or anything else has left STATE_LOADING before this task runs,
                // the footer is not shown and the listener is not called.
                if (state == STATE_LOADING) {
                    setOffset(-indicatorHeight);
                    if (listener != null) {
                        listener.onLoadMore(SmartRefreshLayout.this);
                    } else {
                        finishLoadMore(false);
                    }
                }
            }
        });
    }

    /**
     * Load-more starts when the list was scrolled away from its top and cannot scroll further
     * down. A list that fits on screen does not trigger it; the pull-up gesture does.
     */
    private void checkReachEnd(RecyclerView rv) {
        // A listener is needed only on this path; a pull-up release reaches startLoadMore without
        // one, and the posted task then ends the load as failed.
        if (state != STATE_NONE || !enableLoadMore || listener == null) {
            return;
        }
        // A list scrolled to its last row gives true for -1 and false for 1, which starts a load;
        // a short list gives false for both, so nothing starts.
        if (rv.canScrollVertically(-1) && !rv.canScrollVertically(1)) {
            startLoadMore();
        }
    }

    private void setOffset(int newOffset) {
        // An unchanged offset skips the relayout; onLayout is the only reader of offset for
        // placement.
        if (offset != newOffset) {
            offset = newOffset;
            requestLayout();
            invalidate();
        }
    }

    private View scrollTarget() {
        // The nested RecyclerView comes first, so a wrapper view that cannot scroll does not hide
        // the list's own scroll state.
        return recyclerView != null ? recyclerView : content;
    }

    private boolean canContentScrollUp() {
        View target = scrollTarget();
        return target != null && target.canScrollVertically(-1);
    }

    private boolean canContentScrollDown() {
        View target = scrollTarget();
        return target != null && target.canScrollVertically(1);
    }

    // ---------------------------------------------------------------- touch

    /**
     * Starts a pull when the move passes the touch slop towards an edge the content cannot
     * scroll past. Returns true when a pull started.
     */
    private boolean tryStartPull(float y) {
        if (state != STATE_NONE || !isEnabled() || content == null) {
            return false;
        }
        float dy = y - downY;
        // A positive dy means the finger moved down. With touchSlop 8, downY 100 and y 110, dy is
        // 10 and a list at its top starts a pull-down.
        if (dy > touchSlop && !canContentScrollUp()) {
            state = STATE_PULL_DOWN;
            // In that example downY becomes 108, so the next move at 110 gives an offset of (110 -
            // 108) / 2 = 1 instead of jumping by half the slop.
            downY += touchSlop;
            return true;
        }
        // A pull-up needs load-more enabled, but a pull-down does not.
        if (dy < -touchSlop && enableLoadMore && !canContentScrollDown()) {
            state = STATE_PULL_UP;
            downY -= touchSlop;
            return true;
        }
        return false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning true from a later event makes the parent take the rest of the gesture from the
        // content and send it to onTouchEvent.
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                return false;
            case MotionEvent.ACTION_MOVE:
                return tryStartPull(ev.getY());
            default:
                // UP, CANCEL and pointer events are intercepted only while a pull is in progress.
                return state == STATE_PULL_DOWN || state == STATE_PULL_UP;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                // Returning true keeps the gesture here when no child consumed the down, for
                // example a touch on an empty area.
                return true;
            case MotionEvent.ACTION_MOVE:
                if (state == STATE_NONE) {
                    // A pull can start here too, because events come directly when no child took
                    // the gesture.
                    tryStartPull(ev.getY());
                }
                // The content follows the finger at half speed.
                int dy = (int) ((ev.getY() - downY) / 2);
                if (state == STATE_PULL_DOWN) {
                    // Moving back above the start clamps the offset to 0, but the state stays
                    // PULL_DOWN until release.
                    setOffset(Math.max(0, dy));
                    // The label switches to release text at the same threshold the release check
                    // uses.
                    header.setText(offset >= indicatorHeight
                            ? R.string.widget_refresh_release : R.string.widget_refresh_pull_down);
                } else if (state == STATE_PULL_UP) {
                    setOffset(Math.min(0, dy));
                    footer.setText(-offset >= indicatorHeight
                            ? R.string.widget_load_release : R.string.widget_refresh_pull_up);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // A CANCEL only resets the layout and never starts a refresh or load.
                boolean released = ev.getActionMasked() == MotionEvent.ACTION_UP;
                if (state == STATE_PULL_DOWN) {
                    if (released && offset >= indicatorHeight) {
                        startRefresh();
                    } else {
                        state = STATE_NONE;
                        setOffset(0);
                    }
                } else if (state == STATE_PULL_UP) {
                    if (released && -offset >= indicatorHeight) {
                        // The footer keeps the offset from the drag until the posted task sets it
                        // to exactly -indicatorHeight.
                        startLoadMore();
                    } else {
                        state = STATE_NONE;
                        setOffset(0);
                    }
                }
                return true;
            default:
                return true;
        }
    }

    // ---------------------------------------------------------------- measure / layout

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int contentWidth = 0;
        int contentHeight = 0;
        if (content != null && content.getVisibility() != GONE) {
            // Only the content decides the measured size; header and footer lie outside it and
            // show only through the offset.
            measureChildWithMargins(content, widthMeasureSpec, 0, heightMeasureSpec, 0);
            MarginLayoutParams lp = (MarginLayoutParams) content.getLayoutParams();
            contentWidth = content.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            contentHeight = content.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
        }
        int width = resolveSize(Math.max(contentWidth + getPaddingLeft() + getPaddingRight(),
                getSuggestedMinimumWidth()), widthMeasureSpec);
        int height = resolveSize(Math.max(contentHeight + getPaddingTop() + getPaddingBottom(),
                getSuggestedMinimumHeight()), heightMeasureSpec);
        setMeasuredDimension(width, height);

        int innerWidth = Math.max(0, width - getPaddingLeft() - getPaddingRight());
        // Both indicators get exactly the inner width and indicatorHeight, whatever specs the
        // parent passes.
        int indicatorWidthSpec = MeasureSpec.makeMeasureSpec(innerWidth, MeasureSpec.EXACTLY);
        int indicatorHeightSpec = MeasureSpec.makeMeasureSpec(indicatorHeight, MeasureSpec.EXACTLY);
        header.measure(indicatorWidthSpec, indicatorHeightSpec);
        footer.measure(indicatorWidthSpec, indicatorHeightSpec);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = getPaddingLeft();
        // A positive offset moves the content down, which uncovers the header lying right above
        // it.
        int top = getPaddingTop() + offset;
        // Without visible content the footer sits at the shifted top, directly below the header.
        int contentBottom = top;
        if (content != null && content.getVisibility() != GONE) {
            MarginLayoutParams lp = (MarginLayoutParams) content.getLayoutParams();
            int cl = left + lp.leftMargin;
            int ct = top + lp.topMargin;
            content.layout(cl, ct, cl + content.getMeasuredWidth(), ct + content.getMeasuredHeight());
            contentBottom = ct + content.getMeasuredHeight() + lp.bottomMargin;
        }
        // The header ends exactly at the shifted content top, so at offset 0 it lies above the
        // padded area.
        header.layout(left, top - header.getMeasuredHeight(), left + header.getMeasuredWidth(), top);
        // The footer starts under the content's bottom margin; a negative offset lifts the content
        // to reveal it.
        footer.layout(left, contentBottom, left + footer.getMeasuredWidth(),
                contentBottom + footer.getMeasuredHeight());
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        // Children with other params are converted on addView, which the MarginLayoutParams casts
        // in measure and layout rely on.
        return p instanceof MarginLayoutParams;
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        if (p instanceof MarginLayoutParams) {
            return new MarginLayoutParams((MarginLayoutParams) p);
        }
        // Only width and height carry over from a plain LayoutParams; the margins start at 0.
        return new MarginLayoutParams(p);
    }
}
