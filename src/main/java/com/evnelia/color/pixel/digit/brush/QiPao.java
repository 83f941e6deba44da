package com.evnelia.color.pixel.digit.brush;

import android.content.Context;
import android.graphics.Paint;

import com.evnelia.color.pixel.digit.R;

/**
 * 气泡：大小不一的空心圆
 */
public class QiPao extends SanXin {

    public QiPao(Context context) {
        super(context);
        dotCount = 1;
        dotRadius = mContext.getResources().getDimension(R.dimen.dimen_3dp) * 2;
        scatterRadius = mContext.getResources().getDimension(R.dimen.dimen_3dp) * 2;
        minDrawSpacing = mContext.getResources().getDimension(R.dimen.dimen_10dp);
    }

    @Override
    protected void initPaint() {
        super.initPaint();
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(mContext.getResources().getDimension(R.dimen.dimen_1dp));
    }
}
