/*
 * Pairs a bitmap with the left and top offsets at which it is placed, plus an eraser flag.
 */
package com.evnelia.color.pixel.digit.bean;

import android.graphics.Bitmap;

/**
 * 用于存放 每个笔刷绘制的内容
 */
public class TrackBitmap {

    public Bitmap mBitmap;

    public int left;

    public int top;

    public boolean isEraser ;

    public TrackBitmap(Bitmap bitmap, int left, int top) {
        this.left = left;
        this.top = top;
        mBitmap = bitmap;
    }

    /**
     * @return 当前Bitmap的内存大小
     */
    public int getMemorySize() {
        // Assumes four bytes per pixel; e.g. a 100 by 50 bitmap reports 20000.
        return mBitmap.getWidth() * mBitmap.getHeight() * 4;
    }
}
