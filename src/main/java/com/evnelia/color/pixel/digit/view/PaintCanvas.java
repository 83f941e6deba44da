/*
 * Draws finger strokes on two stacked layers and records them for undo, redo and replay. A
 * touch-down starts a DrawThread that feeds the latest touch point to a new brush drawing on the
 * temp view until the finger lifts. The stroke region is then cached as a TrackBitmap under its
 * step number, its action is appended to paintTrack, and the temp image is copied onto the main
 * view. curDrawIndex and trackLength form the undo cursor: nextTrack redraws one cached step,
 * lastTrack rebuilds from the base bitmap plus cached steps, and evicted steps are folded into
 * that base. play re-strokes the recorded actions on a background thread and reports through
 * PaintCanvasEvent.
 */
package com.evnelia.color.pixel.digit.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.HandlerThread;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.collection.LruCache;

import com.evnelia.color.pixel.digit.bean.BaseAction;
import com.evnelia.color.pixel.digit.bean.LineType;
import com.evnelia.color.pixel.digit.bean.PaintTrack;
import com.evnelia.color.pixel.digit.bean.Point;
import com.evnelia.color.pixel.digit.bean.TrackBitmap;
import com.evnelia.color.pixel.digit.brush.BaseBrush;
import com.evnelia.color.pixel.digit.brush.BrushEnum;
import com.evnelia.color.pixel.digit.brush.BrushUtils;
import com.evnelia.color.pixel.digit.utils.ColorUtils;

import java.io.File;
import java.io.FileOutputStream;

/**
 * 描述：一个较复杂的画板，包含笔刷样式，支持动画，画图播放，进度显示，对称设置，帧缓存等
 * 里面包含了主画布，一个临时画布，并由画笔操作画布，画笔操作的数据都存在了画笔动作列表paintTrack和bitmap缓存DrawBitmapLruCache中
 *
 */

public class PaintCanvas extends FrameLayout implements View.OnTouchListener {

    /**
     * A brushColor equal to this value makes each stroke pick ColorUtils.getRandomColor(), so
     * passing the color int 1 to setBrushColor also selects random colors.
     */
    public static final int RANDOM_COLOR = 1;
    private PaintMainView mPaintMainView;
    private PaintTempView mPaintTempView;
    /**
     * Base layer under all cached steps, created only when the cache first evicts an entry; each
     * evicted step is drawn into it, and lastTrack draws it before replaying the remaining cache.
     */
    private Canvas mCanvas;
    private Bitmap mBitmap;
    /**
     * Recorded brush actions in stroke order; the action at 0-based position i belongs to cache
     * key i + 1, which is why play stops after curDrawIndex actions.
     */
    private PaintTrack paintTrack;

    // 当前选择的笔刷类型
    private BrushEnum brushType = BrushEnum.FA_GUANG_XIAN;
    /**
     * Brush of the current or most recent stroke, replaced by every DrawThread; addBitmapCache
     * reads its max draw radius to size the crop.
     */
    private BaseBrush mBrush;
    // 笔刷设置的一些参数
    private LineType lineType = new LineType();

    // 缓存保存绘制的临时图片
    private DrawBitmapLruCache bitmapCache;


    private int brushColor = RANDOM_COLOR;
    /**
     * Written by onTouch on the UI thread and polled by DrawThread, which keeps drawing while it
     * is true.
     */
    private volatile boolean isTouching = false;
    /**
     * Single-slot hand-off of the latest move point: onTouch overwrites it and DrawThread takes it
     * and sets it back to null, so moves arriving between two polls collapse to the newest one.
     */
    private volatile Point touchPoint = null;
    /**
     * Set in onTouch before the thread starts and cleared on DrawThread, so one stroke runs at a time.
     */
    private volatile boolean isDrawThreadRunning = false;
    private DrawThread mThread;

    // 当前所有绘图长度 trackLength >= curDrawIndex
    private int trackLength = 0;
    // 如果curDrawIndex < trackLength 代表返回上一步后具体代表的绘图步骤 curDrawIndex => [1, trackLength]
    // curDrawIndex = 0 代表回退到初始状态，或者重置后的画布
    private int curDrawIndex = 0;

    /**
     * isInPlay marks a playback session (touch ignored, main view hidden) and ends it when
     * cleared; isPlaying is false while paused, which makes the playback thread wait.
     */
    private boolean isPlaying = false;
    private boolean isInPlay = false;
    /**
     * Divides the 40 ms per-point delay, so it must be at least 1; speed 2 gives 20 ms.
     */
    private int playSpeed = 1;
    /**
     * Guards play so only one playback thread exists at a time; that thread clears it when it
     * finishes.
     */
    private boolean isPlayThreadRunning = false;
    private PaintCanvasEvent listener;

    /**
     * Every callback is posted to the UI thread from the playback thread.
     */
    public interface PaintCanvasEvent {
        void onStartPlaying(int totalPoint);
        void onPlayProgressChanged(int curDrawIndex);
        void onPlayingCompleted();
    }

    public void setBrushType(BrushEnum type) {
        brushType = type;
    }

    public PaintCanvas(Context context) {
        super(context);
        init();
    }
    public PaintCanvas(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }
    public PaintCanvas(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // paintTrack must exist before setBackgroundColor below, because the override writes the
        // color into it.
        paintTrack = new PaintTrack();
        bitmapCache = new DrawBitmapLruCache();

        // 初始化主画布
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
        mPaintMainView = new PaintMainView(getContext());
        addView(mPaintMainView, params);

        // 初始化临时画布
        mPaintTempView = new PaintTempView(getContext());
        // Added after the main view, so the FrameLayout draws the temp layer on top and an
        // in-progress stroke shows over the finished drawing.
        addView(mPaintTempView, params);

        setBackgroundColor(Color.BLACK);
        setOnTouchListener(this);
    }


    /**
     * Returns the main view's own drawing bitmap, so later strokes keep changing it.
     */
    public Bitmap getMainBitmap() {
        return mPaintMainView.getBitmap();
    }

    public void setPaintTrack(PaintTrack paintTrack) {
        this.paintTrack = paintTrack;
        setBackgroundColor(paintTrack.getColor());

        // 防止获取不到width和height
        post(new Runnable() {
            @Override
            public void run() {
                if (!TextUtils.isEmpty(paintTrack.getImgPath())) {
                    Bitmap bitmap = BitmapFactory.decodeFile(paintTrack.getDrawImgPath());
                    mPaintMainView.setBitmap(bitmap);
                    // The restored image counts as one step keyed by the action count n, with both
                    // cursor values set to n, so play replays all restored actions and the next
                    // stroke becomes step n + 1; keys below n hold nothing, so undoing past this
                    // point leaves only whatever the base bitmap holds.
                    curDrawIndex = paintTrack.getActions().size();
                    trackLength = curDrawIndex;
                    TrackBitmap trackBitmap = new TrackBitmap(bitmap, 0, 0);
                    trackBitmap.isEraser = false;
                    bitmapCache.put(trackLength, trackBitmap);
                }
            }
        });
    }

    public void setLineType(LineType lineType) {
        this.lineType = lineType;
    }

    public void setBrushColor(int color) {
        brushColor = color;
    }

    public int getCurDrawIndex() {
        return curDrawIndex;
    }

    public void setListener(PaintCanvasEvent listener) {
        this.listener = listener;
    }

    public void setPlaySpeed(int speed) {
        playSpeed = speed;
    }

    public PaintTrack getPaintTrack() {
        return paintTrack;
    }

    // 重置即清空画板
    public void reset() {
        stopPlay();
        this.paintTrack.clear();
        curDrawIndex = 0;
        trackLength = 0;
        // evictAll reports each entry as evicted, so entryRemoved first paints every step into the
        // base bitmap and recycles it; the base canvas is cleared only afterwards, and clearing it
        // earlier would leave those steps showing in lastTrack.
        bitmapCache.evictAll();
        mPaintMainView.clearBitmap();
        mPaintTempView.clearBitmap();
        // 底色画布只在有缓存被淘汰时才会创建
        if (mCanvas != null) {
            mCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        }
    }

    // 画一步
    public void nextTrack() {
        if (curDrawIndex < trackLength) {
            curDrawIndex++;
            Canvas canvas = mPaintMainView.getCanvas();
            TrackBitmap track = bitmapCache.get(curDrawIndex);
            if (track != null && track.mBitmap != null){
                if (track.isEraser) {
                    mPaintMainView.clearBitmap();
                }
                canvas.drawBitmap(track.mBitmap, track.left, track.top, null);
            }
            mPaintMainView.invalidate();
        }
    }
    // 撤销一步
    public void lastTrack() {
        if (curDrawIndex > 0) {
            curDrawIndex--;
            mPaintMainView.clearBitmap();
            Canvas canvas = mPaintMainView.getCanvas();
            if (mBitmap != null)
                canvas.drawBitmap(mBitmap, 0, 0, null);
            for (int i = 1; i <= curDrawIndex; i++) {
                TrackBitmap track = bitmapCache.get(i);
                if (track != null && track.mBitmap != null) {
                    if (track.isEraser) {
                        mPaintMainView.clearBitmap();
                    }
                    canvas.drawBitmap(track.mBitmap, track.left, track.top, null);
                }
            }
            mPaintMainView.invalidate();
        }
    }

    /// 播放相关的部分
    // 停止播放 回复绘图
    public void stopPlay() {
        isInPlay = false;
        isPlaying = false;
        mPaintMainView.setVisibility(VISIBLE);
        mPaintTempView.clearBitmap();
    }
    // 暂停or重新开始绘图，如果绘图播放
    public void pauseOrStart() {
        isPlaying = !isPlaying;
        if (isPlaying && !isPlayThreadRunning) {
            // 重新绘图
            play();
        }
    }

    // 绘图播放
    public void play() {
        // 全部清空状态则无法进行播放
        if (trackLength == 0) {
            return;
        }
        if (isPlayThreadRunning) {
            return;
        }
        // The flags are set before the thread starts, so a second call returns early and touches
        // are ignored at once.
        isInPlay = true;
        isPlaying = true;
        isPlayThreadRunning = true;
        // Hiding the main view leaves the temp layer, where the replay draws, as the only visible
        // drawing.
        mPaintMainView.setVisibility(GONE);
        new Thread(new Runnable() {
            @Override
            public void run() {
                long startTime = System.currentTimeMillis();
                int totalPointsSize = 0;
                // Counts the points of the first curDrawIndex actions, each action's first point
                // included, so the total matches the progress counter, which counts first points
                // too.
                for (int i = 0; i < paintTrack.size() && i < curDrawIndex; i++) {
                    totalPointsSize += paintTrack.getAction(i).getPoints().size();
                }
                final int finalTotalPointsSize = totalPointsSize;
                post(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null)
                            listener.onStartPlaying(finalTotalPointsSize);
                    }
                });
                int progress = 0;
                for (int i = 0; i < paintTrack.size() && i < curDrawIndex && isInPlay; i++) {
                    BaseAction tmpAction = paintTrack.getAction(i);
                    // Each action gets a new brush set from its recorded symmetry, radius and
                    // color; the first point only seeds the brush and drawing starts with the
                    // second point, so a one-point action draws nothing.
                    BaseBrush tmpBrush = BrushUtils.getBrush(getContext(), tmpAction.getBrushType());
                    tmpBrush.setAxialSymmetry(tmpAction.isAxialSymmetry());
                    tmpBrush.setCentralSymmetryNum(tmpAction.getCentralSymmetryNum());
                    tmpBrush.setRadius(tmpAction.getRadius());
                    tmpBrush.setPaintColor(tmpAction.getColor());
                    tmpBrush.addPoint(tmpAction.getPoints().get(0));
                    progress++;

                    for (int j = 1; j < tmpAction.getPoints().size() && isInPlay; j++) {
                        while (!isPlaying && isInPlay) {
                            SystemClock.sleep(200);
                        }
                        // Timing restarts after any pause, so paused time is not counted against
                        // the per-point delay.
                        startTime = System.currentTimeMillis();
                        tmpBrush.addPoint(tmpAction.getPoints().get(j));
                        tmpBrush.startDraw(mPaintTempView.getCanvas());
                        progress++;
                        final int finalProgress = progress;
                        post(new Runnable() {
                            @Override
                            public void run() {
                                if (listener != null)
                                    listener.onPlayProgressChanged(finalProgress);
                            }
                        });
                        long timeCost = System.currentTimeMillis() - startTime;
                        // Integer pacing per point: speed 1 waits 40 ms, speed 3 waits 13 ms, and
                        // any speed above 40 gives 0 and no wait; only the time left after drawing
                        // is slept.
                        int timeWait =  40 / playSpeed; // 即保证1s 25帧
                        if (timeCost < timeWait) {
                            // 绘制耗时不足一帧时补足剩余时间
                            SystemClock.sleep(timeWait - timeCost);
                        }
                    }
                }
                // A stopped playback clears the temp layer; a finished one leaves the replayed
                // picture on it, with the main view still hidden until stopPlay.
                if(!isInPlay) {
                    mPaintTempView.clearBitmap();
                }
                isPlaying = false;
                isPlayThreadRunning = false;
                post(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null)
                            listener.onPlayingCompleted();
                    }
                });
            }
        }).start();
        // Starts the temp view's continuous redraw so drawing done by the background thread
        // appears on screen.
        mPaintTempView.startPlaying();

    }
    /// 播放相关的结束

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // 正在播放绘图的话
        if (isInPlay) {
            // Returning false during playback leaves the gesture unconsumed, so no stroke starts.
            return false;
        }

        float x = event.getX();
        float y = event.getY();
        Point point = new Point(x, y);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A stroke that is still being finished is waited for, so the new stroke gets its
                // own thread and brush.
                if (isDrawThreadRunning) {
                    try {
                        // Blocks the UI thread until the previous DrawThread finishes, which
                        // happens once it sees isTouching false and commits its stroke.
                        mThread.join();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                // Set only after the join; setting it earlier would keep the previous thread's
                // loop running and the join would never return.
                isTouching = true;
                Log.i("onTouch","ACTION_DOWN");
                // If the join was interrupted, the old thread still holds the flag and this touch
                // starts no stroke.
                if (!isDrawThreadRunning) {
                    isDrawThreadRunning = true;
                    mThread = new DrawThread("draw", point);
                    mThread.start();
                }

                break;
            case MotionEvent.ACTION_MOVE:
                // Only the newest move point is kept; DrawThread picks it up on its next poll.
                touchPoint = point;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Ends DrawThread's polling loop; the thread then finishes and caches the stroke.
                isTouching = false;
                break;
            default:
                break;
        }

        // Consuming ACTION_DOWN is what makes Android deliver the MOVE and UP events of the same
        // gesture.
        return true;
    }

    /**
     * Runs on DrawThread after a stroke: copies part of the temp bitmap into a new cache entry and
     * moves the cursor forward. An eraser stroke keeps the whole picture from the top-left corner;
     * other strokes keep a crop centered on the view with sides up to twice the max draw radius.
     * For a 1080 by 1920 view and radius 300 the crop is 600 by 600 at left 240, top 660; with
     * radius 700 it is 1080 by 1400 at left 0, top 260.
     */
    public void addBitmapCache(BrushEnum brushType) {
        Bitmap tmpBitmap;

        int left = 0;
        int top = 0;
        if (brushType == BrushEnum.ERASER) {
            // 橡皮擦 直接裁剪全屏即可
            int width = Math.min(getWidth(), mPaintMainView.getBitmap().getWidth());
            int height = Math.min(getHeight(), mPaintMainView.getBitmap().getHeight());
            tmpBitmap = Bitmap.createBitmap(mPaintTempView.getBitmap(), left, top, width, height);

        } else {
            // 非橡皮擦需要根据最大半径进行裁剪
            int width = Math.min(getWidth(), mPaintTempView.getBitmap().getWidth());
            int height = Math.min(getHeight(), mPaintTempView.getBitmap().getHeight());
            width = Math.min( width, mBrush.getMaxDrawRadius() * 2);
            height = Math.min( height, mBrush.getMaxDrawRadius() * 2);
            left = Math.max(0, (getWidth() - width) / 2);
            top = Math.max(0, (getHeight() - height) / 2);
            tmpBitmap = Bitmap.createBitmap(mPaintTempView.getBitmap(), left, top, width, height);
        }

        // A stroke made after undo discards the redo branch: with trackLength 5 and curDrawIndex
        // 3, keys 4 and 5 and their actions are dropped and the new stroke becomes step 4 with
        // trackLength 4. remove calls entryRemoved with evicted false, so those bitmaps are
        // recycled without reaching the base.
        if (trackLength > curDrawIndex) {
            for (int i = curDrawIndex + 1; i <= trackLength; i++) {
                bitmapCache.remove(i);
            }
            paintTrack.removeActionAfterPos(curDrawIndex);
        }
        curDrawIndex++;
        trackLength = curDrawIndex;

        TrackBitmap trackBitmap = new TrackBitmap(tmpBitmap, left, top);
        trackBitmap.isEraser = (brushType == BrushEnum.ERASER);
        // Putting may push the cache over its limit, evicting the least recently used steps into
        // the base bitmap.
        bitmapCache.put(trackLength, trackBitmap);
    }

    /**
     * Keeps paintTrack's color equal to the view background, so every background change is
     * recorded with the drawing.
     */
    @Override
    public void setBackgroundColor(int color) {
        super.setBackgroundColor(color);
        paintTrack.setColor(color);
    }

    /**
     * Step bitmaps keyed by 1-based step number and weighted by TrackBitmap.getMemorySize.
     */
    private class DrawBitmapLruCache extends LruCache<Integer, TrackBitmap> {
        public DrawBitmapLruCache() {
            // The limit is 60 percent of the heap still available, maxMemory minus the used part
            // (totalMemory minus freeMemory); with 256 MB max and 56 MB used that is 200 MB free
            // and a 120 MB limit.
            super((int) (Runtime.getRuntime().maxMemory() - Runtime.getRuntime().totalMemory() + Runtime.getRuntime().freeMemory()) / 10 * 6);
        }

        @Override
        public int sizeOf(Integer key, TrackBitmap trackBitmap) {
            // 由所有缓存的bitmap大小来设置
            return trackBitmap.getMemorySize();
        }

        @Override
        protected void entryRemoved(boolean evicted, Integer key, TrackBitmap oldValue, TrackBitmap newValue) {
            Log.i("entryRemoved","evicted: " + evicted + " key：" + key);
            if (evicted) {
                // 认为此部分已经绘制到底色上了
                if (mCanvas == null) {
                    mBitmap = Bitmap.createBitmap(PaintCanvas.this.getWidth(), PaintCanvas.this.getHeight(), Bitmap.Config.ARGB_8888);
                    mCanvas = new Canvas(mBitmap);
                }
                if (oldValue.isEraser) {
                    mCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
                }
                mCanvas.drawBitmap(oldValue.mBitmap, oldValue.left, oldValue.top, null);
            }
            if (oldValue != null && oldValue.mBitmap != null)
                oldValue.mBitmap.recycle();
        }

    }

    /**
     * Writes the bitmap as PNG into the app's external files directory, named after trackLength
     * such as 5.png; any failure is only printed.
     */
    private void saveBitmap(Bitmap bitmap) {
        FileOutputStream stream = null;
        try {
            String path = getContext().getExternalFilesDir(null).getAbsolutePath();
            File file = new File(path + "/" + this.trackLength + ".png");
            file.createNewFile();
            stream = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
            stream.flush();
            stream.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 异步绘图线程
    public class DrawThread extends HandlerThread {
        private BrushEnum brushType = BrushEnum.FA_GUANG_XIAN;
        private Point touchPoint;
        public DrawThread(String name, Point point) {
            super(name);
            this.touchPoint = point;
            // Copied at construction, so a brush change during a stroke applies only to the next
            // stroke.
            this.brushType = PaintCanvas.this.brushType;
        }

        @Override
        public void run() {
            // 保证每次追加都是新笔刷
            mBrush = BrushUtils.getBrush(getContext(), brushType);
            mBrush.setCentralSymmetryNum(lineType.lineCount);
            mBrush.setAxialSymmetry(lineType.isSymmetric);

            Log.i("touchPoint1",touchPoint.x + "  " + touchPoint.y);
            // For an eraser the main image is copied into the temp layer and the main view hidden,
            // so erasing works on the whole picture; the temp view's continuous redraw then shows
            // the stroke as it grows.
            post(new Runnable() {
                @Override
                public void run() {
                    Log.i("post1","post1");
                    if (brushType == BrushEnum.ERASER) {
                        // 如果是橡皮擦的话 隐藏主画板即可
                        mPaintMainView.setVisibility(GONE);
                        mPaintTempView.setBitmap(mPaintMainView.getBitmap());
                    }
                    mPaintTempView.setInvalidateWithoutStop(true);
                }
            });
            // The color is fixed once per stroke, so a random color stays the same for the whole
            // stroke.
            mBrush.setPaintColor(brushColor == RANDOM_COLOR ? ColorUtils.getRandomColor() : brushColor);
            mBrush.addPoint(touchPoint);
            // Spins until ACTION_UP; each pass that finds a new point adds it and draws
            // incrementally onto the temp canvas.
            while (isTouching) {
                if (PaintCanvas.this.touchPoint != null) {
                    mBrush.addPoint(PaintCanvas.this.touchPoint);
                    PaintCanvas.this.touchPoint = null;
                    mBrush.startDraw(mPaintTempView.getCanvas());
                }
            }
            // Drops any point left from this stroke so the next stroke does not start with it.
            PaintCanvas.this.touchPoint = null;
            mBrush.addPoint(new Point(0,0));
            mBrush.startDraw(mPaintTempView.getCanvas());
            mPaintTempView.setInvalidateWithoutStop(false);

            final int maxDrawRadius = mBrush.getMaxDrawRadius();
            // Caching before adding the action matters: addBitmapCache trims actions past the undo
            // cursor, and only then is the new action appended at the end. A zero radius skips
            // both and leaves the cursor unchanged.
            if (maxDrawRadius > 0) {
                // 避免操作出现问题引起绘图失败导致的误加入缓存和trackList
                addBitmapCache(brushType);
                paintTrack.addAction(mBrush.getAction());
            }
            // Cleared before the merge is posted, so a following ACTION_DOWN no longer waits on
            // this thread.
            isDrawThreadRunning = false;
            post(new Runnable() {
                @Override
                public void run() {
                    // For an eraser the main view is shown, cleared and refilled from the temp
                    // snapshot; otherwise the temp stroke is drawn over the main image; the temp
                    // layer is then cleared. An eraser stroke always restores the main view, even
                    // when nothing was cached.
                    if (maxDrawRadius > 0 || brushType == BrushEnum.ERASER) {
                        Log.i("post2","post2");
                        if (brushType == BrushEnum.ERASER) {
                            mPaintMainView.setVisibility(VISIBLE);
                            mPaintMainView.clearBitmap();
                        }
                        mPaintMainView.setBitmap(mPaintTempView.getBitmap());
                        mPaintTempView.clearBitmap();
                    }
                }
            });
        }
    }

}
