/*
 * Gradient line. Before each draw, the paint colour is shifted from the brush colour by an amount
 * that grows with the number of points, and then the base draw runs.
 */
package com.evnelia.color.pixel.digit.brush;

import android.content.Context;
import android.graphics.Canvas;

import com.evnelia.color.pixel.digit.R;
import com.evnelia.color.pixel.digit.utils.ColorUtils;

/**
 * 渐变线
 */
public class JianBianXian extends BaseBrush {
    public JianBianXian(Context context) {
        super(context);
    }


    /**
     * 动态修改画笔颜色
     */
    @Override
    public void startDraw(Canvas canvas) {
        // The colour is set before super.startDraw so the shifted colour applies to this frame;
        // for example, 4 points give an amount of 30.
        mPaint.setColor(ColorUtils.adjustColor(getPaintColor(), (getPointsSize() - 1) * 10));
        super.startDraw(canvas);
    }

    @Override
    public float getRadius() {
        return mContext.getResources().getDimension(R.dimen.dimen_2dp);
    }

    @Override
    protected int getMinDrawDistance() {
        return 1;
    }
}
