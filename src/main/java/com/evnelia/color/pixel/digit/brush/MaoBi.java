/*
 * Brush-pen brush: the base image brush with the brush-pen drawable and a minimum draw distance of
 * 1.
 */
package com.evnelia.color.pixel.digit.brush;

import android.content.Context;

import com.evnelia.color.pixel.digit.R;

public class MaoBi extends BaseImgBrush {
    public MaoBi(Context context) {
        super(context);
    }

    @Override
    protected int getDrawableResID() {
        return R.drawable.maobi;
    }

    @Override
    public int getMinDrawDistance() {
        return 1;
    }
}
