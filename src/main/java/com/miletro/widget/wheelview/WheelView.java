/*
 * Keeps the wheel's position as currentIndex plus a pixel scrollOffset, and every movement goes
 * through scrollWheel, which turns offsets of half a row or more into index steps. onTouchEvent
 * feeds finger moves to scrollWheel directly. On release it either starts an OverScroller fling or
 * calls settle. The scrollStep runnable then replays the scroller's progress frame by frame
 * through scrollWheel, and finishScroll ends each run. notifiedIndex lags behind currentIndex
 * while the wheel moves, so the listener hears only about settled positions. Subclasses change the
 * look by overriding drawItem, which onDraw calls once per nearby entry.
 */
package com.miletro.widget.wheelview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.OverScroller;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Vertical picker wheel showing VISIBLE_ITEMS entries with the selected one in the middle,
 * between two lines. It is dragged and flung by touch and always settles on one entry; when it
 * settles on a new entry (or setCurrentIndex changes it) OnWheelChangedListener.onChanged gets
 * the old and new index. A cyclic wheel wraps around at both ends. The unit, when set, is shown
 * after every entry.
 */
public class WheelView extends View {
    /**
     * Sets the measured height to five rows and bounds the drawing. Integer division makes
     * VISIBLE_ITEMS / 2 equal 2, so onDraw walks three entries each side of the current one.
     */
    protected static final int VISIBLE_ITEMS = 5;

    protected final List<CharSequence> entries = new ArrayList<>();
    protected final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final Paint selectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final Paint linePaint = new Paint();
    /**
     * Forty dp rounded to whole pixels. For example, density 2.75 gives 110.5 + 0.5 = 111 before
     * truncation, so 111 px.
     */
    protected final int itemHeight;
    /**
     * Entry nearest the middle line. It changes while the finger drags, not only when the wheel
     * settles.
     */
    protected int currentIndex = 0;
    protected boolean cyclic = false;
    protected String unit;
    // Pixels scrolled past the current entry; positive moves towards later entries.
    protected float scrollOffset = 0;

    /**
     * Both flings and settle glides start at y = 0, and scrollStep applies only the change since
     * the previous frame.
     */
    private final OverScroller scroller;
    private final int minFlingVelocity;
    private final int maxFlingVelocity;
    /**
     * Obtained lazily on the first touch event and recycled on up or cancel, so one tracker lives
     * per gesture.
     */
    private VelocityTracker velocityTracker;
    /**
     * Y of the previous touch event; each move scrolls by the difference from it.
     */
    private float lastY;
    /**
     * Scroller y at the previous frame. It must be reset to 0 before every fling or startScroll,
     * because both begin at 0.
     */
    private int lastScrollerY;
    /**
     * Tells finishScroll whether the scroller just ended a fling, which still needs a glide to the
     * nearest entry, or the final glide.
     */
    private boolean flinging;
    /**
     * Last index reported to the listener; notifyIfChanged compares currentIndex against it.
     */
    private int notifiedIndex = 0;
    private OnWheelChangedListener listener;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WheelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = context.getResources().getDisplayMetrics().density;
        itemHeight = (int) (40 * density + 0.5f);
        float textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16,
                context.getResources().getDisplayMetrics());
        textPaint.setTextSize(textSize);
        textPaint.setColor(Color.parseColor("#999999"));
        textPaint.setTextAlign(Paint.Align.CENTER);
        // The selected entry is drawn 10% larger; onMeasure sizes the width with this paint.
        selectedPaint.setTextSize(textSize * 1.1f);
        selectedPaint.setColor(Color.parseColor("#333333"));
        selectedPaint.setTextAlign(Paint.Align.CENTER);
        linePaint.setColor(Color.parseColor("#E5E5E5"));
        // At least one pixel thick even on low-density screens.
        linePaint.setStrokeWidth(Math.max(1, density));
        scroller = new OverScroller(context);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
        maxFlingVelocity = configuration.getScaledMaximumFlingVelocity();
    }

    /**
     * Stops any running fling or glide first, so scrollStep cannot move the wheel across the new
     * list. A current index past the new end is pulled back to the last entry, or to 0 for an
     * empty list. notifiedIndex is set without calling the listener, so replacing entries never
     * reports a change. requestLayout is needed because the width depends on the widest entry.
     */
    public void setEntries(Collection<? extends CharSequence> newEntries) {
        entries.clear();
        if (newEntries != null) {
            entries.addAll(newEntries);
        }
        scroller.forceFinished(true);
        removeCallbacks(scrollStep);
        flinging = false;
        scrollOffset = 0;
        // For example, index 30 with a new list of 28 entries becomes 27.
        if (currentIndex >= entries.size()) {
            currentIndex = Math.max(0, entries.size() - 1);
        }
        notifiedIndex = currentIndex;
        requestLayout();
        invalidate();
    }

    /**
     * The entry at index, or null when the index is outside the entries.
     */
    public CharSequence getItem(int index) {
        if (index < 0 || index >= entries.size()) {
            return null;
        }
        return entries.get(index);
    }

    /**
     * Selects the entry without animation and reports the change to the listener.
     */
    public void setCurrentIndex(int index) {
        if (entries.isEmpty()) {
            return;
        }
        scroller.forceFinished(true);
        removeCallbacks(scrollStep);
        flinging = false;
        scrollOffset = 0;
        // Does not depend on the previous offset, because the offset was just zeroed.
        currentIndex = normalize(index);
        notifyIfChanged();
        invalidate();
    }

    /**
     * Only changes how ends behave from now on; the current index is kept.
     */
    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
        invalidate();
    }

    /**
     * The unit is part of every entry's text, so the measured width changes too.
     */
    public void setUnit(String unit) {
        this.unit = unit;
        requestLayout();
        invalidate();
    }

    public void setOnWheelChangedListener(OnWheelChangedListener listener) {
        this.listener = listener;
    }

    /**
     * Callers must ensure entries is non-empty, since size is the divisor or the upper bound.
     */
    private int normalize(int index) {
        int size = entries.size();
        if (cyclic) {
            // Java's % keeps the dividend's sign, so size is added before the second modulo. With
            // 12 entries, -1 gives ((−1) + 12) % 12 = 11 and 25 gives 1.
            return ((index % size) + size) % size;
        }
        // A non-cyclic wheel clamps instead, so -1 becomes 0 and 25 becomes 11.
        return Math.max(0, Math.min(size - 1, index));
    }

    private void notifyIfChanged() {
        if (notifiedIndex != currentIndex) {
            int old = notifiedIndex;
            // Updated before the callback, so a second call with no movement in between reports
            // nothing.
            notifiedIndex = currentIndex;
            if (listener != null) {
                listener.onChanged(this, old, currentIndex);
            }
        }
    }

    /**
     * index must be a valid entry; with a unit, an entry "5" and unit "kg" give "5kg".
     */
    protected String textOf(int index) {
        CharSequence entry = entries.get(index);
        return unit == null ? String.valueOf(entry) : entry + unit;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Width is the widest entry in the larger selected font, plus padding, plus one itemHeight
        // of spare room. For example, 60 px text with no padding and itemHeight 110 gives 170.
        // resolveSize lets the parent's spec override either size.
        float maxWidth = 0;
        for (int i = 0; i < entries.size(); i++) {
            maxWidth = Math.max(maxWidth, selectedPaint.measureText(textOf(i)));
        }
        int width = (int) maxWidth + getPaddingLeft() + getPaddingRight() + itemHeight;
        int height = itemHeight * VISIBLE_ITEMS + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Centre of the area inside the padding.
        float centerX = (getWidth() + getPaddingLeft() - getPaddingRight()) / 2f;
        float centerY = (getHeight() + getPaddingTop() - getPaddingBottom()) / 2f;
        float half = itemHeight / 2f;
        // Lines half a row above and below the centre frame the selected row. They are drawn even
        // when there are no entries.
        canvas.drawLine(getPaddingLeft(), centerY - half, getWidth() - getPaddingRight(), centerY - half, linePaint);
        canvas.drawLine(getPaddingLeft(), centerY + half, getWidth() - getPaddingRight(), centerY + half, linePaint);
        if (entries.isEmpty()) {
            return;
        }
        // One entry beyond the five visible rows on each side is visited, so entries sliding in
        // are already drawn. drawItem discards anything past its limit.
        int range = VISIBLE_ITEMS / 2 + 1;
        for (int i = -range; i <= range; i++) {
            int index = currentIndex + i;
            if (cyclic) {
                index = normalize(index);
            } else if (index < 0 || index >= entries.size()) {
                continue;
            }
            // Distance of this entry's centre from the middle line.
            float distance = i * itemHeight - scrollOffset;
            drawItem(canvas, textOf(index), centerX, centerY, distance);
        }
    }

    /**
     * Draws one entry whose centre lies distance px below (negative: above) the middle line.
     */
    protected void drawItem(Canvas canvas, String text, float centerX, float centerY, float distance) {
        // Half of the five-row height, e.g. 275 px for itemHeight 110; entries at or beyond it are
        // not drawn.
        float limit = itemHeight * (VISIBLE_ITEMS / 2f + 0.5f);
        if (Math.abs(distance) >= limit) {
            return;
        }
        Paint paint = Math.abs(distance) < itemHeight / 2f ? selectedPaint : textPaint;
        // Fades linearly from full opacity at the centre to 30% at the limit. For example,
        // distance 110 with limit 275 gives 255 × (1 − 0.4 × 0.7) ≈ 183.
        int alpha = (int) (255 * (1 - Math.abs(distance) / limit * 0.7f));
        paint.setAlpha(alpha);
        Paint.FontMetrics fm = paint.getFontMetrics();
        // ascent is negative, so subtracting the midpoint of ascent and descent centres the glyphs
        // vertically on the entry's centre.
        float baseline = centerY + distance - (fm.ascent + fm.descent) / 2f;
        canvas.drawText(text, centerX, baseline, paint);
        // The paints are shared by every entry and by subclasses, so the alpha is reset after each
        // draw.
        paint.setAlpha(255);
    }

    /**
     * Moves the wheel by dy px (positive towards later entries), stepping the current entry as
     * whole items pass the middle. A non-cyclic wheel stops at its first and last entries.
     */
    private void scrollWheel(float dy) {
        if (entries.isEmpty()) {
            return;
        }
        // Each loop pass moves one whole row into the index. For example, offset 40 plus dy 200
        // with itemHeight 110 gives 240, then 130, then 20, advancing two entries.
        scrollOffset += dy;
        while (scrollOffset >= itemHeight / 2f) {
            // A non-cyclic wheel at its last entry leaves the loop with the excess offset, which
            // the clamp below removes.
            if (!cyclic && currentIndex >= entries.size() - 1) {
                break;
            }
            currentIndex = normalize(currentIndex + 1);
            scrollOffset -= itemHeight;
        }
        while (scrollOffset <= -itemHeight / 2f) {
            if (!cyclic && currentIndex <= 0) {
                break;
            }
            currentIndex = normalize(currentIndex - 1);
            scrollOffset += itemHeight;
        }
        // Offsets past the first or last entry are dropped, so a non-cyclic wheel cannot be
        // dragged beyond its ends.
        if (!cyclic) {
            if (currentIndex >= entries.size() - 1 && scrollOffset > 0) {
                scrollOffset = 0;
            }
            if (currentIndex <= 0 && scrollOffset < 0) {
                scrollOffset = 0;
            }
        }
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false declines the gesture, so this view gets no further events from it.
        if (entries.isEmpty() || !isEnabled()) {
            return false;
        }
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Catches a moving wheel under the finger. flinging is cleared so no settle
                // follows, and the current scrollOffset is kept for the drag to continue from.
                scroller.forceFinished(true);
                removeCallbacks(scrollStep);
                flinging = false;
                lastY = event.getY();
                if (getParent() != null) {
                    // Keeps a scrolling parent from taking over the vertical drag.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                // A finger moving up lowers y, which gives a positive dy and moves towards later
                // entries.
                scrollWheel(lastY - event.getY());
                lastY = event.getY();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Pixels per second, capped at the platform's maximum fling speed.
                velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
                float velocity = velocityTracker.getYVelocity();
                velocityTracker.recycle();
                velocityTracker = null;
                if (Math.abs(velocity) > minFlingVelocity) {
                    flinging = true;
                    lastScrollerY = 0;
                    // The sign is flipped so that an upward finger scrolls towards later entries.
                    // The very wide bounds never stop the fling; the ends of a non-cyclic wheel
                    // are handled by scrollWheel.
                    scroller.fling(0, 0, 0, (int) -velocity, 0, 0, Integer.MIN_VALUE / 2, Integer.MAX_VALUE / 2);
                    // Removes any queued step first, so only one chain of scrollStep runs.
                    removeCallbacks(scrollStep);
                    postOnAnimation(scrollStep);
                } else {
                    settle();
                }
                return true;
            default:
                return true;
        }
    }

    /**
     * Glides to the nearest entry; the listener hears of the change when it arrives.
     */
    private void settle() {
        // Cleared so that finishScroll, when this glide ends, finishes instead of settling again.
        flinging = false;
        // Less than half a pixel away already counts as settled, so the listener is told at once.
        if (Math.abs(scrollOffset) < 0.5f) {
            scrollOffset = 0;
            invalidate();
            notifyIfChanged();
            return;
        }
        lastScrollerY = 0;
        // Glides the rounded remaining offset back over 200 ms. For example, offset 40 starts a
        // scroll of -40.
        scroller.startScroll(0, 0, 0, Math.round(-scrollOffset), 200);
        removeCallbacks(scrollStep);
        postOnAnimation(scrollStep);
    }

    /**
     * Steps the fling / glide one animation frame at a time until the scroller is done.
     */
    private final Runnable scrollStep = new Runnable() {
        @Override
        public void run() {
            // scrollWheel takes relative moves, so each frame passes only the distance since the
            // previous frame.
            if (scroller.computeScrollOffset()) {
                int y = scroller.getCurrY();
                scrollWheel(y - lastScrollerY);
                lastScrollerY = y;
                if (!scroller.isFinished()) {
                    postOnAnimation(this);
                    return;
                }
            }
            // Reached on the frame where the scroller finishes, or when it had already stopped.
            finishScroll();
        }
    };

    /**
     * After a fling the offset lies anywhere between entries, so settle glides to the nearest one.
     * After the glide only a rounding leftover remains; it is zeroed and the listener is told the
     * final index.
     */
    private void finishScroll() {
        if (flinging) {
            settle();
        } else {
            scrollOffset = 0;
            invalidate();
            notifyIfChanged();
        }
    }
}
