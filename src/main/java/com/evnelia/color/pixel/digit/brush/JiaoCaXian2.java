/*
 * Stamps the same cross-line bitmap as JiaoCaXian through the base image brush, at 0.3 scale and
 * with a minimum draw distance of 4.
 */
package com.evnelia.color.pixel.digit.brush;

import android.content.Context;

import com.evnelia.color.pixel.digit.R;

public class JiaoCaXian2 extends BaseImgBrush{
    @Override
    protected float getBitmapSizeScale() {
        return 0.3f;
    }

    @Override
    protected int getMinDrawDistance() {
        return 4;
    }

    public JiaoCaXian2(Context context) {
        super(context);
    }

    @Override
    protected int getDrawableResID() {
        return R.drawable.jiaochaxian;
    }
}
