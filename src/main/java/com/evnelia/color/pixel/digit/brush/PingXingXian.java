package com.evnelia.color.pixel.digit.brush;

import android.content.Context;
import android.graphics.Canvas;

import com.evnelia.color.pixel.digit.R;
import com.evnelia.color.pixel.digit.bean.Point;

/**
 * 平行线
 */
public class PingXingXian extends BaseBrush {

    private static final int LINE_COUNT = 4;

    private float lineRadius = mContext.getResources().getDimension(R.dimen.dimen_1dp);
    private float lineSpacing = mContext.getResources().getDimension(R.dimen.dimen_3dp);

    /**
     * Unit normal of the stroke direction. It starts vertical, so a tap draws a vertical row of
     * dots.
     */
    private float normalX = 0, normalY = 1;

    public PingXingXian(Context context) {
        super(context);
    }

    @Override
    protected void drawCenterCircle(Canvas canvas) {
        drawCircle(canvas, getPoint(0).x, getPoint(0).y);
    }

    @Override
    public void drawCircle(Canvas canvas, float x, float y) {
        // lastDrawPoint is the previous stamp on the curve, so it gives the local direction.
        float dis = getDistance(lastDrawPoint, new Point(x, y));
        if (dis > 0) {
            normalX = -(y - lastDrawPoint.y) / dis;
            normalY = (x - lastDrawPoint.x) / dis;
        }
        for (int i = 0; i < getCentralSymmetryNum(); i++) {
            canvas.save();
            canvas.rotate(360 / getCentralSymmetryNum() * i, centerX, centerY);
            for (int j = 0; j < LINE_COUNT; j++) {
                float offset = (j - (LINE_COUNT - 1) / 2f) * lineSpacing;
                float px = x + normalX * offset;
                float py = y + normalY * offset;
                canvas.drawCircle(px, py, lineRadius, mPaint);
                if (isAxialSymmetry()) {
                    canvas.drawCircle(canvas.getWidth() - px, py, lineRadius, mPaint);
                }
            }
            canvas.restore();
        }
        calMaxDrawRadius(x, y, lineSpacing * (LINE_COUNT - 1) / 2f + lineRadius);
    }
}
