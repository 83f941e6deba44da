/*
 * Crayon brush. At each sample it stamps the crayon bitmap three times at half scale, each copy
 * rotated by a pseudo-random angle about the sample. This is repeated for every rotational copy
 * and, with axial symmetry, mirrored across the vertical centre line.
 */
package com.evnelia.color.pixel.digit.brush;

import android.content.Context;
import android.graphics.Canvas;

import com.evnelia.color.pixel.digit.R;

import java.util.Random;

/**
 * 蜡笔
 */

public class LaBi extends BaseImgBrush {

    public LaBi(Context context) {
        super(context);
    }

    @Override
    public void drawCircle(Canvas canvas, float x, float y) {
        //绘制矩形为左上点和右下点
        dstRect.set((int) (x - (halfWidth * getBitmapSizeScale())),
                (int) (y - (halfWidth * getBitmapSizeScale())),
                (int) (x + (halfWidth * getBitmapSizeScale())),
                (int) (y + (halfWidth * getBitmapSizeScale())));
        if (isAxialSymmetry()) {//是否截面对称
            // The mirrored square is centred on width - x; for example, width 1080 and x 100
            // centre it at 980.
            symmetricDstRect.set((int) (canvas.getWidth() - x - (halfWidth * getBitmapSizeScale())),
                    (int) (y - (halfWidth * getBitmapSizeScale())),
                    (int) (canvas.getWidth() - x + (halfWidth * getBitmapSizeScale())),
                    (int) (y + (halfWidth * getBitmapSizeScale())));
        }

        for (int i = 0; i < getCentralSymmetryNum(); i++) {//绘制色块旋转角度
            canvas.save();
            canvas.rotate(360 / getCentralSymmetryNum() * i, centerX, centerY);
            for (int j = 0; j < 3; j++) {
                canvas.save();
                // Seeded with (int)(x*y) * (j+1), so a sample at a given position always gets the
                // same three angles; for example, x 5 and y 8 give seeds 40, 80 and 120.
                canvas.rotate(new Random(((int) (x * y)) * (j + 1)).nextInt(360), x, y);
                canvas.drawBitmap(mBitmap, srcRect, dstRect, null);
                canvas.restore();
            }

            if (isAxialSymmetry()) {//是否截面对称
                // These locals hide the centerX and centerY fields, so the mirrored stamps spin
                // about the mirrored square's own centre.
                int centerX = (symmetricDstRect.left + symmetricDstRect.right) / 2;
                int centerY = (symmetricDstRect.top + symmetricDstRect.bottom) / 2;
                for (int j = 0; j < 3; j++) {
                    canvas.save();
                    canvas.rotate(new Random(centerX * centerY * (j + 1)).nextInt(360), centerX, centerY);
                    canvas.drawBitmap(symmetricBitmap, srcRect, symmetricDstRect, mPaint);
                    canvas.restore();
                }
            }
            canvas.restore();
        }
        // Reports half the scaled bitmap width, truncated to int, as the reach of this sample; for
        // example, halfWidth 30 at scale 0.5 gives 15.
        calMaxDrawRadius(x, y, (int) (halfWidth * getBitmapSizeScale()));
    }

    @Override
    protected int getMinDrawDistance() {
        return (int) (brushSpacing * 3);
    }

    @Override
    protected float getBitmapSizeScale() {
        return 0.5f;
    }

    @Override
    protected int getDrawableResID() {
        return R.drawable.labi;
    }
}
