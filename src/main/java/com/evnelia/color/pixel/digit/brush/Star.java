package com.evnelia.color.pixel.digit.brush;

import android.content.Context;

import com.evnelia.color.pixel.digit.R;

/**
 * 星星
 */
public class Star extends BaseImgBrush {

    public Star(Context context) {
        super(context);
    }

    @Override
    protected int getDrawableResID() {
        return R.drawable.star;
    }

    @Override
    protected float getBitmapSizeScale() {
        return 0.5f;
    }

    @Override
    protected int getMinDrawDistance() {
        // One star width apart, so each star keeps its shape.
        return Math.max(1, (int) (halfWidth * getBitmapSizeScale() * 2));
    }
}
