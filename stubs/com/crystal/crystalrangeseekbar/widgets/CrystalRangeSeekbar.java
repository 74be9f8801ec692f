/*
 * Small replacement for the range seek bar library (no registry serves it): only the members that
 * the app calls. A bar from a minimum to a maximum with two thumbs that the user drags; the
 * change listener hears each move, the final value listener each release.
 */
package com.crystal.crystalrangeseekbar.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.crystal.crystalrangeseekbar.interfaces.OnRangeSeekbarChangeListener;
import com.crystal.crystalrangeseekbar.interfaces.OnRangeSeekbarFinalValueListener;

public class CrystalRangeSeekbar extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float minValue, maxValue = 100, selectedMin, selectedMax = 100;
    private float pendingMin = minValue, pendingMax = maxValue, pendingSelectedMax = selectedMax;
    private boolean draggingMax;
    private OnRangeSeekbarChangeListener changeListener;
    private OnRangeSeekbarFinalValueListener finalValueListener;

    public CrystalRangeSeekbar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Sets the minimum, applied by a(). */
    public CrystalRangeSeekbar c(float min) {
        pendingMin = min;
        return this;
    }

    /** Sets the maximum, applied by a(). */
    public CrystalRangeSeekbar b(float max) {
        pendingMax = max;
        return this;
    }

    /** Sets the selected maximum to start with, applied by a(). */
    public CrystalRangeSeekbar a(float selectedMaxStart) {
        pendingSelectedMax = selectedMaxStart;
        return this;
    }

    /** Applies the values set before: the selection starts at the minimum. */
    public CrystalRangeSeekbar a() {
        minValue = pendingMin;
        maxValue = pendingMax;
        selectedMin = minValue;
        selectedMax = Math.max(minValue, Math.min(pendingSelectedMax, maxValue));
        invalidate();
        return this;
    }

    public Number getSelectedMinValue() {
        return selectedMin;
    }

    public Number getSelectedMaxValue() {
        return selectedMax;
    }

    public void setOnRangeSeekbarChangeListener(OnRangeSeekbarChangeListener listener) {
        changeListener = listener;
    }

    public void setOnRangeSeekbarFinalValueListener(OnRangeSeekbarFinalValueListener listener) {
        finalValueListener = listener;
    }

    private float thumbRadius() {
        return getHeight() / 4f;
    }

    private float toX(float value) {
        float span = maxValue - minValue;
        float fraction = span > 0 ? (value - minValue) / span : 0;
        return thumbRadius() + fraction * (getWidth() - 2 * thumbRadius());
    }

    private float toValue(float x) {
        float track = getWidth() - 2 * thumbRadius();
        float fraction = track > 0 ? (x - thumbRadius()) / track : 0;
        return minValue + Math.max(0, Math.min(1, fraction)) * (maxValue - minValue);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float value = toValue(event.getX());
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                draggingMax = Math.abs(value - selectedMax) < Math.abs(value - selectedMin)
                        || (selectedMin == selectedMax && value > selectedMax);
                // fall through: the pressed thumb moves to the touch
            case MotionEvent.ACTION_MOVE:
                if (draggingMax) {
                    selectedMax = Math.max(value, selectedMin);
                } else {
                    selectedMin = Math.min(value, selectedMax);
                }
                invalidate();
                if (changeListener != null) {
                    changeListener.valueChanged(selectedMin, selectedMax);
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (finalValueListener != null) {
                    finalValueListener.finalValue(selectedMin, selectedMax);
                }
                return true;
        }
        return super.onTouchEvent(event);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float centreY = getHeight() / 2f;
        paint.setStrokeWidth(getHeight() / 8f);
        paint.setColor(Color.LTGRAY);
        canvas.drawLine(toX(minValue), centreY, toX(maxValue), centreY, paint);
        paint.setColor(0xFF1565C0);
        canvas.drawLine(toX(selectedMin), centreY, toX(selectedMax), centreY, paint);
        canvas.drawCircle(toX(selectedMin), centreY, thumbRadius(), paint);
        canvas.drawCircle(toX(selectedMax), centreY, thumbRadius(), paint);
    }
}
