/*
 * Draws the cross-line bitmap at 0.7 scale at each sample, turning it 2 degrees further on every
 * call, with no symmetric copies.
 */
package com.evnelia.color.pixel.digit.brush;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;

import com.evnelia.color.pixel.digit.R;

public class JiaoCaXian extends BaseImgBrush {
    public JiaoCaXian(Context context) {
        super(context);
    }

    @Override
    protected int getMinDrawDistance() {
        return (int) brushSpacing * 3;
    }

    private int rotationAngle = 0;

    @Override
    public void drawCircle(Canvas canvas, float x, float y) {
        Matrix matrix = new Matrix();
        // Moves (halfWidth, halfWidth) to the origin, so the scale and rotation that follow pivot
        // there before the final move to (x, y).
        matrix.setTranslate(-halfWidth, -halfWidth);

        matrix.postScale(getBitmapSizeScale(), getBitmapSizeScale());

        // The += runs first, so the first stamp is at 2 degrees and the second at 4.
        matrix.postRotate(rotationAngle += 2);

        matrix.postTranslate(x, y);
        canvas.drawBitmap(mBitmap, matrix, null);
        calMaxDrawRadius(x, y, halfWidth * getBitmapSizeScale());
    }

    @Override
    protected boolean isDrawCenter() {
        return false;
    }

    @Override
    protected int getDrawableResID() {
        return R.drawable.jiaochaxian;
    }

    @Override
    protected float getBitmapSizeScale() {
        return 0.7f;
    }
}
