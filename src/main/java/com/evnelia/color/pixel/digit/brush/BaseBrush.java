/*
 * Turns a stream of touch points into round dabs drawn on a canvas, repeated around the canvas
 * centre and optionally mirrored. addPoint stores each point in the shared BaseAction and updates
 * a pair of running midpoints. startDraw then either draws one dot, when the stroke ends within
 * three points, or draws a quadratic curve between the last two midpoints and stamps circles along
 * it. A point whose x and y add up to zero marks the end of a stroke. Subclasses override
 * drawCircle to stamp something else, and maxDrawRadius tracks how far from the centre anything
 * has been drawn.
 */
package com.evnelia.color.pixel.digit.brush;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.Log;

import com.evnelia.color.pixel.digit.bean.BaseAction;
import com.evnelia.color.pixel.digit.bean.Point;

/**
 * 笔刷基础类型
 */
public class BaseBrush {

    protected Paint mPaint;

    protected BaseAction action;

    protected Context mContext;

    /**
     * Previous midpoint; it is the start of the curve segment drawn next.
     */
    protected Point lastPoint = null;

    /**
     * Position of the latest dab; it carries over between calls so spacing holds across segments.
     */
    protected Point lastDrawPoint = new Point();

    /**
     * Midpoint of the two newest input points; it is the end of the next curve segment.
     */
    protected Point curMiddlePoint;

    protected int maxDrawRadius = 0;

    protected int centerX, centerY;

    public BaseBrush(Context context) {
        mContext = context;
        action = new BaseAction();
        initPaint();
    }

    public BrushEnum getBrushType() {
        return action.getBrushType();
    }

    public void setBrushType(BrushEnum brushType) {
        action.setBrushType(brushType);
    }

    public float getRadius() {
        return action.getRadius();
    }

    public BaseAction getAction() {
        return action;
    }

    public boolean isAxialSymmetry() {
        return action.isAxialSymmetry();
    }

    public int getCentralSymmetryNum() {
        return action.getCentralSymmetryNum();
    }

    public void setPaintColor(int color) {
        action.setColor(color);
        if (mPaint != null)
            mPaint.setColor(color);
    }

    public int getPaintColor() {
        return action.getColor();
    }

    public void setAxialSymmetry(boolean isAxialSymmetry) {
        action.setAxialSymmetry(isAxialSymmetry);
    }

    public void setCentralSymmetryNum(int centralSymmetryNum) {
        action.setCentralSymmetryNum(centralSymmetryNum);
    }

    public void setRadius(int radius) {
        action.setRadius(radius);
    }

    protected void initPaint() {
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setDither(true);
        mPaint.setStrokeJoin(Paint.Join.ROUND);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setStyle(Paint.Style.FILL);
    }

    public void addPoint(Point point) {
        // On the first point both midpoints collapse onto it, so the first curve starts exactly
        // there.
        if (getPointsSize() == 0) {
            curMiddlePoint = point;
            lastPoint = curMiddlePoint;
            lastDrawPoint.set(point.x, point.y);
        } else {
            // The end marker is not averaged in; the final segment instead ends at the last real
            // point.
            if (point.x + point.y != 0) {
                lastPoint = curMiddlePoint;
                // e.g. previous point (10, 0) and new point (20, 10) give a midpoint of (15, 5).
                curMiddlePoint = getMiddlePoint(getLastPoint(0), point);

            } else {
                lastPoint = curMiddlePoint;
                curMiddlePoint = getLastPoint(0);
            }
        }
        action.getPoints().add(point);

    }

    public void clear() {
        action.getPoints().clear();
    }

    public void startDraw(Canvas canvas) {
        if (canvas == null) {
            return;
        }
        // The centre is recomputed on each call, so the rotation pivot follows the canvas size.
        centerX = canvas.getWidth() / 2;
        centerY = canvas.getHeight() / 2;
        if (getPointsSize() < 2) {
            return;
        }


        // The newest point is the end marker and only one or two real points came before it: draw
        // a single dot at the first point.
        if (getPointsSize() < 4 && isEndPoint()) {  // 绘制单点
            if (isDrawCenter()) {
                drawCenterCircle(canvas);
            }
        } else if (getPointsSize() == 2) {
            return;
        } else {
            calDrawPoint(canvas);
        }
    }

    protected int getPointsSize() {
        return action.getPoints().size();
    }

    protected Point getMiddlePoint(Point p1, Point p2) {
        return new Point((p1.x + p2.x) / 2, (p1.y + p2.y) / 2);
    }

    public int getMaxDrawRadius() {
        return maxDrawRadius;
    }

    /**
     * Reach is the distance from the centre plus twice the brush radius, and it only ever grows;
     * e.g. a point 30 from the centre with radius 3 gives 36.
     */
    protected void calMaxDrawRadius(float x, float y, float brushRadius) {
        int radius = (int) (getDistance(new Point(x, y), new Point(centerX, centerY)) + brushRadius * 2);
        if (radius > maxDrawRadius) {
            maxDrawRadius = radius;
        }
    }

    protected Point getLastPoint(int offset) {
        // Offset 0 is the newest point; the list must hold more than offset points.
        return action.getPoints().get(action.getPoints().size() - 1 - offset);
    }

    // 计算距离（两点）
    protected float getDistance(Point p1, Point p2) {
        float offX = p2.x - p1.x;
        float offY = p2.y - p1.y;

        return (float) Math.sqrt(offX * offX + offY * offY);
    }

    public boolean isEndPoint() {
        // The end-of-stroke test; (0, 0) and any point whose coordinates cancel, such as (5, -5),
        // count as the marker.
        return getLastPoint(0).x + getLastPoint(0).y == 0;
    }

    protected boolean isDrawCenter(){
        return true;
    }

    public Point getPoint(int index) {
        return action.getPoints().get(index);
    }

    protected void drawCenterCircle(Canvas canvas) {
        for (int i = 0; i < getCentralSymmetryNum(); i++) {
            canvas.save();
            // Integer division sets the turn: 8 copies give 45 degrees each. With a count of 0 the
            // loop never runs, so nothing divides.
            canvas.rotate(360 / getCentralSymmetryNum() * i, centerX, centerY);
            canvas.drawCircle(getPoint(0).x, getPoint(0).y, getRadius(), mPaint);
            if (isAxialSymmetry()) {
                canvas.drawCircle(canvas.getWidth() - getPoint(0).x, getPoint(0).y, getRadius(), mPaint);
            }
            canvas.restore();
        }
        calMaxDrawRadius(getPoint(0).x, getPoint(0).y, getRadius());
    }

    protected void calDrawPoint(Canvas mCanvas) {

        // Step makes t advance about 0.1 pixel of midpoint distance per pass; a 20-pixel gap gives
        // step 0.005 and about 200 passes. If the midpoints coincide, step is infinite and the
        // loop runs once.
        float dis = getDistance(curMiddlePoint, lastPoint);
        float step = 0.1f / dis;
        float t = 0.0f;

        while (t < 1.0f) {

            // De Casteljau form of a quadratic Bézier from lastPoint, with the second-newest point
            // as control, to curMiddlePoint; e.g. (0,0), (10,10), (20,0) at t 0.5 give a (5,5), b
            // (15,5) and the point (10,5).
            float ax = getLinearInterValue(lastPoint.x, getLastPoint(1).x, t);
            float ay = getLinearInterValue(lastPoint.y, getLastPoint(1).y, t);

            float bx = getLinearInterValue(getLastPoint(1).x, curMiddlePoint.x, t);
            float by = getLinearInterValue(getLastPoint(1).y, curMiddlePoint.y, t);

            final float x = getLinearInterValue(ax, bx, t);
            final float y = getLinearInterValue(ay, by, t);
            Point point = new Point(x, y);
            if (getDistance(point, lastDrawPoint) >= getMinDrawDistance()) {  // 避免绘制过多点
                drawCircle(mCanvas, x, y);
                lastDrawPoint.x = x;
                lastDrawPoint.y = y;
            }
            t += step;
        }

    }

    protected int getMinDrawDistance() {
        return 1;
    }

    // 真正做内容绘制的方法
    public void drawCircle(Canvas canvas, float x, float y) {
        Log.i("drawCircle", x + "  " + y);
        // Rotating about the centre keeps a point's distance from it, so one check on the
        // unrotated point covers every copy.
        calMaxDrawRadius(x, y, getRadius());
        for (int i = 0; i < getCentralSymmetryNum(); i++) {
            canvas.save();
            canvas.rotate(360 / getCentralSymmetryNum() * i, centerX, centerY);
            canvas.drawCircle(x, y, getRadius(), mPaint);
            if (isAxialSymmetry()) {
                canvas.drawCircle(canvas.getWidth() - x, y, getRadius(), mPaint);

            }
            canvas.restore();
        }
    }


    protected float getLinearInterValue(float origin, float target, float t) {
        // e.g. origin 10, target 20 and t 0.25 give 12.5.
        return origin + (target - origin) * t;
    }

    public void setAction(BaseAction action) {
    }
}
