/*
 * Stand-in for the colour wheel view of a library that no registry here serves. Hue runs around
 * the wheel and saturation from the centre (white) to the rim; a touch picks both, at full
 * brightness.
 */
package com.miredor.colorwheel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ComposeShader;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.RadialGradient;
import android.graphics.Shader;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class ColorWheel extends View {

    private final float[] mHsv = {0f, 0f, 1f};
    private final Paint mWheelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mThumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public ColorWheel(Context context, AttributeSet attrs) {
        super(context, attrs);
        mThumbPaint.setStyle(Paint.Style.STROKE);
        mThumbPaint.setStrokeWidth(4f);
    }

    public void setRgb(int rgb) {
        Color.colorToHSV(rgb, mHsv);
        invalidate();
    }

    public int getRgb() {
        return Color.HSVToColor(mHsv);
    }

    private float getRadius() {
        return Math.min(getWidth(), getHeight()) / 2f;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        float cx = w / 2f, cy = h / 2f;
        int[] hues = new int[7];
        for (int i = 0; i < hues.length; i++) {
            hues[i] = Color.HSVToColor(new float[]{i * 60f % 360f, 1f, 1f});
        }
        Shader sweep = new SweepGradient(cx, cy, hues, null);
        Shader radial = new RadialGradient(cx, cy, Math.max(1f, Math.min(w, h) / 2f),
                Color.WHITE, 0x00ffffff, Shader.TileMode.CLAMP);
        mWheelPaint.setShader(new ComposeShader(sweep, radial, PorterDuff.Mode.SRC_OVER));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f, cy = getHeight() / 2f, r = getRadius();
        canvas.drawCircle(cx, cy, r, mWheelPaint);
        double angle = Math.toRadians(mHsv[0]);
        float distance = mHsv[1] * r;
        canvas.drawCircle(cx + (float) Math.cos(angle) * distance,
                cy + (float) Math.sin(angle) * distance, 12f, mThumbPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float dx = event.getX() - getWidth() / 2f;
        float dy = event.getY() - getHeight() / 2f;
        float hue = (float) Math.toDegrees(Math.atan2(dy, dx));
        mHsv[0] = hue < 0 ? hue + 360f : hue;
        mHsv[1] = Math.min(1f, (float) Math.hypot(dx, dy) / Math.max(1f, getRadius()));
        mHsv[2] = 1f;
        invalidate();
        return true;
    }
}
