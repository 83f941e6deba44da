/*
 * Fills closed areas. Each calDrawPoint builds a new path from the current point through the last
 * drawn point and every point that drawCircle appends. It then closes the path back to the current
 * point and fills it with a half-transparent brush colour.
 */
package com.evnelia.color.pixel.digit.brush;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

/**
 * 封闭区域填充
 */
public class PathFill extends BaseBrush {
    private Path path;

    public PathFill(Context context) {
        super(context);
    }

    @Override
    protected void calDrawPoint(Canvas canvas) {
        // drawCircle appends to this path and writes to lastDrawPoint, so it works only after this
        // assignment and only when lastDrawPoint is set.
        path = new Path();
        path.moveTo(getPoint(0).getX(), getPoint(0).getY());
        if (lastDrawPoint != null) {
            path.lineTo(lastDrawPoint.getX(), lastDrawPoint.getY());
        }
        super.calDrawPoint(canvas);
        path.lineTo(getPoint(0).getX(), getPoint(0).getY());
        //保证路径闭合
        path.close();
        canvas.drawPath(path, mPaint);
    }

    @Override
    public void drawCircle(Canvas canvas, float x, float y) {
        path.lineTo(x, y);
        lastDrawPoint.setX(x);
        lastDrawPoint.setY(y);
        calMaxDrawRadius(x, y, 1);
    }


    @Override
    protected void initPaint() {
        super.initPaint();
        mPaint.setStyle(Paint.Style.FILL_AND_STROKE);
    }

    @Override
    public void setPaintColor(int color) {
        action.setColor(color);
        if (mPaint != null) {
            // Keeps the RGB and sets alpha to 0x88; for example, 0xFF00FF00 becomes 0x8800FF00.
            // The null check covers a call made while mPaint is still null.
            mPaint.setColor(color & 0x00ffffff | 0x88000000);
        }
    }

}
