/*
 * Draws with a bitmap stamp instead of a circle, loading the drawable that each subclass names.
 * Each stamp is scaled to getBitmapSizeScale times its size and is tinted whenever the paint
 * colour is set. In mirror mode a flipped copy of the bitmap is kept alongside it. BaseBrush's
 * curve walk and single-dot path both end in drawCircle, which places the stamp at every rotation.
 */
package com.evnelia.color.pixel.digit.brush;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;

import com.evnelia.color.pixel.digit.R;
import com.evnelia.color.pixel.digit.utils.BitmapUtils;
import com.evnelia.color.pixel.digit.utils.ColorUtils;

public abstract class BaseImgBrush extends BaseBrush {


    protected Bitmap mBitmap, symmetricBitmap;

    protected Rect symmetricDstRect, srcRect, dstRect;

    protected int halfWidth;


    protected float brushSpacing;

    protected abstract int getDrawableResID();

    public BaseImgBrush(Context context) {
        super(context);
        // getDrawableResID runs inside this constructor, before subclass fields are set, so
        // overrides must return a constant.
        mBitmap = BitmapFactory.decodeResource(mContext.getResources(), getDrawableResID());
        srcRect = new Rect(0, 0, mBitmap.getWidth(), mBitmap.getHeight());
        dstRect = new Rect();
        halfWidth = mBitmap.getWidth() / 2;
        brushSpacing = mContext.getResources().getDimension(R.dimen.dimen_1dp);

    }


    @Override
    protected int getMinDrawDistance() {
        // Stamps are spaced at least 2 pixels apart, double the base brush's spacing.
        return 2;
    }

    protected float getBitmapSizeScale() {
        return 0.75f;
    }

    @Override
    protected boolean isDrawCenter() {
        return true;
    }

    @Override
    protected void drawCenterCircle(Canvas buffCanvas) {
        drawCircle(buffCanvas, getPoint(0).getX(), getPoint(0).getY());
    }

    // 真正做内容绘制的方法
    @Override
    public void drawCircle(Canvas canvas, float x, float y) {
        // A square of side 2 times halfWidth times the scale, centred on the point; e.g. a
        // 40-pixel-wide bitmap at 0.75 gives halfWidth 20 and a 30-pixel square.
        dstRect.set((int) (x - halfWidth * getBitmapSizeScale()), (int) (y - halfWidth * getBitmapSizeScale()), (int) (x + halfWidth * getBitmapSizeScale()), (int) (y + halfWidth * getBitmapSizeScale()));
        if (isAxialSymmetry()) {
            symmetricDstRect.set((int) (canvas.getWidth() - x - halfWidth * getBitmapSizeScale()), (int) (y - halfWidth * getBitmapSizeScale()), (int) (canvas.getWidth() - x + halfWidth * getBitmapSizeScale()), (int) (y + halfWidth * getBitmapSizeScale()));
        }
        for (int i = 0; i < getCentralSymmetryNum(); i++) {
            canvas.save();
            canvas.rotate(360 / getCentralSymmetryNum() * i, centerX, centerY);
            // The main stamp is drawn with a null paint, so its colour comes only from the tinted
            // bitmap.
            canvas.drawBitmap(mBitmap, srcRect, dstRect, null);
            if (isAxialSymmetry()) {
                canvas.drawBitmap(symmetricBitmap, srcRect, symmetricDstRect, mPaint);
            }
            canvas.restore();
        }
        calMaxDrawRadius(x, y, (int) (halfWidth * getBitmapSizeScale()));  // 只计算内容所占的圆的半径。
    }

    @Override
    public void setAxialSymmetry(boolean isAxialSymmetry) {
        super.setAxialSymmetry(isAxialSymmetry);
        // Mirror assets are built only when mirror mode is switched on; switching it off leaves
        // them in place.
        if (isAxialSymmetry) {
            symmetricDstRect = new Rect();
            symmetricBitmap = BitmapUtils.mirrorBitmap(mBitmap);
        }

    }

    @Override
    public void setPaintColor(int color) {
        super.setPaintColor(color);
        // The bitmap currently held is tinted and replaced, not the original resource.
        mBitmap = ColorUtils.tintBitmap(mBitmap,color);
        if(action.isAxialSymmetry()){
            // The mirrored copy is made again from the tinted mBitmap.
            symmetricBitmap = BitmapUtils.mirrorBitmap(mBitmap);
        }
    }
}
