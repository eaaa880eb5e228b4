package com.miletro.widget.wheelview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

/**
 * WheelView drawn as a turning drum: entries are placed on a cylinder seen from the front, so
 * they squeeze together and fade towards the top and bottom edges.
 */
public class Wheel3DView extends WheelView {

    public Wheel3DView(Context context) {
        this(context, null);
    }

    public Wheel3DView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public Wheel3DView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void drawItem(Canvas canvas, String text, float centerX, float centerY, float distance) {
        // The visible half of the drum holds VISIBLE_ITEMS / 2 + 0.5 entries on each side, so an
        // entry's arc distance maps to an angle of up to 90 degrees.
        float radius = itemHeight * (VISIBLE_ITEMS / 2f + 0.5f) * 2f / (float) Math.PI;
        double angle = distance / radius;
        if (Math.abs(angle) >= Math.PI / 2) {
            return;
        }
        float projectedY = centerY + (float) (radius * Math.sin(angle));
        float scale = (float) Math.cos(angle);
        Paint paint = Math.abs(distance) < itemHeight / 2f ? selectedPaint : textPaint;
        paint.setAlpha((int) (255 * (0.3f + 0.7f * scale)));
        Paint.FontMetrics fm = paint.getFontMetrics();
        canvas.save();
        canvas.scale(1f, scale, centerX, projectedY);
        canvas.drawText(text, centerX, projectedY - (fm.ascent + fm.descent) / 2f, paint);
        canvas.restore();
        paint.setAlpha(255);
    }
}
