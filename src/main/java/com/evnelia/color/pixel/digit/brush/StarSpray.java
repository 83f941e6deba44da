package com.evnelia.color.pixel.digit.brush;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;

import com.evnelia.color.pixel.digit.R;

/**
 * 星星喷枪
 */
public class StarSpray extends SanXin {

    private Path starPath = new Path();

    public StarSpray(Context context) {
        super(context);
        dotRadius = mContext.getResources().getDimension(R.dimen.dimen_3dp);
        scatterRadius = mContext.getResources().getDimension(R.dimen.dimen_16dp);
    }

    /**
     * A filled five-pointed star of outer radius r, its inner corners at 0.4 r.
     */
    @Override
    protected void drawDot(Canvas canvas, float x, float y, float r) {
        starPath.reset();
        for (int k = 0; k < 10; k++) {
            float len = k % 2 == 0 ? r : r * 0.4f;
            double a = -Math.PI / 2 + Math.PI * k / 5;
            float px = x + (float) Math.cos(a) * len;
            float py = y + (float) Math.sin(a) * len;
            if (k == 0) {
                starPath.moveTo(px, py);
            } else {
                starPath.lineTo(px, py);
            }
        }
        starPath.close();
        canvas.drawPath(starPath, mPaint);
    }
}
