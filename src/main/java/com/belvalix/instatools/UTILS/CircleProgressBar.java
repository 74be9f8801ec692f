/*
 * Paints a progress ring. Each setter stores its value and calls invalidate, and onDraw repaints
 * from the stored values. Sizes come from the view's smaller side, and the layers go white disc,
 * grey ring, coloured arc, then centred text.
 */
package com.belvalix.instatools.UTILS;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Draws its progress as an arc of a circle, measured against the maximum, with a text in the
 * middle.
 */
public class CircleProgressBar extends View {
    /**
     * All layers in onDraw share this paint, so each layer sets its own style and colour before it
     * draws.
     */
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF arcBounds = new RectF();
    private String text = "";
    private int progress;
    private int maxValue = 100;

    public CircleProgressBar(Context context) {
        super(context);
    }

    public CircleProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setText(String text) {
        this.text = text;
        invalidate();
    }

    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }

    public void setMaxValue(int maxValue) {
        this.maxValue = maxValue;
        invalidate();
    }

    public int getMaxValue() {
        return maxValue;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // A 120x120 view gives stroke 10 and bounds 10..110. The stroke is centred on the oval's
        // edge, so its outer half stays inside the view.
        float stroke = Math.min(getWidth(), getHeight()) / 12f;
        arcBounds.set(stroke, stroke, getWidth() - stroke, getHeight() - stroke);

        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.WHITE);
        canvas.drawOval(arcBounds, paint);

        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(stroke);
        paint.setColor(Color.LTGRAY);
        canvas.drawOval(arcBounds, paint);
        paint.setColor(0xFF00695C);
        // Progress is capped at the maximum, and a maximum of 0 or less draws no arc rather than
        // dividing by zero. For example, 25 of 100 sweeps 90 degrees clockwise from the top (-90).
        float sweep = maxValue > 0 ? 360f * Math.min(progress, maxValue) / maxValue : 0;
        canvas.drawArc(arcBounds, -90, sweep, false, paint);

        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.DKGRAY);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(arcBounds.height() / 5);
        // Ascent is negative, so moving the baseline down by half of ascent plus descent centres
        // the text vertically.
        canvas.drawText(text, arcBounds.centerX(), arcBounds.centerY() - (paint.ascent() + paint.descent()) / 2, paint);
    }
}
