/*
 * Draws a glowing-dot stroke. Each touch sample gets a soft radial halo in the brush colour, and
 * once the stroke has moved on, a small white dot is stamped where the sample was. Samples wait in
 * points until they lie more than pointSpacing from a newer sample; then they become solid dots
 * and leave the list. startDraw stamps every sample still waiting when the last point's
 * coordinates sum to zero. Every mark is repeated getCentralSymmetryNum() times by rotating the
 * canvas about its centre, and is mirrored across the vertical centre line when isAxialSymmetry()
 * is true.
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
 * 发光点
 */
public class FaGuangDian extends BaseBrush {

    /**
     * Samples waiting to become solid dots. The list is set to null after a flush and recreated on
     * the next startDraw.
     */
    private List<Point> points;
    /**
     * Counts drawCircle calls so that only every second sample is stored; it goes back to 0 after
     * each store.
     */
    private int pointCounter = 0;
    private Paint gradientPaint;

    /**
     * Field initializers run after super(context) returns, so the base constructor must already
     * have set mContext.
     */
    private float dotRadius = mContext.getResources().getDimension(R.dimen.dimen_2dp);
    private float gradientRadius = mContext.getResources().getDimension(R.dimen.dimen_10dp);
    private float pointSpacing = mContext.getResources().getDimension(R.dimen.dimen_10dp);
    private float minDrawSpacing = mContext.getResources().getDimension(R.dimen.dimen_3dp);//相邻点之间的距离

    public FaGuangDian(Context context) {
        super(context);
    }

    @Override
    public void startDraw(Canvas canvas) {

        // Pivot for the rotated copies, recomputed each frame from the canvas size by integer
        // halving; for example, a width of 1081 gives 540.
        centerX = canvas.getWidth() / 2;
        centerY = canvas.getHeight() / 2;

        if (points == null) {
            points = new ArrayList<>();
        }

        calDrawPoint(canvas);
        // A last point whose x and y sum to zero takes the flush branch. With nothing pending,
        // only the centre halo is drawn; otherwise every pending sample is stamped as a solid dot.
        if (getLastPoint(0).getX() + getLastPoint(0).getY() == 0) {
            if (points.size() == 0) {
                drawCenterCircle(canvas);
            } else {
                for (int i = 0; i < points.size(); i++) {
                    for (int num = 0; num < getCentralSymmetryNum(); num++) {
                        canvas.save();
                        // 360 / n is integer division, so each copy turns by a whole number of
                        // degrees; with 7 copies the step is 51.
                        canvas.rotate(360 / getCentralSymmetryNum() * num, centerX, centerY);
                        canvas.drawCircle(points.get(i).getX(), points.get(i).getY(), dotRadius, mPaint);
                        if (isAxialSymmetry()) {//是否截面对称
                            // Mirrors across the vertical centre line by turning x into width - x,
                            // so x = 100 on a 1080-wide canvas maps to 980.
                            canvas.drawCircle(canvas.getWidth() - points.get(i).getX(), points.get(i).getY(), dotRadius, mPaint);
                        }
                        canvas.restore();
                    }
                }
                // Dropping the list clears the stroke's pending state, and startDraw builds a
                // fresh list next time.
                points = null;
            }
        }
    }

    @Override
    protected void drawCenterCircle(Canvas canvas) {
        float x = getPoint(0).getX();
        float y = getPoint(0).getY();

        for (int i = 0; i < getCentralSymmetryNum(); i++) {//绘制色块旋转角度
            canvas.save();
            canvas.rotate(360 / getCentralSymmetryNum() * i, centerX, centerY);
            // The colour keeps its RGB and gets alpha 0x88 at the centre, 0x44 at 20% of the
            // radius and 0 at the edge. For example, 0xFFFF0000 yields 0x88FF0000, 0x44FF0000 and
            // 0x00FF0000. Because & binds before |, the old alpha is cleared first.
            gradientPaint.setShader(new RadialGradient(x, y, gradientRadius,
                    new int[]{getPaintColor() & 0x00FFFFFF | 0x88000000,
                            getPaintColor() & 0x00FFFFFF | 0x44000000,
                            getPaintColor() & 0x00FFFFFF | 0x00000000}, new float[]{0F, 0.2F, 1F}, Shader.TileMode.CLAMP));
            for (int j = 0; j < 3; j++) {//叠加绘制三次加深光晕
                canvas.drawCircle(x, y, gradientRadius, gradientPaint);
            }
            // The core dot uses mPaint, which initPaint sets to white, so it stays white whatever
            // the brush colour is.
            canvas.drawCircle(x, y, dotRadius, mPaint);

            if (isAxialSymmetry()) {//是否截面对称
                gradientPaint.setShader(new RadialGradient(canvas.getWidth() - x, y, gradientRadius,
                        new int[]{getPaintColor() & 0x00FFFFFF | 0x88000000,
                                getPaintColor() & 0x00FFFFFF | 0x44000000,
                                getPaintColor() & 0x00FFFFFF | 0x00000000}, new float[]{0F, 0.2F, 1F}, Shader.TileMode.CLAMP));
                for (int j = 0; j < 3; j++) {//叠加绘制三次加深光晕
                    canvas.drawCircle(canvas.getWidth() - x, y, gradientRadius, gradientPaint);
                }
                canvas.drawCircle(canvas.getWidth() - x, y, dotRadius, mPaint);
            }
            canvas.restore();
        }
        // Reports the halo radius rather than the dot radius, because the halo is the widest mark.
        calMaxDrawRadius(x, y, gradientRadius);
    }

    @Override
    public void drawCircle(Canvas canvas, float x, float y) {
        for (int i = 0; i < getCentralSymmetryNum(); i++) {
            canvas.save();
            canvas.rotate(360 / getCentralSymmetryNum() * i, centerX, centerY);
            gradientPaint.setShader(new RadialGradient(x, y, gradientRadius,
                    new int[]{getPaintColor() & 0x00FFFFFF | 0x88000000,
                            getPaintColor() & 0x00FFFFFF | 0x44000000,
                            getPaintColor() & 0x00FFFFFF | 0x00000000}, new float[]{0F, 0.2F, 1F}, Shader.TileMode.CLAMP));
            // Unlike the centre circle, a moving sample gets a single halo layer.
            canvas.drawCircle(x, y, gradientRadius, gradientPaint);

            if (isAxialSymmetry()) {//是否截面对称
                gradientPaint.setShader(new RadialGradient(canvas.getWidth() - x, y, gradientRadius,
                        new int[]{getPaintColor() & 0x00FFFFFF | 0x88000000,
                                getPaintColor() & 0x00FFFFFF | 0x44000000,
                                getPaintColor() & 0x00FFFFFF | 0x00000000}, new float[]{0F, 0.2F, 1F}, Shader.TileMode.CLAMP));
                canvas.drawCircle(canvas.getWidth() - x, y, gradientRadius, gradientPaint);
            }
            canvas.restore();
        }

        // On every second call, the current sample is stored (truncated to int), and a dot is
        // stamped for each stored sample farther than pointSpacing from it.
        pointCounter++;
        if (pointCounter == 2) {
            points.add(new Point((int) x, (int) y));
            int needDeleteSize = 0;
            for (int i = 0; i < points.size(); i++) {
                Point point = points.get(i);
                if (getDistance(point, new Point(x, y)) > pointSpacing) {
                    for (int num = 0; num < getCentralSymmetryNum(); num++) {
                        canvas.save();
                        canvas.rotate(360 / getCentralSymmetryNum() * num, centerX, centerY);
                        canvas.drawCircle(point.getX(), point.getY(), dotRadius, mPaint);
                        if (isAxialSymmetry()) {//是否截面对称
                            canvas.drawCircle(canvas.getWidth() - point.getX(), point.getY(), dotRadius, mPaint);
                        }
                        canvas.restore();
                    }
                    needDeleteSize++;
                }
            }
            // The counted points are at the front of the list and are removed from the last one down.
            while (--needDeleteSize >= 0) {
                points.remove(needDeleteSize);
            }
            pointCounter = 0;
        }
        calMaxDrawRadius(x, y, gradientRadius);
    }

    @Override
    protected int getMinDrawDistance() {
        // Truncates the spacing to whole pixels; for example, 7.875 px becomes 7.
        return (int) minDrawSpacing;
    }

    @Override
    protected void initPaint() {
        super.initPaint();
        mPaint.setColor(Color.WHITE);
        // The halos use a separate paint, so setting its shader leaves mPaint's solid white dots
        // untouched.
        gradientPaint = new Paint();
        gradientPaint.setStyle(Paint.Style.FILL);
    }

    @Override
    public void setPaintColor(int color) {
        // Only forwards the colour to action. mPaint is not recoloured, so the dots stay white
        // while the halos use getPaintColor().
        action.setColor(color);
    }
}
