package com.evnelia.color.pixel.digit.ui.activity;

import static com.evnelia.color.pixel.digit.Screen.alpha;
import static com.evnelia.color.pixel.digit.Screen.click;
import static com.evnelia.color.pixel.digit.Screen.drag;
import static com.evnelia.color.pixel.digit.Screen.field;
import static com.evnelia.color.pixel.digit.Screen.idle;
import static com.evnelia.color.pixel.digit.Screen.pick;
import static com.evnelia.color.pixel.digit.Screen.pixels;
import static com.evnelia.color.pixel.digit.Screen.stroke;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;

import com.evnelia.color.pixel.digit.R;
import com.evnelia.color.pixel.digit.bean.Point;
import com.evnelia.color.pixel.digit.brush.BrushEnum;
import com.evnelia.color.pixel.digit.brush.FaGuangDian;
import com.evnelia.color.pixel.digit.brush.JiaoCaXian2;
import com.evnelia.color.pixel.digit.view.PaintCanvas;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BrushTest {

    @Test
    public void everyPickerBrushDrawsAStepAndTheEraserClears() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        PaintCanvas canvas = activity.findViewById(R.id.paint_canvas);
        click(activity, R.id.iv_line_bg);
        pick(0); // one line, so each brush draws in its own cell
        click(activity, R.id.iv_brush_color_fg);
        pick(1); // red
        for (int brush = 0; brush < 20; brush++) {
            click(activity, R.id.iv_brush);
            pick(brush);
            int[] before = pixels(canvas.getMainBitmap());
            float x = 10 + 80 * (brush % 4), y = 60 + 90 * (brush / 4);
            drag(canvas, x, y, x + 10, y + 20, x + 20, y + 30, x + 30, y + 35, x + 40, y + 30, x + 50, y + 20, x + 60, y);
            assertEquals(BrushEnum.codeOf(brush), canvas.getPaintTrack().getAction(brush).getBrushType());
            assertEquals(brush + 1, canvas.getCurDrawIndex());
            assertFalse("brush " + brush + " drew nothing", Arrays.equals(before, pixels(canvas.getMainBitmap())));
        }
        assertTrue(alpha(canvas.getMainBitmap(), 200, 95) > 0); // MaoBi's stroke
        click(activity, R.id.iv_earser);
        stroke(canvas, 200, 75, 200, 115);
        assertEquals(0, alpha(canvas.getMainBitmap(), 200, 95));
        assertEquals(BrushEnum.ERASER, canvas.getPaintTrack().getAction(20).getBrushType());
    }

    /** Corners of a triangle under 10 px across, in turn: a scribble that stays in one spot. */
    private static Point inOneSpot(int i) {
        return new Point(100 + (i % 3 == 1 ? 9 : i % 3 == 2 ? 4.5f : 0), 100 + (i % 3 == 2 ? 8 : 0));
    }

    @Test
    public void glowBrushesFinishALongScribbleInOneSpot() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        PaintCanvas canvas = activity.findViewById(R.id.paint_canvas);
        for (int brush : new int[]{0, 4}) { // FaGuangXian, FaGuangDian: every dot stays queued
            click(activity, R.id.iv_brush);
            pick(brush);
            float[] xy = new float[800];
            for (int i = 0; i < 400; i++) {
                xy[2 * i] = inOneSpot(i).x;
                xy[2 * i + 1] = inOneSpot(i).y;
            }
            drag(canvas, xy);
            assertEquals(brush == 0 ? 1 : 2, canvas.getCurDrawIndex());
        }
    }

    @Test
    public void glowingDotsLeaveTheQueueOnceTheStrokeMovesOn() {
        FaGuangDian brush = new FaGuangDian(RuntimeEnvironment.getApplication());
        Canvas canvas = new Canvas(Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888));
        brush.addPoint(new Point(100, 100));
        for (int i = 1; i < 20; i++) { // lingers in one spot, then moves on
            brush.addPoint(i < 10 ? inOneSpot(i) : new Point(100 + 15 * (i - 9), 100));
            brush.startDraw(canvas);
        }
        for (Point queued : (List<Point>) field(brush, "points")) {
            assertTrue(queued.x + " is behind", queued.x >= 230);
        }
    }

    @Test
    public void mirroredStampStaysMirroredAfterAColourChange() {
        JiaoCaXian2 brush = new JiaoCaXian2(RuntimeEnvironment.getApplication());
        brush.setAxialSymmetry(true);
        brush.setPaintColor(Color.RED);
        Bitmap stamp = (Bitmap) field(brush, "mBitmap");
        Bitmap mirrored = (Bitmap) field(brush, "symmetricBitmap");
        for (int y = 0; y < stamp.getHeight(); y++) {
            for (int x = 0; x < stamp.getWidth(); x++) {
                assertEquals(stamp.getPixel(stamp.getWidth() - 1 - x, y), mirrored.getPixel(x, y));
            }
        }
    }
}
