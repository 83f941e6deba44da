package com.evnelia.color.pixel.digit.brush;

import android.content.Context;
import android.graphics.Canvas;

import com.evnelia.color.pixel.digit.R;

/**
 * 艺术笔
 */
public class YiShuBi extends BaseBrush {

    private float minRadius = mContext.getResources().getDimension(R.dimen.dimen_1dp);
    private float maxRadius = mContext.getResources().getDimension(R.dimen.dimen_2dp) * 2;
    private float speedScale = mContext.getResources().getDimension(R.dimen.dimen_10dp);

    private float targetRadius = maxRadius;
    private float curRadius = maxRadius;

    public YiShuBi(Context context) {
        super(context);
    }

    /**
     * A fast move (long distance between the last two points) thins the line, a slow one thickens
     * it, and the end of the stroke tapers to the thinnest width.
     */
    @Override
    protected void calDrawPoint(Canvas canvas) {
        if (isEndPoint()) {
            targetRadius = minRadius;
        } else {
            float moved = getDistance(getLastPoint(0), getLastPoint(1));
            targetRadius = Math.max(minRadius, maxRadius * speedScale / (speedScale + moved));
        }
        super.calDrawPoint(canvas);
    }

    @Override
    public void drawCircle(Canvas canvas, float x, float y) {
        // Eases toward the target a little per stamp, so the width changes smoothly.
        curRadius += (targetRadius - curRadius) * 0.1f;
        super.drawCircle(canvas, x, y);
    }

    @Override
    public float getRadius() {
        return curRadius;
    }
}
