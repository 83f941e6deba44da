/*
 * Draws a glowing line. Each sample is pushed onto a queue, and once the stroke is more than
 * pointSpacing past the oldest samples, those samples are stamped as thin white dots that trail
 * behind the pen. A radial halo in the brush colour is drawn on only one call in seven, counted by
 * drawStage. calDrawPoint stamps and clears whatever is still queued when the last point's
 * coordinates sum to zero. Every mark is repeated getCentralSymmetryNum() times around the canvas
 * centre and is mirrored across the vertical centre line when isAxialSymmetry() is true.
 */
package com.evnelia.color.pixel.digit.brush;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RadialGradient;
import android.graphics.Shader;

import com.evnelia.color.pixel.digit.R;
import com.evnelia.color.pixel.digit.bean.Point;

import java.util.ArrayList;
import java.util.List;

/**
 * 发光线
 */
public class FaGuangXian extends BaseBrush {
    /**
     * Queue of samples not yet stamped, oldest first; the newest sample is always last.
     */
    private List<Point> points = new ArrayList<>();

    private Paint gradientPaint;
    /**
     * Radius of each white dot that makes up the line.
     */
    private float lineRadius = mContext.getResources().getDimension(R.dimen.dimen_1dp);
    private float gradientRadius = mContext.getResources().getDimension(R.dimen.dimen_10dp);
    private float pointSpacing = mContext.getResources().getDimension(R.dimen.dimen_10dp);

    /**
     * Cycles from 0 to 6, and a halo is drawn only while it is 0.
     */
    private int drawStage = 0;

    public FaGuangXian(Context context) {
        super(context);
    }


    @Override
    protected void drawCenterCircle(Canvas canvas) {
        float x = getPoint(0).x;
        float y = getPoint(0).y;
        //画圆
        for (int i = 0; i < getCentralSymmetryNum(); i++) {
            canvas.save();
            canvas.rotate(360 / getCentralSymmetryNum() * i, centerX, centerY);
            gradientPaint.setShader(new RadialGradient(x, y, gradientRadius,
                    new int[]{getPaintColor() & 0x00FFFFFF | 0x88000000,
                            getPaintColor() & 0x00FFFFFF | 0x44000000,
                            getPaintColor() & 0x00FFFFFF | 0x00000000}, new float[]{0F, 0.2F, 1F}, Shader.TileMode.CLAMP));
            for (int j = 0; j < 3; j++) {//叠加绘制三次加深光晕
                canvas.drawCircle(x, y, gradientRadius, gradientPaint);
            }
            if (isAxialSymmetry()) {//是否截面对称
                gradientPaint.setShader(new RadialGradient(canvas.getWidth() - x, y, gradientRadius,
                        new int[]{getPaintColor() & 0x00FFFFFF | 0x88000000,
                                getPaintColor() & 0x00FFFFFF | 0x44000000,
                                getPaintColor() & 0x00FFFFFF | 0x00000000}, new float[]{0F, 0.2F, 1F}, Shader.TileMode.CLAMP));
                for (int j = 0; j < 3; j++) {//叠加绘制三次加深光晕
                    canvas.drawCircle(canvas.getWidth() - x, y, gradientRadius, gradientPaint);
                }
            }
            canvas.restore();
        }

        // The dots come in a second pass, so every halo from this call is drawn first and no halo
        // covers a dot.
        for (int i = 0; i < getCentralSymmetryNum(); i++) {
            canvas.save();
            canvas.rotate(360 / getCentralSymmetryNum() * i, centerX, centerY);
            canvas.drawCircle(x, y, lineRadius, mPaint);
            if (isAxialSymmetry()) {
                canvas.drawCircle(canvas.getWidth() - x, y, lineRadius, mPaint);
            }
            canvas.restore();
        }
        calMaxDrawRadius(x, y, gradientRadius);
    }

    @Override
    protected void calDrawPoint(Canvas canvas) {
        super.calDrawPoint(canvas);
        // When the last point's coordinates sum to zero, every queued sample is stamped and the
        // queue is emptied, so nothing from this stroke carries into the next one.
        if (getLastPoint(0).x + getLastPoint(0).y == 0) {
            for (int i = 0; i < points.size(); i++) {
                for (int num = 0; num < getCentralSymmetryNum(); num++) {
                    canvas.save();
                    canvas.rotate(360 / getCentralSymmetryNum() * num, centerX, centerY);
                    canvas.drawCircle(points.get(i).getX(), points.get(i).getY(), lineRadius, mPaint);
                    if (isAxialSymmetry()) {//是否截面对称
                        canvas.drawCircle(canvas.getWidth() - points.get(i).getX(), points.get(i).getY(), lineRadius, mPaint);
                    }
                    canvas.restore();
                }
            }
            points.clear();
        }
    }

    @Override
    public void drawCircle(Canvas canvas, float x, float y) {
        // A halo is drawn on one call in seven: with drawStage cycling through 0 to 6, calls 1, 8,
        // 15 and so on get one.
        if (drawStage == 0) {
            for (int i = 0; i < getCentralSymmetryNum(); i++) {
                canvas.save();
                canvas.rotate(360 / getCentralSymmetryNum() * i, centerX, centerY);
                // Alpha 0x88 at the centre fades through 0x44 at 20% of the radius to 0 at the
                // edge, and the brush RGB is kept.
                gradientPaint.setShader(new RadialGradient(x, y, gradientRadius,
                        new int[]{getPaintColor() & 0x00FFFFFF | 0x88000000,
                                getPaintColor() & 0x00FFFFFF | 0x44000000,
                                getPaintColor() & 0x00FFFFFF | 0x00000000}, new float[]{0F, 0.2F, 1F}, Shader.TileMode.CLAMP));
                canvas.drawCircle(x, y, gradientRadius, gradientPaint);
                if (isAxialSymmetry()) {
                    gradientPaint.setShader(new RadialGradient(canvas.getWidth() - x, y, gradientRadius,
                            new int[]{getPaintColor() & 0x00FFFFFF | 0x88000000,
                                    getPaintColor() & 0x00FFFFFF | 0x44000000,
                                    getPaintColor() & 0x00FFFFFF | 0x00000000}, new float[]{0F, 0.2F, 1F}, Shader.TileMode.CLAMP));
                    canvas.drawCircle(canvas.getWidth() - x, y, gradientRadius, gradientPaint);
                }
                canvas.restore();
            }
        }

        if (points == null) {
            points = new ArrayList<Point>();
        }
        // Samples are stored as floats, unlike the int-truncated samples in FaGuangDian.
        points.add(new Point(x, y));
        int lastDeleteIndex = -1;
        // Walks from the oldest sample and stops at the first one within pointSpacing, so only a
        // leading run is stamped. The sample just added is at distance 0, so it always stops the
        // walk and stays queued.
        for (int i = 0; i < points.size(); i++) {
            Point point = points.get(i);
            // A null entry is neither stamped nor allowed to stop the walk.
            if (point != null) {
                if (getDistance(point, new Point(x, y)) > pointSpacing) {
                    for (int num = 0; num < getCentralSymmetryNum(); num++) {
                        canvas.save();
                        canvas.rotate(360 / getCentralSymmetryNum() * num, centerX, centerY);
                        canvas.drawCircle(point.getX(), point.getY(), lineRadius, mPaint);
                        if (isAxialSymmetry()) {//是否截面对称
                            canvas.drawCircle(canvas.getWidth() - point.getX(), point.getY(), lineRadius, mPaint);
                        }
                        canvas.restore();
                    }
                    // Index of the last stamped sample. If nothing was stamped it stays -1, and
                    // the delete loop does nothing.
                    lastDeleteIndex = i;
                } else {
                    break;
                }
            }
        }
        // Deleting indices from lastDeleteIndex down to 0 removes exactly the stamped run; for
        // example, lastDeleteIndex 2 removes three samples.
        for (int needDelete = lastDeleteIndex; needDelete >= 0; needDelete--) {
            try {
                points.remove(needDelete);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Values 0 to 5 step up and 6 wraps to 0, which gives seven states.
        drawStage = drawStage <= 5 ? drawStage + 1 : 0;
        calMaxDrawRadius(x, y, gradientRadius);
    }

    @Override
    protected void initPaint() {
        super.initPaint();
        // White fill keeps the line dots white, because setPaintColor never touches mPaint.
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(Color.WHITE);
        gradientPaint = new Paint();
        gradientPaint.setStyle(Paint.Style.FILL);
        // Every halo draw sets a shader on this paint just before drawing, and the shader supplies
        // the colours instead of this red.
        gradientPaint.setColor(Color.RED);
    }

    @Override
    public void setPaintColor(int color) {
        action.setColor(color);
    }
}
