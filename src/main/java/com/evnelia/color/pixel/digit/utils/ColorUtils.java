package com.evnelia.color.pixel.digit.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;

import java.util.Random;

public class ColorUtils {
    /**
     * 画布颜色
     */
    public static final int[] CANVAS_COLOR_ARR = {
            0xFF000000, 0xFF1A1A1A, 0xFF333333, 0xFF4D4D4D, 0xFF808080,
            0xFFFFFFFF, 0xFF0D1B3E, 0xFF1B3A1B, 0xFF3E0D0D, 0xFF2E0D3E,
            0xFF003333, 0xFF3E2E0D, 0xFFFFF3D6, 0xFFD6F0FF, 0xFFFFD6E8
    };

    private static final Random random = new Random();

    public static int getRandomColor() {
        return 0xFF000000 | random.nextInt(0x1000000);
    }

    /**
     * 按偏移量旋转色相，offset为角度
     */
    public static int adjustColor(int color, int offset) {
        float[] hsv = new float[3];
        Color.colorToHSV(color, hsv);
        hsv[0] = ((hsv[0] + offset) % 360 + 360) % 360;
        return Color.HSVToColor(Color.alpha(color), hsv);
    }

    /**
     * 把图片的形状染成指定颜色
     */
    public static Bitmap tintBitmap(Bitmap bitmap, int color) {
        Bitmap result = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Paint paint = new Paint();
        paint.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN));
        new Canvas(result).drawBitmap(bitmap, 0, 0, paint);
        return result;
    }
}
