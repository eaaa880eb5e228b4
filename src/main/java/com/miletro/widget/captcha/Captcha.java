package com.miletro.widget.captcha;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.miletro.widget.R;

import java.util.Random;

/**
 * Slider puzzle check. A square piece is cut out of the picture at a random gap; the user slides
 * the piece along the picture with the SeekBar R.id.captcha_seekbar and lets go. Released within
 * {@link #TOLERANCE} progress steps of the gap it passes (onAccess with the sliding time in ms).
 * Otherwise it counts a failure (onFailed with the count) and the slider goes back to the start,
 * until the third failure (onMaxFailed) disables sliding. The text each callback returns is shown
 * under the slider (R.id.captcha_tip).
 * <p>
 * Positions are in SeekBar progress steps, 0..{@link #MAX_PROGRESS}: progress p puts the piece's
 * left edge at p / MAX_PROGRESS of the free width of the picture.
 */
public class Captcha extends LinearLayout {
    public static final int MAX_PROGRESS = 100;
    public static final int TOLERANCE = 3;

    private final Random random = new Random();
    private final PuzzleView puzzleView;
    private final SeekBar seekBar;
    private final TextView tvTip;
    private CaptchaListener captchaListener;
    private final int maxFailedCount = 3;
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

        puzzleView = new PuzzleView(context, (int) (50 * density));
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
        reset();
    }

    /**
     * The piece slides with the SeekBar (mode 1, the only one there is). Resets the puzzle.
     */
    public void setMode(int mode) {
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

    private void reset() {
        passed = false;
        startTime = 0;
        // The gap stays clear of the start so that an untouched slider never passes.
        gapProgress = 30 + random.nextInt(MAX_PROGRESS - 30 - TOLERANCE);
        gapTopFraction = 0.1f + random.nextFloat() * 0.8f;
        seekBar.setProgress(0);
        seekBar.setEnabled(failedCount < maxFailedCount);
        puzzleView.invalidate();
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
     * Draws the picture with the gap and the sliding piece.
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
            float left = passed ? gapLeft : blockLeft(seekBar.getProgress());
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
    }
}
