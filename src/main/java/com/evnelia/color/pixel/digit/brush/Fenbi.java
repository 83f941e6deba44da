/*
 * Chalk brush. At each sample it stamps the chalk bitmap five times, each time rotated by a
 * pseudo-random angle about the sample. This is done for every rotational copy and, with axial
 * symmetry, for a mirrored copy as well.
 */
package com.evnelia.color.pixel.digit.brush;

import android.content.Context;
import android.graphics.Canvas;

import com.evnelia.color.pixel.digit.R;

import java.util.Random;

/**
 * 粉笔
 */
public class Fenbi extends BaseImgBrush {

    @Override
    protected int getDrawableResID() {
        return R.drawable.fenbi;
    }

    public Fenbi(Context context) {
        super(context);
    }

    @Override
    public void drawCircle(Canvas canvas, float x, float y) {

        // A square of side 2 * halfWidth * scale, centred on the sample; for example, halfWidth 20
        // at scale 1 gives 40 px.
        dstRect.set((int) (x - (halfWidth * getBitmapSizeScale())),
                (int) (y - (halfWidth * getBitmapSizeScale())),
                (int) (x + (halfWidth * getBitmapSizeScale())),
                (int) (y + (halfWidth * getBitmapSizeScale())));
        if (isAxialSymmetry()) {
            symmetricDstRect.set((int) (canvas.getWidth() - x - (halfWidth * getBitmapSizeScale())),
                    (int) (y - (halfWidth * getBitmapSizeScale())),
                    (int) (canvas.getWidth() - x + (halfWidth * getBitmapSizeScale())),
                    (int) (y + (halfWidth * getBitmapSizeScale())));
        }
        for (int i = 0; i < getCentralSymmetryNum(); i++) {//绘制色块旋转角度
            canvas.save();
            canvas.rotate(360 / getCentralSymmetryNum() * i, centerX, centerY);
            for (int j = 0; j < 5; j++) {
                canvas.save();
                // The seed (int)(x*y) * (j+1) depends only on position, so a given sample always
                // gets the same five angles; for example, x 10 and y 20 give seeds 200, 400, 600,
                // 800 and 1000.
                canvas.rotate(new Random(((int) (x * y)) * (j + 1)).nextInt(360), x, y);
                canvas.drawBitmap(mBitmap, srcRect, dstRect, null);
                canvas.restore();
            }
            if (isAxialSymmetry()) {//是否截面对称
                // These locals hide the centerX and centerY fields, so the mirrored stamps turn
                // about the mirrored square's centre instead of the canvas centre.
                int centerX = (symmetricDstRect.left + symmetricDstRect.right) / 2;
                int centerY = (symmetricDstRect.top + symmetricDstRect.bottom) / 2;
                for (int j = 0; j < 5; j++) {
                    canvas.save();
                    canvas.rotate(new Random(centerX * centerY * (j + 1)).nextInt(360), centerX, centerY);
                    canvas.drawBitmap(symmetricBitmap, srcRect, symmetricDstRect, null);
                    canvas.restore();
                }
            }
            canvas.restore();
        }
        calMaxDrawRadius(x, y, (int) (halfWidth * getBitmapSizeScale()));
    }

    @Override
    protected int getMinDrawDistance() {
        // Requires at least three brush spacings between stamps, truncated to int.
        return (int) (brushSpacing * 3);
    }
}
