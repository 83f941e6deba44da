/*
 * Holds the in-progress layer: a view-sized ARGB_8888 bitmap created after first layout, which
 * stroke and playback threads draw into through getCanvas. onDraw copies it to the screen and
 * keeps re-invalidating while the stroke flag or the playback flag is set, so background drawing
 * appears without per-point invalidate calls. setBitmap adds over existing content, clearBitmap
 * wipes it, and both need the layout to have happened first.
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

public class PaintTempView extends View {
    private boolean isDrawStart = false;
    /**
     * Set by startPlaying and cleared only by stopPlaying; it keeps the redraw loop running
     * independently of isDrawStart.
     */
    private boolean isPlaying = false;
    private Canvas mCanvas;
    private Bitmap mBitmap;

    public PaintTempView(Context context) {
        super(context);
        init();
    }

    public PaintTempView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PaintTempView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        ViewTreeObserver vto = getViewTreeObserver();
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
            // The eraser path uses this to start the stroke from a copy of the main image.
            mCanvas.drawBitmap(bitmap, 0, 0, null);
            invalidate();
        }
    }

    public Canvas getCanvas() {
        return mCanvas;
    }

    public void setInvalidateWithoutStop(boolean isStart) {
        isDrawStart = isStart;
        if (isDrawStart) {
            invalidate();
        }
    }

    /**
     * Turns the frame loop on for playback; it continues until stopPlaying is called.
     */
    public void startPlaying() {
        isPlaying = true;
        invalidate();
    }

    public void stopPlaying() {
        isPlaying = false;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawBitmap(mBitmap, 0, 0, null);

        // Either flag keeps the loop alive; both must be false for redraws to stop.
        if (isPlaying || isDrawStart) {
            invalidate();
        }
    }

    public void clearBitmap() {
        // Clearing to transparent lets the main layer beneath show through.
        mCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        invalidate();
    }
}
