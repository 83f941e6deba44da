/*
 * Runs a drawing screen built around a PaintCanvas. Toolbar buttons go through one onClick switch
 * to canvas operations, or to a single shared PopupWindow whose RecyclerView is rebuilt for each
 * picker. Saving draws the canvas on a worker thread into three PNG files and stores their paths
 * and a timestamp on the canvas's PaintTrack. It then persists the track through the app's DAO
 * session and posts back to the UI thread to show the completion view and start replay. Replay
 * state is tracked in flags that click handling, back navigation and the PaintCanvasEvent
 * callbacks all share, and these flags also decide which result code the activity returns.
 */
package com.evnelia.color.pixel.digit.ui.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evnelia.color.pixel.digit.App;
import com.evnelia.color.pixel.digit.R;
import com.evnelia.color.pixel.digit.bean.LineType;
import com.evnelia.color.pixel.digit.bean.PaintTrack;
import com.evnelia.color.pixel.digit.brush.BrushEnum;
import com.evnelia.color.pixel.digit.utils.Cocos2dxReflectionHelper;
import com.evnelia.color.pixel.digit.utils.ColorUtils;
import com.evnelia.color.pixel.digit.utils.DensityUtils;
import com.evnelia.color.pixel.digit.utils.ReflectUtils;
import com.evnelia.color.pixel.digit.utils.ToastUtils;
import com.evnelia.color.pixel.digit.view.PaintCanvas;
import com.flask.colorpicker.ColorPickerView;
import com.flask.colorpicker.OnColorSelectedListener;
import com.flask.colorpicker.builder.ColorPickerClickListener;
import com.flask.colorpicker.builder.ColorPickerDialogBuilder;

import java.io.File;
import java.io.FileOutputStream;
import java.util.UUID;

/**
 * 绘图界面
 */
public class MainActivity extends AppCompatActivity implements View.OnClickListener, PaintCanvas.PaintCanvasEvent {
    /**
     * 笔刷
     */
    public static final int[] BRUSH_DRAWABLE_ARR = {
            R.drawable.ic_nihongbi, R.drawable.ic_caiguangbi, R.drawable.ic_maobi, R.drawable.ic_sandian,
            R.drawable.ic_dian, R.drawable.ic_chun_se, R.drawable.ic_fenbi, R.drawable.ic_bingxihuabi,
            R.drawable.ic_xiaojiaocha, R.drawable.ic_labi, R.drawable.ic_yanwu, R.drawable.ic_3dxian,
            R.drawable.ic_pengdian, R.drawable.ic_jianchabi, R.drawable.ic_starspray, R.drawable.ic_3dbi,
            R.drawable.ic_yishubi, R.drawable.ic_qipao, R.drawable.ic_xiaohua, R.drawable.ic_star,
    };

    /**
     * 画布线条类型和对应的drawable
     */
    public static final int[] LINE_TYPE_DRAWABLE_ARR = {
            R.drawable.ic_work_line_1a, R.drawable.ic_work_line_1b, R.drawable.ic_work_line_2a,   R.drawable.ic_work_line_2b,
            R.drawable.ic_work_line_3a, R.drawable.ic_work_line_3b, R.drawable.ic_work_line_4a,   R.drawable.ic_work_line_4b,
            R.drawable.ic_work_line_5a, R.drawable.ic_work_line_5b, R.drawable.ic_work_line_6a,   R.drawable.ic_work_line_6b,
            R.drawable.ic_work_line_8a, R.drawable.ic_work_line_9b, R.drawable.ic_work_line_18a,  R.drawable.ic_work_line_36a
    };
    /**
     * Parallel to LINE_TYPE_DRAWABLE_ARR: the line-type picker uses one grid position to index
     * both arrays, so both must keep the same order and the same count, currently 16 entries each.
     */
    public static LineType[] LINE_TYPE_ARR = {
            new LineType(1,false), new LineType(1,true),
            new LineType(2,false), new LineType(2,true),
            new LineType(3,false), new LineType(3,true),
            new LineType(4,false), new LineType(4,true),
            new LineType(5,false), new LineType(5,true),
            new LineType(6,false), new LineType(6,true),
            new LineType(8,false), new LineType(9,true),
            new LineType(18,false),
            new LineType(36,false)
    };

    /**
     * 画笔颜色
     */
    public static final int[] COLOR_DRAWABLE_ARR = {
            R.drawable.color_random, 0xFFFF002A, 0xFFFF0085, 0xFFEB00FF, 0xFF7700FF,
            0xFF2F56FF, 0xFF00ABFF, 0xFF00E8FF, 0xFF00FFB1,  0xFF00FF00,
            0xFFB3FF00,  0xFFFFF000,  0xFFFF9E00, 0xFFFF4B00,  R.drawable.add_color
    };
    //UI
    private View mTopView, mBottomView;
    /**
     * These two views show the current picks; the line-type and color pickers update them when an
     * item is chosen.
     */
    private ImageView mLineTypeImageView,mBrushColorImageView;
    /**
     * The play controller is visible only during replay, and it takes the place of the top and
     * bottom bars while shown.
     */
    private View mPlayControllerView;
    private ImageView mSpeedImageView,mPlayPauseImageView,mExitPlayImageView;
    private ProgressBar mPlayProgressBar;
    /**
     * Shown once saveFileAndTrack has finished, with both toolbars hidden; the delete button hides
     * it again.
     */
    private View mCompleteView;
    //弹窗
    private View mPopView;
    /**
     * One RecyclerView inside mPopView serves every picker. Each show*Pop method replaces its
     * layout manager, item decoration and adapter before popupWindow is shown.
     */
    private RecyclerView mRecyclerView;
    private PopupWindow popupWindow;
    /**
     * Holds the decoration that is currently attached so the next picker can remove it first;
     * otherwise each opening would add another set of offsets on top of the old ones.
     */
    private SpacesItemDecoration decoration;
    //画布
    private PaintCanvas mPaintCanvas;
    //画笔颜色索引
    private int selectColorIndex=0;
    //是否在回放中
    private boolean isInPlay = false;
    //是否在播放中
    private boolean isPlaying=false;
    //播放速度 默认一倍
    private int playSpeed = 1;
    //是否已完成当前图画 完成的话退出时不需要提示
    private boolean isCompleted=false;
    //是否有删除绘画
    private boolean isDelete = false;
    // 是否从绘画记录中创建
    private boolean isFromRecord =false;
    /**
     * Binds views, loads an optional PaintTrack into the canvas, wires every toolbar button to
     * this activity's onClick, and builds the popup window once for reuse by all pickers.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ReflectUtils.activity = this;

        hideVirtualButton();
        mPaintCanvas =findViewById(R.id.paint_canvas);
        mTopView = findViewById(R.id.top_view);
        mBottomView = findViewById(R.id.bottom_view);
        mLineTypeImageView = findViewById(R.id.iv_line_count);
        mBrushColorImageView = findViewById(R.id.iv_brush_color);
        mPlayControllerView = findViewById(R.id.play_controller);
        mSpeedImageView = findViewById(R.id.iv_speed);
        mPlayPauseImageView = findViewById(R.id.iv_play_pause);
        mExitPlayImageView = findViewById(R.id.iv_exit_play);
        mPlayProgressBar = findViewById(R.id.play_progress);
        mCompleteView = findViewById(R.id.ll_complete);
        // A non-null "paintTrack" extra means an existing drawing is reopened. isFromRecord then
        // lets back() return RESULT_OK after that drawing has been deleted.
        PaintTrack paintTrack= (PaintTrack) getIntent().getSerializableExtra("paintTrack");
        if(paintTrack!=null)
        {
            isFromRecord=true;
            mPaintCanvas.setPaintTrack(paintTrack);
        }
        findViewById(R.id.iv_undo).setOnClickListener(this);
        findViewById(R.id.iv_redo).setOnClickListener(this);
        findViewById(R.id.iv_canvas_color).setOnClickListener(this);
        findViewById(R.id.iv_brush).setOnClickListener(this);
        findViewById(R.id.iv_line_bg).setOnClickListener(this);
        findViewById(R.id.iv_brush_color_fg).setOnClickListener(this);
        findViewById(R.id.iv_play).setOnClickListener(this);
        findViewById(R.id.iv_earser).setOnClickListener(this);
        findViewById(R.id.iv_play_pause).setOnClickListener(this);
        findViewById(R.id.iv_speed).setOnClickListener(this);
        findViewById(R.id.iv_exit_play).setOnClickListener(this);
        findViewById(R.id.iv_done).setOnClickListener(this);
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.iv_save).setOnClickListener(this);
        findViewById(R.id.iv_share).setOnClickListener(this);
        findViewById(R.id.iv_delete).setOnClickListener(this);

        mPaintCanvas.setListener(this);
        // The popup content is inflated without a parent, so the window's own width and height
        // settings below govern its size.
        mPopView = LayoutInflater.from(this).inflate(R.layout.view_pop, null);
        mRecyclerView = mPopView.findViewById(R.id.recycler_view);
        popupWindow=new PopupWindow(this);
        popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setContentView(mPopView);
        // A background drawable is set along with outside-touchable, so a tap outside the popup
        // dismisses it.
        popupWindow.setBackgroundDrawable(new ColorDrawable(0x44000000));
        popupWindow.setOutsideTouchable(true);
        // The popup is focusable so it receives input while open. Its dismiss listener calls
        // hideVirtualButton again, so the immersive flags are set once more after it closes.
        popupWindow.setFocusable(true);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                hideVirtualButton();
            }
        });
        //pop下方点击屏幕 防止穿透
        mBottomView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }
    @Override
    protected void onResume() {
        super.onResume();
        //activity置于前台 再次调用隐藏虚拟按键
        hideVirtualButton();
    }
    /**
     * Only on SDK 19 or higher: each flag is read by name from View through the helper and all are
     * OR'ed into one int. That int goes into a one-element argument array for a reflective call to
     * setSystemUiVisibility(int) on the window's decor view.
     */
    public void hideVirtualButton() {
        if (Build.VERSION.SDK_INT >= 19) {
            // use reflection to remove dependence of API level

            int SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION = (Integer) Cocos2dxReflectionHelper.getConstantValue(View.class, "SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION");
            int SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN = (Integer) Cocos2dxReflectionHelper.getConstantValue(View.class, "SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN");
            int SYSTEM_UI_FLAG_HIDE_NAVIGATION = (Integer) Cocos2dxReflectionHelper.getConstantValue(View.class, "SYSTEM_UI_FLAG_HIDE_NAVIGATION");
            int SYSTEM_UI_FLAG_FULLSCREEN = (Integer) Cocos2dxReflectionHelper.getConstantValue(View.class, "SYSTEM_UI_FLAG_FULLSCREEN");
            int SYSTEM_UI_FLAG_IMMERSIVE_STICKY = (Integer) Cocos2dxReflectionHelper.getConstantValue(View.class, "SYSTEM_UI_FLAG_IMMERSIVE_STICKY");
            Object[] array = {
                    SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                            SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                            SYSTEM_UI_FLAG_HIDE_NAVIGATION |
                            SYSTEM_UI_FLAG_FULLSCREEN |
                            SYSTEM_UI_FLAG_IMMERSIVE_STICKY |
                            (Integer) Cocos2dxReflectionHelper.getConstantValue(View.class, "SYSTEM_UI_FLAG_LAYOUT_STABLE")
            };

            // Integer.TYPE selects the overload that takes a primitive int; the boxed value in the
            // array is passed as that argument.
            Cocos2dxReflectionHelper.invokeInstanceMethod(
                    getWindow().getDecorView(),
                    "setSystemUiVisibility",
                    new Class[] { Integer.TYPE },
                    array);
        }
    }
    @Override
    public void onClick(View v) {
        // All buttons registered in onCreate are sent here by view id. Ids without a case, such as
        // the bottom bar, are ignored.
        switch (v.getId()) {
            case R.id.iv_undo:
                mPaintCanvas.lastTrack();
                break;
            case R.id.iv_redo:
                mPaintCanvas.nextTrack();
                break;
            case R.id.iv_canvas_color:
                showCanvasColorPop();
                break;
            case R.id.iv_brush:
                showBrushTypePop();
                break;
            case R.id.iv_line_bg:
                showLineTypePop();
                break;
            case R.id.iv_brush_color_fg:
                showColorPop();
                break;
            case R.id.iv_share:
                // Share and save both use the image path stored on the canvas's PaintTrack, which
                // saveFileAndTrack sets after it writes the full snapshot.
                ReflectUtils.showSystemShareImage(this,mPaintCanvas.getPaintTrack().getImgPath());
                break;
            case R.id.iv_save:
               saveImg();
                break;
            case R.id.iv_play:
                // Replay starts only when getCurDrawIndex is above zero. Setting isInPlay makes
                // the next back press leave replay instead of leaving the screen.
                if (mPaintCanvas.getCurDrawIndex() > 0) {
                    isInPlay=true;
                    mPaintCanvas.play();
                    mBottomView.setVisibility(View.GONE);
                    mTopView.setVisibility(View.GONE);
                    mPlayControllerView.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.iv_done:
                // Saving needs at least one drawn step, the same getCurDrawIndex > 0 test that
                // replay uses; otherwise a toast is shown.
                if (mPaintCanvas.getCurDrawIndex() > 0)
                {
                    saveFileAndTrack();
                } else {
                    ToastUtils.showShortToast("目前没有需要保存的东西");
                }
                break;
            case R.id.iv_back:
                back();
                break;
            case R.id.iv_play_pause:
                playOrPause();
                break;
            case R.id.iv_speed:
                // Speed cycles 1, 2, 3, 4 and then back to 1. For example, a press at speed 4 sets
                // 1, passes it to the canvas and shows ic_fast1.
                if (playSpeed<4) {
                    playSpeed++;
                } else {
                    playSpeed=1;
                }
                mPaintCanvas.setPlaySpeed(playSpeed);
                switch (playSpeed)
                {
                    case 1:
                        mSpeedImageView.setImageResource(R.drawable.ic_fast1);
                        break;
                    case 2:
                        mSpeedImageView.setImageResource(R.drawable.ic_fast2);
                        break;
                    case 3:
                        mSpeedImageView.setImageResource(R.drawable.ic_fast3);
                        break;
                    case 4:
                        mSpeedImageView.setImageResource(R.drawable.ic_fast4);
                        break;
                }
                break;
            case R.id.iv_exit_play:
                stopPlay();
                break;
            case R.id.iv_earser:
                // The eraser is chosen as a brush type, so picking any brush from the brush popup
                // replaces it.
                mPaintCanvas.setBrushType(BrushEnum.ERASER);
                break;
            case R.id.iv_delete:
                // Removes the track's row through the DAO and resets the canvas and all replay and
                // completion flags. The toolbars are restored, and isDelete is recorded so back()
                // can report RESULT_OK for a reopened record.
                App.getApp().getDaoSession().getPaintTrackDao().delete(mPaintCanvas.getPaintTrack());
                isCompleted = false;
                isInPlay=false;
                isPlaying=false;
                mPaintCanvas.reset();
                mTopView.setVisibility(View.VISIBLE);
                mBottomView.setVisibility(View.VISIBLE);
                mCompleteView.setVisibility(View.GONE);
                isDelete =true;
                break;
        }
    }

    /**
     * Passes the stored full-snapshot path to ReflectUtils.saveImageToAlbum.
     */
    private void saveImg() {
        ReflectUtils.saveImageToAlbum(this,mPaintCanvas.getPaintTrack().getImgPath());
    }

    /**
     * 退出回放
     */
    private void stopPlay() {
        // Restores the editing toolbars and clears both replay flags, so the next back press goes
        // through back().
        mPaintCanvas.stopPlay();
        mTopView.setVisibility(View.VISIBLE);
        mBottomView.setVisibility(View.VISIBLE);
        mPlayControllerView.setVisibility(View.GONE);

        isInPlay=false;
        isPlaying=false;
    }

    /**
     * There are three outcomes. A completed save finishes with RESULT_OK. An empty canvas finishes
     * at once, with RESULT_OK only when a reopened record was deleted and RESULT_CANCELED
     * otherwise. Anything else asks whether to save first.
     */
    private void back() {
        if(isCompleted)
        {
            setResult(Activity.RESULT_OK);
            finish();
        }
        else if(mPaintCanvas.getCurDrawIndex() <=0){
            if(isDelete&&isFromRecord)
            {
                setResult(Activity.RESULT_OK);
            } else {
                setResult(Activity.RESULT_CANCELED);
            }
            finish();
        }
        else {
            // Cancel leaves with RESULT_CANCELED. Confirm saves but does not finish; the screen
            // switches to the completion view, and the next back finishes with RESULT_OK because
            // isCompleted is then true.
            new AlertDialog.Builder(this)
                    .setTitle("提示")
                    .setMessage("是否要保存当前作品?")
                    .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            setResult(Activity.RESULT_CANCELED);
                            finish();
                        }
                    }).setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    saveFileAndTrack();
                }
            }).create().show();
        }
    }

    /**
     * 保存存储文件及数据库
     */
    public void saveFileAndTrack() {
        // The non-cancelable loading dialog blocks input while the worker thread runs, and replay
        // is stopped before the canvas is captured. The dialog is dismissed in the posted runnable
        // below.
        AlertDialog dialog=new AlertDialog.Builder(this)
                .setView(R.layout.view_loading)
                .setCancelable(false).create();
        dialog.show();
        mPaintCanvas.stopPlay();
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The full snapshot is the size of the canvas view and is drawn through View.draw.
                // It includes whatever the view paints, such as the background color set from the
                // canvas-color picker.
                Bitmap bitmap = Bitmap.createBitmap(mPaintCanvas.getWidth(), mPaintCanvas.getHeight(), Bitmap.Config.ARGB_8888);
                if (bitmap == null) return;
                Canvas canvas = new Canvas(bitmap);
                mPaintCanvas.draw(canvas);
                // Detaching the bitmap from the Canvas leaves the bitmap alone for compressing and
                // scaling.
                canvas.setBitmap(null);
                String path =saveBitmap(bitmap);
                PaintTrack paintTrack= mPaintCanvas.getPaintTrack();
                paintTrack.setImgPath(path);
                paintTrack.setTimestamp(System.currentTimeMillis());

                // The canvas's main bitmap is stored as a second file, drawImgPath, apart from the
                // full snapshot.
                paintTrack.setDrawImgPath(saveBitmap(mPaintCanvas.getMainBitmap()));

                // The larger of the two ratios is used, so the cover is at least 500 wide and 664
                // high. For a 1080x1920 canvas, 500/1080≈0.463 and 664/1920≈0.346, so scale 0.463
                // gives a cover of about 500x889.
                float scale = Math.max((float)500 / mPaintCanvas.getWidth(),(float)664/mPaintCanvas.getHeight());
                Matrix matrix = new Matrix();
                matrix.postScale(scale, scale);
                Bitmap coverImg = Bitmap.createBitmap(bitmap, 0, 0, mPaintCanvas.getWidth(),mPaintCanvas.getHeight(), matrix, true);
                paintTrack.setCoverImgPath(saveBitmap(coverImg));
                // insertOrReplace overwrites a row that has the same key, so re-saving a reopened
                // track updates it in place.
                App.getApp().getDaoSession().getPaintTrackDao().insertOrReplace(paintTrack);
                // View.post moves the UI work back to the main thread. It sets isCompleted, swaps
                // the toolbars for the completion view, starts replay of the saved drawing and
                // then calls ReflectUtils.showFullVideoAD.
                mPaintCanvas.post(new Runnable() {
                    @Override
                    public void run() {
                        dialog.dismiss();
                        hideVirtualButton();
                        isCompleted=true;
                        mTopView.setVisibility(View.GONE);
                        mBottomView.setVisibility(View.GONE);
                        mCompleteView.setVisibility(View.VISIBLE);
                        mPlayControllerView.setVisibility(View.GONE);
                        mPaintCanvas.play();
                        ReflectUtils.showFullVideoAD();
                    }
                });
            }
        }).start();
    }
    /**
     * Writes a PNG with a random UUID name under the app's external files directory in /img/ and
     * returns its absolute path. If any step throws it returns null, and that null is then stored
     * on the track.
     */
    private String saveBitmap(Bitmap bitmap) {

        try {
            String dir=getExternalFilesDir(null).getAbsolutePath()+"/img/";
            File dirFile = new File(dir);
            // The folder is created on first use; later calls find it already there.
            if(!dirFile.exists()&&!dirFile.isDirectory())
            {
                dirFile.mkdirs();
            }
            File file = new File(dir+UUID.randomUUID().toString()+".png");
            file.createNewFile();
            FileOutputStream fos = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.PNG,100, fos);
            fos.flush();
            fos.close();
            return file.getAbsolutePath();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
    /**
     * During replay the first back press only leaves replay; a second one goes through back().
     */
    @Override
    public void onBackPressed() {
        if(isInPlay)
        {
            stopPlay();
            return;
        }
        back();
    }
    /**
     * Canvas-color picker: a grid of 5 columns, with PopAdapter in color mode over
     * ColorUtils.CANVAS_COLOR_ARR.
     */
    private void showCanvasColorPop() {
        mRecyclerView.setLayoutManager(new GridLayoutManager(this, 5));
        if(decoration!=null)
            mRecyclerView.removeItemDecoration(decoration);
        mRecyclerView.addItemDecoration(decoration = new SpacesItemDecoration(8));
        PopAdapter adapter=new PopAdapter(ColorUtils.CANVAS_COLOR_ARR,true);
        adapter.setListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // OR'ing 0xFF000000 forces full alpha, the same as the adapter does when it draws
                // the swatch. For example, 0x00123456 becomes 0xFF123456, so an entry stored
                // without alpha still paints an opaque background.
                int color=ColorUtils.CANVAS_COLOR_ARR[position] | 0xFF000000;
                mPaintCanvas.setBackgroundColor(color);
                popupWindow.dismiss();
            }
        });
        mRecyclerView.setAdapter(adapter);
        // Every picker opens at the bottom, centered horizontally and raised 100dp, converted to
        // pixels, so it sits above the bottom bar.
        popupWindow.showAtLocation(mBottomView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, DensityUtils.dp2px(this,100));
    }
    /**
     * 展示笔刷类型pop
     */
    private void showBrushTypePop() {
        // Brush picker: the grid index goes straight to BrushEnum.codeOf, so the order of icons in
        // BRUSH_DRAWABLE_ARR decides which code each icon selects.
        mRecyclerView.setLayoutManager(new GridLayoutManager(this, 4));
        if(decoration!=null)
            mRecyclerView.removeItemDecoration(decoration);
        mRecyclerView.addItemDecoration(decoration = new SpacesItemDecoration(8));
        PopAdapter adapter=new PopAdapter(BRUSH_DRAWABLE_ARR);
        adapter.setListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                popupWindow.dismiss();
                mPaintCanvas.setBrushType(BrushEnum.codeOf(position));
            }
        });
        mRecyclerView.setAdapter(adapter);
        popupWindow.showAtLocation(mBottomView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, DensityUtils.dp2px(this,100));
    }

    /**
     * 展示颜色类型的pop
     */
    private void showColorPop(){
        // Color picker: 5 columns with wider spacing (16) than the other pickers. ColorAdapter
        // reads selectColorIndex to place the check mark.
        mRecyclerView.setLayoutManager(new GridLayoutManager(this,5));
        if(decoration!=null)
            mRecyclerView.removeItemDecoration(decoration);
        mRecyclerView.addItemDecoration(decoration=new SpacesItemDecoration(16));
        ColorAdapter adapter=new ColorAdapter();
        adapter.setListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Tapping the color that is already selected does nothing, and the popup stays
                // open.
                if(position==selectColorIndex){
                    return;
                }
                popupWindow.dismiss();
                // Position 0 is a drawable resource and is shown with setImageResource; the middle
                // entries are colors. The last entry is the custom-color entry and does not change
                // the icon here.
                if(position==0)
                {
                    mBrushColorImageView.setImageResource(COLOR_DRAWABLE_ARR[position]);
                } else if(position!=COLOR_DRAWABLE_ARR.length-1)
                {
                    mBrushColorImageView.setImageDrawable(new ColorDrawable(COLOR_DRAWABLE_ARR[position]));
                }
                // Preset entries record the index and set the brush color; position 0 sends 1
                // instead of a color. The last entry sets selectColorIndex to -1, so no item shows
                // a check mark, and then opens the color wheel.
                if(position!= COLOR_DRAWABLE_ARR.length-1)
                {
                    selectColorIndex=position;
                    if(position==0)
                        mPaintCanvas.setBrushColor(PaintCanvas.RANDOM_COLOR);
                    else
                        mPaintCanvas.setBrushColor(COLOR_DRAWABLE_ARR[position]);
                    // Refreshes the check marks so the next opening of the popup marks the new
                    // index.
                    adapter.notifyDataSetChanged();
                }else{
                    selectColorIndex=-1;
                    //弹出自定义颜色域
                    ColorPickerDialogBuilder.with(MainActivity.this)
                            .setTitle(R.string.choose_color)
                            .showAlphaSlider(false)
                            .wheelType(ColorPickerView.WHEEL_TYPE.CIRCLE)
                            .density(12)
                            .showColorPreview(true)
                            .setOnColorSelectedListener(new OnColorSelectedListener() {
                                // Picking on the wheel has no effect; only the positive button
                                // applies the color. Cancelling leaves the icon and the brush
                                // color as they were, with selectColorIndex still at -1.
                                @Override
                                public void onColorSelected(int selectedColor) {}
                            }).setPositiveButton(R.string.ok, new ColorPickerClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int selectedColor, Integer[] allColors) {
                            mBrushColorImageView.setImageDrawable(new ColorDrawable(selectedColor));
                            mPaintCanvas.setBrushColor(selectedColor);
                        }
                    }).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {}
                    }).build().show();
                }
            }
        });
        mRecyclerView.setAdapter(adapter);

        popupWindow.showAtLocation(mBottomView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, DensityUtils.dp2px(this,100));
    }
    /**
     * 展示线条类型pop
     */
    private void showLineTypePop(){
        // Line-type picker: one position selects both the LineType for the canvas and the icon for
        // the toolbar.
        mRecyclerView.setLayoutManager(new GridLayoutManager(this, 4));
        if(decoration!=null)
            mRecyclerView.removeItemDecoration(decoration);
        mRecyclerView.addItemDecoration(decoration = new SpacesItemDecoration(8));
        PopAdapter adapter=new PopAdapter(LINE_TYPE_DRAWABLE_ARR);
        adapter.setListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                popupWindow.dismiss();
                mPaintCanvas.setLineType(LINE_TYPE_ARR[position]);
                mLineTypeImageView.setImageResource(LINE_TYPE_DRAWABLE_ARR[position]);
            }
        });
        mRecyclerView.setAdapter(adapter);
        popupWindow.showAtLocation(mBottomView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, DensityUtils.dp2px(this,100));
    }
    /**
     * Acts only when something is drawn. isPlaying is flipped locally to match the canvas toggle,
     * and the playback callbacks below also set it.
     */
    private void playOrPause() {
        if(mPaintCanvas.getCurDrawIndex()>0){
            mPaintCanvas.pauseOrStart();
            isPlaying=!isPlaying;
            mPlayPauseImageView.setImageResource(isPlaying?R.drawable.ic_stop:R.drawable.ic_startplay);
        }
    }
    /**
     * The canvas reports the total number of replay steps, which becomes the progress bar's
     * maximum; the pause icon is shown.
     */
    @Override
    public void onStartPlaying(int maxProgress) {
        mPlayProgressBar.setMax(maxProgress);
        isPlaying=true;
        mPlayPauseImageView.setImageResource(R.drawable.ic_stop);
    }

    /**
     * At the end of replay the icon goes back to play, so the next tap on play/pause calls
     * pauseOrStart again.
     */
    @Override
    public void onPlayingCompleted() {
        isPlaying=false;
        mPlayPauseImageView.setImageResource(R.drawable.ic_startplay);
    }

    /**
     * Progress values are relative to the maximum set in onStartPlaying.
     */
    @Override
    public void onPlayProgressChanged(int progress) {
        mPlayProgressBar.setProgress(progress);
        Log.i("onPlayProgressChanged",progress+"");
    }
    /**
     * Connects the adapters to the pickers: it reports the grid position that was tapped.
     */
    public interface OnItemClickListener {
        void onItemClick(int position);
    }
    /**
     * Holder for PopAdapter rows; it holds only the image view from item_pop.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView iv_item;
        public ViewHolder(View convertView) {
            super(convertView);
            iv_item = convertView.findViewById(R.id.iv_item);
        }
    }
    /**
     * Holder for ColorAdapter rows; iv_select is the marker shown on the selected color.
     */
    public static class ColorViewHolder extends RecyclerView.ViewHolder {
        public ImageView iv_item,iv_select;
        public ColorViewHolder(View convertView) {
            super(convertView);
            iv_item = convertView.findViewById(R.id.iv_item);
            iv_select = convertView.findViewById(R.id.iv_select);
        }
    }
    /**
     * Sets the same space on all four sides, so neighbouring items are separated by twice the
     * value. With space 8 there are 16 pixels between items and 8 pixels at the grid edges.
     */
    public class SpacesItemDecoration extends RecyclerView.ItemDecoration {
        /**
         * The default of 10 is always replaced, because the only constructor sets space.
         */
        private int space = 10;
        public SpacesItemDecoration(int space) {
            this.space = space;
        }
        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            outRect.left = space;
            outRect.right = space;
            outRect.bottom = space;
            outRect.top = space;
        }
    }
    /**
     * 弹窗用的RecylerViewAdapter
     */
    private class PopAdapter extends RecyclerView.Adapter<ViewHolder> {
        /**
         * Without a listener, taps are ignored. isColor is false unless the two-argument
         * constructor sets it.
         */
        private OnItemClickListener listener;
        private int[] drawableResArr;
        private boolean isColor;
        public PopAdapter(int[] drawableResArr) {
            this.drawableResArr=drawableResArr;
        }
        public PopAdapter(int[] drawableResArr,boolean isColor) {
            this.drawableResArr=drawableResArr;
            this.isColor=isColor;
        }
        public void setListener(OnItemClickListener listener) {
            this.listener = listener;
        }
        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Inflated without a parent, so item_pop's root layout params are not applied inside
            // the grid.
            View convertView= LayoutInflater.from(MainActivity.this).inflate(R.layout.item_pop,null);
            return new ViewHolder(convertView);
        }
        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
            // In color mode each entry is drawn as an opaque ColorDrawable with alpha forced to
            // full; otherwise the entry is used as a drawable resource id.
            if(isColor){
                holder.iv_item.setImageDrawable(new ColorDrawable(drawableResArr[position] | 0xFF000000));
            }else
                holder.iv_item.setImageResource(drawableResArr[position]);
            holder.iv_item.setBackgroundResource(R.drawable.border);
            // Each bind adds a new listener that captures that bind's position, which is the index
            // passed back to the picker.
            holder.iv_item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(listener!=null){
                        listener.onItemClick(position);
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            // A null array gives an empty grid instead of an exception.
            return drawableResArr==null?0:drawableResArr.length;
        }
    }
    /**
     * Adapter over the fixed COLOR_DRAWABLE_ARR. Its first and last entries are drawable resource
     * ids, and the entries between them are ARGB color ints, so both cases must be handled when
     * binding.
     */
    private class ColorAdapter extends RecyclerView.Adapter<ColorViewHolder> {
        private OnItemClickListener listener;
        public void setListener(OnItemClickListener listener) {
            this.listener = listener;
        }
        @NonNull
        @Override
        public ColorViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View convertView= LayoutInflater.from(MainActivity.this).inflate(R.layout.item_color,null);
            return new ColorViewHolder(convertView);
        }
        @Override
        public void onBindViewHolder(@NonNull ColorViewHolder holder, final int position) {
            // The first and last entries must go through setImageResource; treating them as colors
            // would draw their resource ids as color values.
            if(position==0||position==COLOR_DRAWABLE_ARR.length-1) {
                holder.iv_item.setImageResource(COLOR_DRAWABLE_ARR[position]);
            }else {
                holder.iv_item.setImageDrawable(new ColorDrawable(COLOR_DRAWABLE_ARR[position]));
            }
            // Only the row at selectColorIndex shows the marker; with -1, after a custom color is
            // chosen, no row shows it.
            holder.iv_select.setVisibility(position==selectColorIndex?View.VISIBLE:View.GONE);

            holder.iv_item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(listener!=null){
                        listener.onItemClick(position);
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return COLOR_DRAWABLE_ARR.length;
        }
    }

    public void hiddenBannerAD(){
    }

    /**
     * Returning true consumes every touch that reaches the activity without being handled by a
     * view.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return true;
    }


    public void showBannerAD(){
    }

}
