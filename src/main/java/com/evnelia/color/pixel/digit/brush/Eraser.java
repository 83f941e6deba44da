/*
 * Brush that clears pixels instead of painting: the CLEAR transfer mode turns each dab fully
 * transparent, and the radius is fixed at 16 dp.
 */
package com.evnelia.color.pixel.digit.brush;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;

import com.evnelia.color.pixel.digit.R;

public class Eraser extends BaseBrush {

    public Eraser(Context context) {
        super(context);
    }

    // 真正做内容绘制的方法
    @Override
    public void drawCircle(Canvas canvas, float x, float y) {
        // Unlike BaseBrush, this draws no rotated or mirrored copies; only the touched spot is
        // erased.
        calMaxDrawRadius(x, y, getRadius());
        canvas.drawCircle(x, y,  getRadius(), mPaint);
    }
    @Override
    public float getRadius() {
        return mContext.getResources().getDimension(R.dimen.dimen_16dp);
    }

    @Override
    protected void initPaint() {
        super.initPaint();
        // Under CLEAR the paint's colour and alpha do not affect the result; the covered area
        // always becomes transparent.
        mPaint.setAlpha(0);
        mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        mPaint.setAntiAlias(true);
        mPaint.setDither(true);
    }
}
