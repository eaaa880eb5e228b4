package com.miletro.widget.captcha;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.miletro.widget.R;

import java.util.Random;

/**
 * Slider puzzle check. A square piece is cut out of the picture at a random gap; the user slides
 * the piece along the picture (with the SeekBar R.id.captcha_seekbar in MODE_BAR, or by dragging
 * on the picture in MODE_NONBAR) and lets go. Released within {@link #TOLERANCE} progress steps of
 * the gap it passes (onAccess with the sliding time in ms). Otherwise it counts a failure
 * (onFailed with the count) and the slider goes back to the start, until the maximum failure
 * count is reached (onMaxFailed) and sliding is disabled. The text each callback returns is
 * shown under the slider (R.id.captcha_tip).
 * <p>
 * Positions are in SeekBar progress steps, 0..{@link #MAX_PROGRESS}: progress p puts the piece's
 * left edge at p / MAX_PROGRESS of the free width of the picture.
 */
public class Captcha extends LinearLayout {
    public static final int MODE_BAR = 1;
    public static final int MODE_NONBAR = 2;
    public static final int MAX_PROGRESS = 100;
    public static final int TOLERANCE = 3;

    private final Random random = new Random();
    private final PuzzleView puzzleView;
    private final SeekBar seekBar;
    private final TextView tvTip;
    private CaptchaListener captchaListener;
    private int mode = MODE_BAR;
    private int maxFailedCount;
    private int failedCount = 0;
    private boolean passed = false;
    private long startTime = 0;
    private int gapProgress;
    private float gapTopFraction;

    public Captcha(Context context) {
        this(context, null);
    }

    public Captcha(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public Captcha(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        float density = context.getResources().getDisplayMetrics().density;

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.captcha);
        int srcRes = a.getResourceId(R.styleable.captcha_captcha_src, 0);
        int modeAttr = a.getInt(R.styleable.captcha_captcha_mode, MODE_BAR);
        maxFailedCount = a.getInt(R.styleable.captcha_captcha_max_fail_count, 3);
        int blockSize = a.getDimensionPixelSize(R.styleable.captcha_captcha_block_size, (int) (50 * density));
        int progressRes = a.getResourceId(R.styleable.captcha_captcha_progress_drawable, 0);
        int thumbRes = a.getResourceId(R.styleable.captcha_captcha_thumb_drawable, 0);
        a.recycle();

        puzzleView = new PuzzleView(context, blockSize);
        addView(puzzleView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        seekBar = new SeekBar(context);
        seekBar.setId(R.id.captcha_seekbar);
        seekBar.setMax(MAX_PROGRESS);
        LayoutParams barParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        barParams.topMargin = (int) (12 * density);
        addView(seekBar, barParams);

        tvTip = new TextView(context);
        tvTip.setId(R.id.captcha_tip);
        tvTip.setGravity(Gravity.CENTER);
        tvTip.setTextColor(context.getResources().getColor(R.color.cl_585858));
        tvTip.setText(R.string.widget_captcha_hint);
        LayoutParams tipParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        tipParams.topMargin = (int) (8 * density);
        addView(tvTip, tipParams);

        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                puzzleView.invalidate();
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
                startTime = SystemClock.elapsedRealtime();
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
                check(bar.getProgress());
            }
        });

        if (srcRes != 0) {
            puzzleView.bitmap = BitmapFactory.decodeResource(getResources(), srcRes);
        }
        if (progressRes != 0 && thumbRes != 0) {
            setSeekBarStyle(progressRes, thumbRes);
        }
        setMode(modeAttr);
    }

    /**
     * MODE_BAR slides with the SeekBar, MODE_NONBAR hides it and the piece is dragged on the
     * picture. Any other value is taken as MODE_BAR. Resets the puzzle.
     */
    public void setMode(int mode) {
        this.mode = mode == MODE_NONBAR ? MODE_NONBAR : MODE_BAR;
        seekBar.setVisibility(this.mode == MODE_BAR ? VISIBLE : GONE);
        reset();
    }

    /**
     * Shows a new picture and places a new gap. The failure count is kept.
     */
    public void setBitmap(Bitmap bitmap) {
        puzzleView.bitmap = bitmap;
        puzzleView.requestLayout();
        reset();
    }

    public void setSeekBarStyle(int progressDrawableRes, int thumbDrawableRes) {
        seekBar.setProgressDrawable(getContext().getDrawable(progressDrawableRes));
        seekBar.setThumb(getContext().getDrawable(thumbDrawableRes));
    }

    public void setCaptchaListener(CaptchaListener captchaListener) {
        this.captchaListener = captchaListener;
    }

    /**
     * Progress at which the piece covers the gap.
     */
    public int getGapProgress() {
        return gapProgress;
    }

    public void setGapProgress(int gapProgress) {
        this.gapProgress = Math.max(0, Math.min(MAX_PROGRESS, gapProgress));
        puzzleView.invalidate();
    }

    private void reset() {
        passed = false;
        startTime = 0;
        // The gap stays clear of the start so that an untouched slider never passes.
        gapProgress = 30 + random.nextInt(MAX_PROGRESS - 30 - TOLERANCE);
        gapTopFraction = 0.1f + random.nextFloat() * 0.8f;
        seekBar.setProgress(0);
        puzzleView.dragProgress = 0;
        seekBar.setEnabled(failedCount < maxFailedCount);
        puzzleView.invalidate();
    }

    private int currentProgress() {
        return mode == MODE_BAR ? seekBar.getProgress() : puzzleView.dragProgress;
    }

    /**
     * Runs when the piece is let go at the given progress.
     */
    private void check(int progress) {
        if (passed || failedCount >= maxFailedCount) {
            return;
        }
        long time = startTime == 0 ? 0 : SystemClock.elapsedRealtime() - startTime;
        startTime = 0;
        String tip = null;
        if (Math.abs(progress - gapProgress) <= TOLERANCE) {
            passed = true;
            seekBar.setEnabled(false);
            if (captchaListener != null) {
                tip = captchaListener.onAccess(time);
            }
        } else {
            failedCount++;
            if (failedCount >= maxFailedCount) {
                seekBar.setEnabled(false);
                if (captchaListener != null) {
                    tip = captchaListener.onMaxFailed();
                }
            } else {
                if (captchaListener != null) {
                    tip = captchaListener.onFailed(failedCount);
                }
                seekBar.setProgress(0);
                puzzleView.dragProgress = 0;
            }
        }
        if (tip != null) {
            tvTip.setText(tip);
        }
        puzzleView.invalidate();
    }

    public interface CaptchaListener {
        /**
         * Passed; time is how long the slide took, in ms.
         */
        String onAccess(long time);

        /**
         * Missed the gap; failedCount counts the misses so far.
         */
        String onFailed(int failedCount);

        /**
         * The maximum number of misses is reached; sliding is disabled.
         */
        String onMaxFailed();
    }

    /**
     * Draws the picture with the gap and the sliding piece; in MODE_NONBAR it is also the drag
     * surface.
     */
    private class PuzzleView extends View {
        private final int blockSize;
        private final Paint bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        private final Paint gapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Paint emptyPaint = new Paint();
        private final RectF dst = new RectF();
        private final Rect src = new Rect();
        private Bitmap bitmap;
        private int dragProgress = 0;
        private boolean dragging = false;

        PuzzleView(Context context, int blockSize) {
            super(context);
            this.blockSize = blockSize;
            gapPaint.setColor(Color.argb(160, 0, 0, 0));
            borderPaint.setColor(Color.WHITE);
            borderPaint.setStyle(Paint.Style.STROKE);
            borderPaint.setStrokeWidth(2);
            emptyPaint.setColor(Color.LTGRAY);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            int height = blockSize * 3;
            if (bitmap != null && bitmap.getWidth() > 0 && width > 0) {
                height = width * bitmap.getHeight() / bitmap.getWidth();
            }
            setMeasuredDimension(width, resolveSize(Math.max(height, blockSize), heightMeasureSpec));
        }

        private float blockLeft(int progress) {
            return (getWidth() - blockSize) * (float) progress / MAX_PROGRESS;
        }

        @Override
        protected void onDraw(Canvas canvas) {
            int w = getWidth();
            int h = getHeight();
            if (w <= blockSize || h < blockSize) {
                return;
            }
            dst.set(0, 0, w, h);
            if (bitmap != null) {
                src.set(0, 0, bitmap.getWidth(), bitmap.getHeight());
                canvas.drawBitmap(bitmap, src, dst, bitmapPaint);
            } else {
                canvas.drawRect(dst, emptyPaint);
            }
            float top = (h - blockSize) * gapTopFraction;
            float gapLeft = blockLeft(gapProgress);
            if (!passed) {
                canvas.drawRect(gapLeft, top, gapLeft + blockSize, top + blockSize, gapPaint);
            }
            // The piece shows the part of the picture under the gap, moved to the slider position.
            float left = passed ? gapLeft : blockLeft(currentProgress());
            canvas.save();
            canvas.clipRect(left, top, left + blockSize, top + blockSize);
            canvas.translate(left - gapLeft, 0);
            if (bitmap != null) {
                canvas.drawBitmap(bitmap, src, dst, bitmapPaint);
            } else {
                canvas.drawRect(dst, emptyPaint);
            }
            canvas.restore();
            canvas.drawRect(left, top, left + blockSize, top + blockSize, borderPaint);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            if (mode != MODE_NONBAR || passed || failedCount >= maxFailedCount || getWidth() <= blockSize) {
                return false;
            }
            float free = getWidth() - blockSize;
            int progress = Math.round((event.getX() - blockSize / 2f) / free * MAX_PROGRESS);
            progress = Math.max(0, Math.min(MAX_PROGRESS, progress));
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    dragging = true;
                    startTime = SystemClock.elapsedRealtime();
                    dragProgress = progress;
                    invalidate();
                    return true;
                case MotionEvent.ACTION_MOVE:
                    if (dragging) {
                        dragProgress = progress;
                        invalidate();
                    }
                    return true;
                case MotionEvent.ACTION_UP:
                    if (dragging) {
                        dragging = false;
                        dragProgress = progress;
                        check(progress);
                    }
                    return true;
                case MotionEvent.ACTION_CANCEL:
                    dragging = false;
                    dragProgress = 0;
                    invalidate();
                    return true;
                default:
                    return true;
            }
        }
    }
}
