package com.evnelia.color.pixel.digit.brush;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RadialGradient;
import android.graphics.Shader;

import com.evnelia.color.pixel.digit.R;

/**
 * 烟雾
 */
public class YanWu extends SanXin {

    private Paint puffPaint;

    public YanWu(Context context) {
        super(context);
        dotCount = 1;
        dotRadius = mContext.getResources().getDimension(R.dimen.dimen_10dp) * 1.3f;
        scatterRadius = mContext.getResources().getDimension(R.dimen.dimen_3dp) * 2;
    }

    /**
     * A translucent disc of the paint color fading out to the edge; overlapping puffs build up.
     */
    @Override
    protected void drawDot(Canvas canvas, float x, float y, float r) {
        puffPaint.setShader(new RadialGradient(x, y, r,
                new int[]{getPaintColor() & 0x00FFFFFF | 0x30000000,
                        getPaintColor() & 0x00FFFFFF | 0x18000000,
                        getPaintColor() & 0x00FFFFFF | 0x00000000}, new float[]{0F, 0.5F, 1F}, Shader.TileMode.CLAMP));
        canvas.drawCircle(x, y, r, puffPaint);
    }

    @Override
    protected void initPaint() {
        super.initPaint();
        puffPaint = new Paint();
        puffPaint.setAntiAlias(true);
        puffPaint.setStyle(Paint.Style.FILL);
    }
}
