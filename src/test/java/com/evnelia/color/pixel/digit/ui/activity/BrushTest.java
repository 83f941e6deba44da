package com.evnelia.color.pixel.digit.ui.activity;

import static com.evnelia.color.pixel.digit.Screen.alpha;
import static com.evnelia.color.pixel.digit.Screen.click;
import static com.evnelia.color.pixel.digit.Screen.drag;
import static com.evnelia.color.pixel.digit.Screen.idle;
import static com.evnelia.color.pixel.digit.Screen.pick;
import static com.evnelia.color.pixel.digit.Screen.pixels;
import static com.evnelia.color.pixel.digit.Screen.stroke;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.evnelia.color.pixel.digit.R;
import com.evnelia.color.pixel.digit.brush.BrushEnum;
import com.evnelia.color.pixel.digit.view.PaintCanvas;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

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
}
