package com.evnelia.color.pixel.digit;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.RecyclerView;

import com.evnelia.color.pixel.digit.view.PaintCanvas;

import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

/** Drives the app's screens as a person would: taps, drags on the canvas, picker choices. */
public class Screen {

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds, while the app's worker threads go on. */
    public static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            idle();
            SystemClock.sleep(5);
        }
    }

    public static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    /** Taps the item at position in the picker popup that is showing. */
    public static void pick(int position) {
        idle();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        RecyclerView list = popup.getContentView().findViewById(R.id.recycler_view);
        list.scrollToPosition(position);
        idle();
        list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.iv_item).performClick();
        idle();
    }

    /** A finger goes down at the first point, moves through the others and lifts. */
    public static void drag(PaintCanvas canvas, float... xy) {
        Thread drawThread = touch(canvas, MotionEvent.ACTION_DOWN, xy[0], xy[1]);
        waitUntil(() -> (Boolean) field(field(canvas, "mPaintTempView"), "isDrawStart"));
        for (int i = 2; i < xy.length; i += 2) {
            touch(canvas, MotionEvent.ACTION_MOVE, xy[i], xy[i + 1]);
            waitUntil(() -> field(canvas, "touchPoint") == null);
        }
        touch(canvas, MotionEvent.ACTION_UP, xy[xy.length - 2], xy[xy.length - 1]);
        waitUntil(() -> !drawThread.isAlive());
        idle();
    }

    /** A stroke of ten points along a line. */
    public static void stroke(PaintCanvas canvas, float x0, float y0, float x1, float y1) {
        float[] xy = new float[20];
        for (int i = 0; i < 10; i++) {
            xy[2 * i] = x0 + (x1 - x0) * i / 9;
            xy[2 * i + 1] = y0 + (y1 - y0) * i / 9;
        }
        drag(canvas, xy);
    }

    private static Thread touch(PaintCanvas canvas, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        canvas.dispatchTouchEvent(event);
        event.recycle();
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if ("draw".equals(thread.getName()) && thread.isAlive()) {
                return thread;
            }
        }
        return null;
    }

    public static int alpha(Bitmap bitmap, float x, float y) {
        return bitmap.getPixel((int) x, (int) y) >>> 24;
    }

    public static int[] pixels(Bitmap bitmap) {
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        return pixels;
    }

    public static int paintedPixels(Bitmap bitmap) {
        int count = 0;
        for (int pixel : pixels(bitmap)) {
            if (pixel >>> 24 != 0) count++;
        }
        return count;
    }

    public static Object field(Object owner, String name) {
        for (Class<?> type = owner.getClass(); ; type = type.getSuperclass()) {
            try {
                Field field = type.getDeclaredField(name);
                field.setAccessible(true);
                return field.get(owner);
            } catch (NoSuchFieldException e) {
                if (type.getSuperclass() == null) throw new AssertionError(e);
            } catch (ReflectiveOperationException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Taps "完成" and waits for the saved drawing's completion view and replay. */
    public static void save(Activity activity) {
        click(activity, R.id.iv_done);
        saved(activity);
    }

    public static void saved(Activity activity) {
        waitUntil(() -> shown(activity, R.id.ll_complete));
        waitUntil(() -> !(Boolean) field(activity.findViewById(R.id.paint_canvas), "isPlayThreadRunning"));
    }

    public static boolean shown(Activity activity, int id) {
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }
}
