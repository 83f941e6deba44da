package com.evnelia.color.pixel.digit.brush;

import android.content.Context;
import android.graphics.Canvas;

import com.evnelia.color.pixel.digit.R;

import java.util.Random;

/**
 * 散点：在笔迹周围随机撒点，喷点、星星、气泡、烟雾按同样方式散布
 */
public class SanXin extends BaseBrush {

    protected int dotCount = 2;
    protected float dotRadius = mContext.getResources().getDimension(R.dimen.dimen_2dp);
    protected float scatterRadius = mContext.getResources().getDimension(R.dimen.dimen_10dp);
    protected float minDrawSpacing = mContext.getResources().getDimension(R.dimen.dimen_3dp) * 2;

    public SanXin(Context context) {
        super(context);
    }

    @Override
    protected void drawCenterCircle(Canvas canvas) {
        drawCircle(canvas, getPoint(0).x, getPoint(0).y);
    }

    @Override
    public void drawCircle(Canvas canvas, float x, float y) {
        // Seeded from the point, so a replay of the same stroke scatters the same dots. The first
        // value of nearby seeds is almost the same, so it is skipped.
        Random random = new Random((int) (x * y));
        random.nextInt();
        float[] dx = new float[dotCount];
        float[] dy = new float[dotCount];
        float[] r = new float[dotCount];
        for (int j = 0; j < dotCount; j++) {
            double angle = random.nextFloat() * Math.PI * 2;
            float dist = scatterRadius * random.nextFloat();
            dx[j] = (float) Math.cos(angle) * dist;
            dy[j] = (float) Math.sin(angle) * dist;
            r[j] = dotRadius * (0.5f + random.nextFloat());
        }
        for (int i = 0; i < getCentralSymmetryNum(); i++) {
            canvas.save();
            canvas.rotate(360 / getCentralSymmetryNum() * i, centerX, centerY);
            for (int j = 0; j < dotCount; j++) {
                drawDot(canvas, x + dx[j], y + dy[j], r[j]);
                if (isAxialSymmetry()) {
                    drawDot(canvas, canvas.getWidth() - x - dx[j], y + dy[j], r[j]);
                }
            }
            canvas.restore();
        }
        calMaxDrawRadius(x, y, scatterRadius + dotRadius * 1.5f + mPaint.getStrokeWidth());
    }

    protected void drawDot(Canvas canvas, float x, float y, float r) {
        canvas.drawCircle(x, y, r, mPaint);
    }

    @Override
    protected int getMinDrawDistance() {
        return Math.max(1, (int) minDrawSpacing);
    }
}
