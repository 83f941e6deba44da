package com.evnelia.color.pixel.digit.brush;

import android.content.Context;

import com.evnelia.color.pixel.digit.R;

/**
 * 杂点：更多更细的点喷在更大的范围
 */
public class ZaDian extends SanXin {

    public ZaDian(Context context) {
        super(context);
        dotCount = 6;
        dotRadius = mContext.getResources().getDimension(R.dimen.dimen_1dp);
        scatterRadius = mContext.getResources().getDimension(R.dimen.dimen_16dp);
        minDrawSpacing = mContext.getResources().getDimension(R.dimen.dimen_3dp);
    }
}
