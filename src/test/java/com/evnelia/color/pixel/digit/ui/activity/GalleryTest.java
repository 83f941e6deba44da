/*
 * Robolectric tests of ListActivity, the gallery grid that the launcher starts. launch resolves
 * the package's MAIN/LAUNCHER activity and builds it. store writes a blank 50×66 PNG cover and
 * inserts a PaintTrack row straight through the DAO, so rows can exist before the gallery opens.
 * Position 0 of the grid is always the new-drawing tile, and saved drawings follow, newest first.
 * Clicking a tile starts MainActivity for a result. The tests check that a RESULT_OK result
 * reloads the grid and that a cancelled result does not.
 */
package com.evnelia.color.pixel.digit.ui.activity;

import static com.evnelia.color.pixel.digit.Screen.click;
import static com.evnelia.color.pixel.digit.Screen.idle;
import static com.evnelia.color.pixel.digit.Screen.paintedPixels;
import static com.evnelia.color.pixel.digit.Screen.pick;
import static com.evnelia.color.pixel.digit.Screen.save;
import static com.evnelia.color.pixel.digit.Screen.shown;
import static com.evnelia.color.pixel.digit.Screen.stroke;
import static com.evnelia.color.pixel.digit.Screen.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import com.evnelia.color.pixel.digit.App;
import com.evnelia.color.pixel.digit.R;
import com.evnelia.color.pixel.digit.bean.PaintTrack;
import com.evnelia.color.pixel.digit.view.PaintCanvas;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class GalleryTest {

    /** The launcher's activity, as the system starts it. */
    private ListActivity launch() {
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // Checks that the manifest sends the launcher intent to ListActivity.
        String name = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0).activityInfo.name;
        assertEquals(ListActivity.class.getName(), name);
        ListActivity activity = Robolectric.buildActivity(ListActivity.class, intent).setup().get();
        idle();
        return activity;
    }

    private RecyclerView grid(Activity activity) {
        return activity.findViewById(R.id.recycler_view);
    }

    private ImageView tile(Activity activity, int position) {
        // findViewHolderForAdapterPosition returns null for positions not laid out, so the tests
        // only touch the first few tiles.
        return grid(activity).findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.iv_item);
    }

    /**
     * The timestamp also names the cover file, so several stores do not overwrite each other. Only
     * the timestamp and cover path are set on the row.
     */
    private PaintTrack store(long timestamp) throws Exception {
        File cover = new File(RuntimeEnvironment.getApplication().getFilesDir(), timestamp + ".png");
        try (FileOutputStream out = new FileOutputStream(cover)) {
            Bitmap.createBitmap(50, 66, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        PaintTrack track = new PaintTrack();
        track.setTimestamp(timestamp);
        track.setCoverImgPath(cover.getPath());
        App.getApp().getDaoSession().getPaintTrackDao().insert(track);
        return track;
    }

    @Test
    public void launcherShowsNewTileThenCoversNewestFirst() throws Exception {
        store(1000);
        store(3000);
        store(2000);
        ListActivity activity = launch();
        // Three stored rows plus the new-drawing tile make 4.
        assertEquals(4, grid(activity).getAdapter().getItemCount());
        assertEquals(R.drawable.white1, shadowOf(tile(activity, 0).getDrawable()).getCreatedFromResId());
        // The cover image arrives only after a wait, so the test polls until tile 1 has a
        // drawable.
        waitUntil(() -> tile(activity, 1).getDrawable() != null);
        // The rows were inserted as 1000, 3000, 2000 but open as 3000, 2000, 1000. The grid sorts
        // by timestamp, largest first, not by insertion order.
        long[] order = {3000, 2000, 1000};
        for (int i = 0; i < 3; i++) {
            tile(activity, i + 1).performClick();
            PaintTrack opened = (PaintTrack) shadowOf(activity).getNextStartedActivity().getSerializableExtra("paintTrack");
            assertEquals(order[i], opened.getTimestamp());
        }
    }

    @Test
    public void firstTileStartsANewDrawing() {
        ListActivity activity = launch();
        tile(activity, 0).performClick();
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(MainActivity.class.getName(), started.intent.getComponent().getClassName());
        // Request code 100, with no "paintTrack" extra, starts an empty drawing.
        assertEquals(100, started.requestCode);
        assertFalse(started.intent.hasExtra("paintTrack"));
    }

    @Test
    public void coverReopensTheDrawing() {
        MainActivity painter = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        PaintCanvas canvas = painter.findViewById(R.id.paint_canvas);
        click(painter, R.id.iv_canvas_color);
        pick(3);
        // The drawing is made and saved in a real MainActivity, so tile 1 is the first and only
        // saved row.
        stroke(canvas, 100, 100, 200, 150);
        save(painter);

        ListActivity activity = launch();
        tile(activity, 1).performClick();
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(100, started.requestCode);
        MainActivity reopened = Robolectric.buildActivity(MainActivity.class, started.intent).setup().get();
        PaintCanvas shown = reopened.findViewById(R.id.paint_canvas);
        waitUntil(() -> shown.getCurDrawIndex() == 1);
        // The reopened drawing must restore the background colour and give a main bitmap with the
        // same pixels (sameAs).
        assertEquals(((ColorDrawable) canvas.getBackground()).getColor(), ((ColorDrawable) shown.getBackground()).getColor());
        assertTrue(canvas.getMainBitmap().sameAs(shown.getMainBitmap()));

        ProgressBar progress = reopened.findViewById(R.id.play_progress);
        click(reopened, R.id.iv_play);
        waitUntil(() -> progress.getMax() > 0 && progress.getProgress() == progress.getMax());
        click(reopened, R.id.iv_exit_play);
        // After a full replay, the reopened track's step can still be undone and redone.
        click(reopened, R.id.iv_undo);
        assertEquals(0, paintedPixels(shown.getMainBitmap()));
        click(reopened, R.id.iv_redo);
        assertTrue(paintedPixels(shown.getMainBitmap()) > 0);
    }

    @Test
    public void okResultReloadsTheGrid() throws Exception {
        ListActivity activity = launch();
        tile(activity, 0).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        store(5000);
        // A cancelled result leaves the grid as loaded at launch: just the new tile, although row
        // 5000 now exists. Only RESULT_OK reloads, giving 2.
        shadowOf(activity).receiveResult(started, Activity.RESULT_CANCELED, null);
        assertEquals(1, grid(activity).getAdapter().getItemCount());
        shadowOf(activity).receiveResult(started, Activity.RESULT_OK, null);
        idle();
        assertEquals(2, grid(activity).getAdapter().getItemCount());
    }

    @Test
    public void settingsIconOpensSettings() {
        ListActivity activity = launch();
        click(activity, R.id.iv_setting);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(SettingActivity.class.getName(), started.getComponent().getClassName());
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class, started).setup().get();
        assertNotNull(settings.getWindow().getDecorView().findViewById(android.R.id.content));
        assertFalse(settings.isFinishing());
    }
}
