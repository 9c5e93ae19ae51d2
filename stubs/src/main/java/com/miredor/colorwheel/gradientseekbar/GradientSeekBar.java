/*
 * Stand-in for the gradient bar of a colour library that no registry here serves. The bar runs
 * from its start colour to its end colour along its long side; a touch picks the offset (0..1),
 * and getArgb gives the colour at that offset.
 */
package com.miredor.colorwheel.gradientseekbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class GradientSeekBar extends View {

    private int mStartColor = Color.WHITE;
    private int mEndColor = Color.BLACK;
    private float mOffset = 0f;
    private final Paint mBarPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mThumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public GradientSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        mThumbPaint.setStyle(Paint.Style.STROKE);
        mThumbPaint.setStrokeWidth(4f);
    }

    private boolean isVertical() {
        return getHeight() > getWidth();
    }

    public void setColors(int startColor, int endColor) {
        mStartColor = startColor;
        mEndColor = endColor;
        invalidate();
    }

    public void setOffset(float offset) {
        mOffset = Math.max(0f, Math.min(1f, offset));
        invalidate();
    }

    public int getArgb() {
        return Color.argb(
                mix(Color.alpha(mStartColor), Color.alpha(mEndColor)),
                mix(Color.red(mStartColor), Color.red(mEndColor)),
                mix(Color.green(mStartColor), Color.green(mEndColor)),
                mix(Color.blue(mStartColor), Color.blue(mEndColor)));
    }

    private int mix(int start, int end) {
        return Math.round(start + (end - start) * mOffset);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth(), h = getHeight();
        mBarPaint.setShader(new LinearGradient(0, 0, isVertical() ? 0 : w, isVertical() ? h : 0,
                mStartColor, mEndColor, Shader.TileMode.CLAMP));
        canvas.drawRect(0, 0, w, h, mBarPaint);
        float radius = Math.min(w, h) / 2f - 2f;
        canvas.drawCircle(isVertical() ? w / 2f : mOffset * w, isVertical() ? mOffset * h : h / 2f,
                radius, mThumbPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float length = isVertical() ? getHeight() : getWidth();
        setOffset((isVertical() ? event.getY() : event.getX()) / Math.max(1f, length));
        return true;
    }
}
