/*
 * Image brush that stamps the bingxihuabi drawable at three quarters of its size, the same scale
 * BaseImgBrush uses by default.
 */
package com.evnelia.color.pixel.digit.brush;

import android.content.Context;

import com.evnelia.color.pixel.digit.R;

public class  BingXi extends BaseImgBrush {

    public BingXi(Context context) {
        super(context);
    }

    @Override
    protected float getBitmapSizeScale() {
        return 0.75f;
    }

    @Override
    protected int getDrawableResID() {
        return R.drawable.bingxihuabi;
    }


}
