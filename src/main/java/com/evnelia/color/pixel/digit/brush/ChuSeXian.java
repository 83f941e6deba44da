/*
 * Plain circle brush whose dab radius is fixed at one dp, ignoring the radius set on its action,
 * with dabs placed at least one pixel apart.
 */
package com.evnelia.color.pixel.digit.brush;

import android.content.Context;

import com.evnelia.color.pixel.digit.R;

public class ChuSeXian extends BaseBrush {


    public ChuSeXian(Context context) {
        super(context);
    }


    @Override
    protected int getMinDrawDistance() {
        return 1;
    }


    @Override
    public float getRadius() {
        return mContext.getResources().getDimension(R.dimen.dimen_1dp);
    }
}
