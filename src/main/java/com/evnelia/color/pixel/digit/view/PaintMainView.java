/*
 * Shows the committed drawing from an off-screen ARGB_8888 bitmap created at the view's size after
 * its first layout. Callers draw through getCanvas or copy bitmaps in with setBitmap, and both add
 * to the existing image rather than replace it; clearBitmap wipes it to transparent. The bitmap
 * and canvas stay null until that layout, so none of these may run earlier.
 */
package com.evnelia.color.pixel.digit.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;

import androidx.annotation.Nullable;

public class PaintMainView extends View {
    private boolean isDrawStart = false;
    private Canvas mCanvas;
    private Bitmap mBitmap;

    public PaintMainView(Context context) {
        super(context);
        init();
    }

    public PaintMainView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PaintMainView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        ViewTreeObserver vto = getViewTreeObserver();
        // The listener removes itself, so the bitmap is made once and not resized on later
        // layouts.
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                getViewTreeObserver().removeOnGlobalLayoutListener(this);
                final int viewWidth = getMeasuredWidth();
                final int viewHeight = getMeasuredHeight();
                if (viewWidth != 0 && viewHeight != 0) {
                    mBitmap = Bitmap.createBitmap(viewWidth, viewHeight, Bitmap.Config.ARGB_8888);
                    mCanvas = new Canvas(mBitmap);
                } else {
                    // The retry reads the size again, since the captured sizes are zero.
                    postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mBitmap = Bitmap.createBitmap(getMeasuredWidth(), getMeasuredHeight(), Bitmap.Config.ARGB_8888);
                            mCanvas = new Canvas(mBitmap);
                        }
                    }, 200);
                }
            }
        });

    }

    public Bitmap getBitmap() {
        return mBitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        if (bitmap != null && !bitmap.isRecycled()) {
            // Draws at the top-left over the current content, so replacing the image needs a clear
            // first, as the eraser merge does.
            mCanvas.drawBitmap(bitmap, 0, 0,  null);
            invalidate();
        }
    }

    public Canvas getCanvas() {
        return mCanvas;
    }

    public void clearBitmap() {
        mCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawBitmap(mBitmap, 0, 0, null);

        // Re-invalidating from onDraw redraws every frame while the flag is set, so content drawn
        // from another thread shows without extra calls.
        if (isDrawStart) {
            invalidate();
        }
    }

    /**
     * true starts that frame loop at once; false lets it stop after the next draw.
     */
    public void setInvalidateWithoutStop(boolean isStart) {
        isDrawStart = isStart;
        if (isDrawStart) {
            invalidate();
        }
    }

}
