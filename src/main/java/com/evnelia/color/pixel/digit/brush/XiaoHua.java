package com.evnelia.color.pixel.digit.brush;

import android.content.Context;

import com.evnelia.color.pixel.digit.R;

/**
 * 小花
 */
public class XiaoHua extends BaseImgBrush {

    public XiaoHua(Context context) {
        super(context);
    }

    @Override
    protected int getDrawableResID() {
        return R.drawable.xiaohua;
    }

    @Override
    protected float getBitmapSizeScale() {
        return 0.6f;
    }

    @Override
    protected int getMinDrawDistance() {
        // One flower width apart, so the flowers stand side by side instead of merging.
        return Math.max(1, (int) (halfWidth * getBitmapSizeScale() * 2));
    }
}
