/*
 * Robolectric tests of MainActivity, the drawing screen, driven through its own buttons, pickers
 * and touch events. Each test starts from the activity that open builds and uses the PaintCanvas
 * centre (cx, cy) as the origin for every stroke, so the checks do not depend on the screen size.
 * Results are read from the canvas's main bitmap, its step index and action track, and the
 * PaintTrack rows in the DAO. For saving, sharing and leaving, the checks also cover files,
 * intents, toasts and the activity result. A test that calls open again replaces activity, canvas,
 * cx and cy, and all later steps act on the new screen.
 */
package com.evnelia.color.pixel.digit.ui.activity;

import static com.evnelia.color.pixel.digit.Screen.alpha;
import static com.evnelia.color.pixel.digit.Screen.click;
import static com.evnelia.color.pixel.digit.Screen.drag;
import static com.evnelia.color.pixel.digit.Screen.field;
import static com.evnelia.color.pixel.digit.Screen.idle;
import static com.evnelia.color.pixel.digit.Screen.paintedPixels;
import static com.evnelia.color.pixel.digit.Screen.pick;
import static com.evnelia.color.pixel.digit.Screen.save;
import static com.evnelia.color.pixel.digit.Screen.saved;
import static com.evnelia.color.pixel.digit.Screen.shown;
import static com.evnelia.color.pixel.digit.Screen.stroke;
import static com.evnelia.color.pixel.digit.Screen.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.evnelia.color.pixel.digit.App;
import com.evnelia.color.pixel.digit.R;
import com.evnelia.color.pixel.digit.bean.PaintTrack;
import com.evnelia.color.pixel.digit.view.PaintCanvas;
import com.evnelia.color.pixel.digit.view.PaintMainView;
import com.evnelia.color.pixel.digit.view.PaintTempView;
import com.flask.colorpicker.ColorPickerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class DrawingTest {
    /**
     * Reset by every call to open. The helpers below read them, so they always refer to the newest
     * activity.
     */
    private MainActivity activity;
    private PaintCanvas canvas;
    /**
     * Canvas centre, measured once per open. Offsets such as cx + 80 stay inside the canvas only
     * if it is larger than twice the offset in each direction.
     */
    private float cx, cy;

    @Before
    public void start() {
        // A null intent gives a new, empty drawing. Only the last part of backFinishesOrAsksToSave
        // opens a saved track instead.
        open(null);
    }

    /**
     * The intent may carry a saved PaintTrack under "paintTrack" to reopen it. idle() runs before
     * the canvas is looked up, and the size read here fixes cx and cy for the rest of the test.
     */
    private void open(Intent intent) {
        activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        idle();
        canvas = activity.findViewById(R.id.paint_canvas);
        cx = canvas.getWidth() / 2f;
        cy = canvas.getHeight() / 2f;
    }

    private Bitmap main() {
        return canvas.getMainBitmap();
    }

    /**
     * Loads every stored row. Tests read get(0) as the drawing they just saved, so they rely on no
     * row existing before they save; doneWithNothingDrawnSaysSo checks that the list starts empty.
     */
    private List<PaintTrack> rows() {
        return App.getApp().getDaoSession().getPaintTrackDao().loadAll();
    }

    /** Brush and line type from their pickers, as a person picks them. */
    private void choose(int brush, int lineType) {
        // brush and lineType are list positions handed to pick() after each icon is clicked. The
        // tests' own comments name some of them: 2 is MaoBi, 13 is JiaoCaXian, and line type 6 is
        // four lines.
        click(activity, R.id.iv_brush);
        pick(brush);
        click(activity, R.id.iv_line_bg);
        pick(lineType);
    }

    /**
     * Gives the drawable resource the ImageView's current image was created from, through
     * Robolectric's shadow. The play/pause, speed and line-count states are told apart by this id.
     */
    private int iconOf(int id) {
        return shadowOf(((ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void dragDrawsOneStepAndTapWithoutMarkAddsNone() {
        // Before anything is drawn, the activity must already have set the flag that hides the
        // navigation bar.
        assertTrue((activity.getWindow().getDecorView().getSystemUiVisibility() & View.SYSTEM_UI_FLAG_HIDE_NAVIGATION) != 0);
        stroke(canvas, cx + 40, cy - 60, cx + 80, cy + 20);
        assertTrue(paintedPixels(main()) > 0);
        assertEquals(1, canvas.getCurDrawIndex());
        assertEquals(1, canvas.getPaintTrack().size());

        choose(13, 0); // JiaoCaXian marks nothing for a tap
        int before = paintedPixels(main());
        // A drag with a single point acts as a tap. With this brush it must change no pixel and
        // must not advance the step index, which stays at 1 from the first stroke.
        drag(canvas, cx - 50, cy - 50);
        assertEquals(before, paintedPixels(main()));
        assertEquals(1, canvas.getCurDrawIndex());
    }

    @Test
    public void twoQuickTapsMakeTwoSteps() {
        for (float x : new float[]{cx + 60, cx - 60}) {
            // Each DOWN and UP pair is sent straight away, with no idle between the taps, so the
            // second tap arrives while the first may still be in progress.
            canvas.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, cy, 0));
            canvas.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, cy, 0));
        }
        // Continues only once no thread named "draw" is alive, then idles. This ensures both taps
        // are finished before the step count and pixels are read.
        waitUntil(() -> Thread.getAllStackTraces().keySet().stream().noneMatch(t -> "draw".equals(t.getName())));
        idle();
        assertEquals(2, canvas.getCurDrawIndex());
        // The track keeps the taps in the order they were sent: action 0 starts at cx + 60, action
        // 1 at cx - 60.
        assertEquals(cx + 60, canvas.getPaintTrack().getAction(0).getPoints().get(0).x, 0);
        assertEquals(cx - 60, canvas.getPaintTrack().getAction(1).getPoints().get(0).x, 0);
        assertTrue(alpha(main(), cx + 60, cy) > 0);
        assertTrue(alpha(main(), cx - 60, cy) > 0);
    }

    @Test
    public void layersLaidOutWithNoSizeGetTheirBitmapsOnceSized() {
        FrameLayout content = activity.findViewById(android.R.id.content);
        PaintMainView mainLayer = new PaintMainView(activity);
        PaintTempView tempLayer = new PaintTempView(activity);
        // addView(view, 0, 0) lays both layers out with zero width and height. The test checks
        // that a bitmap still appears once a real size arrives.
        content.addView(mainLayer, 0, 0);
        content.addView(tempLayer, 0, 0);
        ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
        mainLayer.setLayoutParams(new FrameLayout.LayoutParams(50, 40));
        tempLayer.setLayoutParams(new FrameLayout.LayoutParams(50, 40));
        // After the resize to 50 by 40, the longer idle lets layout and delayed work run. Both
        // bitmaps must then match the new size.
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        assertEquals(50, mainLayer.getBitmap().getWidth());
        assertEquals(40, tempLayer.getBitmap().getHeight());
    }

    @Test
    public void lineTypeRepeatsTheStrokeAroundTheCentre() {
        choose(2, 6); // MaoBi, 4 lines
        assertEquals(R.drawable.ic_work_line_4a, iconOf(R.id.iv_line_count));
        // A short vertical stroke 80 px right of the centre. With four lines it must be repeated
        // at each quarter turn, as the next three checks show.
        stroke(canvas, cx + 80, cy - 8, cx + 80, cy + 8);
        assertTrue(alpha(main(), cx + 80, cy) > 0);
        assertTrue(alpha(main(), cx, cy + 80) > 0);
        assertTrue(alpha(main(), cx - 80, cy) > 0);
        assertTrue(alpha(main(), cx, cy - 80) > 0);
        // (57, 57) is about 80 px from the centre at 45 degrees (80 / sqrt 2 ≈ 56.6). A copy would
        // appear there with eight lines, so this pixel being empty shows there are only four
        // copies.
        assertEquals(0, alpha(main(), cx + 57, cy + 57));
    }

    @Test
    public void customColourFromTheWheelColoursTheBrush() {
        click(activity, R.id.iv_brush_color_fg);
        pick(0); // already selected: nothing happens
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
        pick(14);
        // The colour wheel opens as a platform AlertDialog, not the appcompat one, and the
        // ColorPickerView is found by searching its view tree.
        android.app.AlertDialog dialog = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        ColorPickerView wheel = find(dialog.getWindow().getDecorView(), ColorPickerView.class);
        long now = android.os.SystemClock.uptimeMillis();
        // The raw actions 0 and 1 are ACTION_DOWN and ACTION_UP, at 90% of the width and half the
        // height. The chosen colour is read back from the wheel instead of being predicted.
        wheel.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, 0, wheel.getWidth() * 0.9f, wheel.getHeight() / 2f, 0));
        wheel.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, 1, wheel.getWidth() * 0.9f, wheel.getHeight() / 2f, 0));
        int picked = wheel.getSelectedColor();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(picked, ((ColorDrawable) ((ImageView) activity.findViewById(R.id.iv_brush_color)).getDrawable()).getColor());

        choose(2, 0);
        stroke(canvas, cx - 30, cy, cx + 30, cy);
        // An exact match at the centre, which the stroke from cx - 30 to cx + 30 crosses, needs
        // the brush to paint the picked colour at full strength there.
        assertEquals(picked, main().getPixel((int) cx, (int) cy));
    }

    @Test
    public void canvasColourIsTheBackgroundAndIsSaved() {
        click(activity, R.id.iv_canvas_color);
        pick(5);
        // Picking entry 5 gives an opaque white background. The colour is stored on the saved row
        // and is not painted into the main bitmap.
        assertEquals(0xFFFFFFFF, ((ColorDrawable) canvas.getBackground()).getColor());
        stroke(canvas, cx, cy - 40, cx + 40, cy);
        save(activity);
        assertEquals(0xFFFFFFFF, rows().get(0).getColor());
    }

    @Test
    public void undoRedoAndANewStrokeDropsTheUndoneSteps() {
        choose(2, 0);
        float a = cx - 100, b = cx, c = cx + 100;
        // Three vertical strokes at x = a, b and c make steps 1 to 3.
        stroke(canvas, a, cy - 80, a, cy - 40);
        stroke(canvas, b, cy - 80, b, cy - 40);
        stroke(canvas, c, cy - 80, c, cy - 40);
        // Trace: two undos drop from 3 steps to 1, redo goes to 2, and the next undo returns to 1.
        // Strokes b and c are then both undone.
        click(activity, R.id.iv_undo);
        click(activity, R.id.iv_undo);
        assertTrue(alpha(main(), a, cy - 60) > 0);
        assertEquals(0, alpha(main(), b, cy - 60));
        assertEquals(0, alpha(main(), c, cy - 60));
        click(activity, R.id.iv_redo);
        assertTrue(alpha(main(), b, cy - 60) > 0);
        click(activity, R.id.iv_undo);

        // A new stroke after the undos discards b and c. The track becomes [a, new] and redo has
        // nothing left.
        stroke(canvas, b, cy + 40, b, cy + 80);
        click(activity, R.id.iv_redo); // nothing is left to redo
        assertEquals(0, alpha(main(), c, cy - 60));
        List<com.evnelia.color.pixel.digit.bean.BaseAction> actions = canvas.getPaintTrack().getActions();
        assertEquals(2, actions.size());
        assertEquals(a, actions.get(0).getPoints().get(0).x, 0.01);
        assertEquals(cy + 40, actions.get(1).getPoints().get(0).y, 0.01);

        // The temp layer is read through the canvas's private mPaintTempView field. It must hold
        // only the strokes that remain in the track.
        save(activity); // the completion replays the track on the temp layer
        Bitmap replay = ((com.evnelia.color.pixel.digit.view.PaintTempView) field(canvas, "mPaintTempView")).getBitmap();
        assertTrue(alpha(replay, a, cy - 60) > 0);
        assertTrue(alpha(replay, b, cy + 60) > 0);
        assertEquals(0, alpha(replay, b, cy - 60));
        assertEquals(0, alpha(replay, c, cy - 60));
        assertEquals(2, rows().get(0).getActions().size());
    }

    @Test
    public void replayShowsProgressPausesChangesSpeedAndExits() {
        ProgressBar progress = activity.findViewById(R.id.play_progress);
        // x runs from cx - 60 to cx + 58 in steps of 2, all at y = cy.
        float[] line = new float[120]; // 60 points, so the replay runs long enough to be paused midway
        for (int i = 0; i < 60; i++) {
            line[2 * i] = cx - 60 + 2 * i;
            line[2 * i + 1] = cy;
        }
        drag(canvas, line);
        click(activity, R.id.iv_play);
        assertTrue(shown(activity, R.id.play_controller));
        assertFalse(shown(activity, R.id.top_view) || shown(activity, R.id.bottom_view));
        // The replay counts as finished when the icon returns to ic_startplay and the bar has a
        // maximum. The progress must then equal that maximum.
        waitUntil(() -> iconOf(R.id.iv_play_pause) == R.drawable.ic_startplay && progress.getMax() > 0);
        assertEquals(progress.getMax(), progress.getProgress());

        click(activity, R.id.iv_play_pause); // plays again
        assertEquals(R.drawable.ic_stop, iconOf(R.id.iv_play_pause));
        // Waits until progress falls below the maximum, so the replay has really restarted before
        // it is paused.
        waitUntil(() -> progress.getProgress() < progress.getMax());
        click(activity, R.id.iv_play_pause); // pauses
        assertEquals(R.drawable.ic_startplay, iconOf(R.id.iv_play_pause));
        android.os.SystemClock.sleep(300);
        idle();
        // Two readings taken with sleep and idle between them must be equal, which shows the
        // paused replay does not advance.
        int paused = progress.getProgress();
        android.os.SystemClock.sleep(300);
        idle();
        assertEquals(paused, progress.getProgress());
        click(activity, R.id.iv_play_pause); // resumes
        waitUntil(() -> iconOf(R.id.iv_play_pause) == R.drawable.ic_startplay);
        assertEquals(progress.getMax(), progress.getProgress());

        // Each click moves to the next speed. The fourth click wraps round to ic_fast1.
        int[] icons = {R.drawable.ic_fast2, R.drawable.ic_fast3, R.drawable.ic_fast4, R.drawable.ic_fast1};
        for (int icon : icons) {
            click(activity, R.id.iv_speed);
            assertEquals(icon, iconOf(R.id.iv_speed));
        }
        click(activity, R.id.iv_exit_play);
        assertFalse(shown(activity, R.id.play_controller));
        assertTrue(shown(activity, R.id.top_view) && shown(activity, R.id.bottom_view));

        click(activity, R.id.iv_play);
        // Back during a replay only closes the player; the activity keeps running.
        activity.onBackPressed();
        idle();
        assertFalse(shown(activity, R.id.play_controller));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void doneWithNothingDrawnSaysSo() {
        click(activity, R.id.iv_done);
        // The toast text is compared exactly, and no row may be written.
        assertEquals("目前没有需要保存的东西", ShadowToast.getTextOfLatestToast());
        assertTrue(rows().isEmpty());
    }

    @Test
    public void doneSavesThreeImagesAndTheTrack() {
        stroke(canvas, cx - 40, cy - 40, cx + 40, cy + 40);
        save(activity);
        // The img folder under the external files directory must hold exactly three files after
        // one save. These match the row's image, drawing and cover paths checked below.
        File[] files = new File(activity.getExternalFilesDir(null), "img").listFiles();
        assertEquals(3, files.length);
        PaintTrack row = rows().get(0);
        assertEquals(1, row.getActions().size());
        assertTrue(new File(row.getImgPath()).length() > 0);
        assertTrue(new File(row.getDrawImgPath()).length() > 0);
        assertTrue(new File(row.getCoverImgPath()).length() > 0);
        assertTrue(shown(activity, R.id.ll_complete));
        assertFalse(shown(activity, R.id.top_view) || shown(activity, R.id.bottom_view));
    }

    @Test
    public void shareOffersTheSavedImageThroughTheChooser() {
        stroke(canvas, cx - 40, cy, cx + 40, cy);
        save(activity);
        click(activity, R.id.iv_share);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the send intent. Its stream must be a content URI whose last segment
        // is the saved image's file name.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        android.net.Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", uri.getScheme());
        assertEquals(new File(canvas.getPaintTrack().getImgPath()).getName(), uri.getLastPathSegment());
    }

    @Test
    public void saveToAlbumInsertsTheImage() {
        stroke(canvas, cx - 40, cy, cx + 40, cy);
        save(activity);
        click(activity, R.id.iv_save);
        // Saving to the album is checked by the first insert into the content resolver, which
        // carries the image's file name as DISPLAY_NAME.
        android.content.ContentValues values = shadowOf(activity.getContentResolver()).getInsertStatements().get(0).getContentValues();
        assertEquals(new File(canvas.getPaintTrack().getImgPath()).getName(), values.getAsString(android.provider.MediaStore.Images.Media.DISPLAY_NAME));
        assertEquals("已保存到相册", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void deleteRemovesTheDrawingAndResets() {
        stroke(canvas, cx - 40, cy, cx + 40, cy);
        save(activity);
        click(activity, R.id.iv_delete);
        assertTrue(rows().isEmpty());
        // After delete, the row is gone, the step index is back to 0, the bitmap is blank and the
        // editing bars return.
        assertEquals(0, canvas.getCurDrawIndex());
        assertEquals(0, paintedPixels(main()));
        assertTrue(shown(activity, R.id.top_view) && shown(activity, R.id.bottom_view));
        assertFalse(shown(activity, R.id.ll_complete));
    }

    @Test
    public void backFinishesOrAsksToSave() {
        // With nothing drawn, back finishes at once with RESULT_CANCELED. GalleryTest shows the
        // grid reloads only on RESULT_OK.
        click(activity, R.id.iv_back); // nothing drawn
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());

        open(null);
        stroke(canvas, cx - 40, cy, cx + 40, cy);
        click(activity, R.id.iv_back);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("是否要保存当前作品?", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // The negative button leaves without saving, so the result is still RESULT_CANCELED.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());

        open(null);
        stroke(canvas, cx - 40, cy, cx + 40, cy);
        click(activity, R.id.iv_back);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // The positive button saves first. After that, leaving returns RESULT_OK, which tells the
        // gallery to reload.
        saved(activity);
        assertEquals(1, rows().size());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());

        open(new Intent().putExtra("paintTrack", rows().get(0))); // reopened, then deleted
        // The saved track loads after setup, so the test waits until its single step is back
        // before deleting.
        waitUntil(() -> canvas.getCurDrawIndex() == 1);
        click(activity, R.id.iv_delete);
        click(activity, R.id.iv_back);
        assertTrue(activity.isFinishing());
        // A delete also counts as a change, so leaving afterwards returns RESULT_OK.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }

    /**
     * Depth-first search that checks the view itself, then each child in order. It returns the
     * first match, or null when the tree has none.
     */
    static <T> T find(View view, Class<T> type) {
        if (type.isInstance(view)) return type.cast(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }
}
