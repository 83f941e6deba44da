/*
 * Plays full-screen video ads from the MetaAdApi SDK on a repeating three-minute timer, plays
 * rewarded video on demand, and logs each ad event to Umeng analytics. initAD posts the first
 * delayed message to mHandler. Its dispatchMessage calls showFullVideoAD, whose failure and close
 * callbacks post the next message, so the cycle keeps going while ads keep closing or failing.
 * Both show methods read the shared static activity and return early while it is null, and
 * lastTime holds when a full video last appeared.
 */
package com.evnelia.color.pixel.digit.ad;

import static com.evnelia.color.pixel.digit.utils.ReflectUtils.activity;
import static com.evnelia.color.pixel.digit.utils.ReflectUtils.isTest;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Message;

import androidx.annotation.NonNull;

import com.evnelia.color.pixel.digit.App;
import com.meta.android.mpg.cm.MetaAdApi;
import com.meta.android.mpg.cm.api.IAdCallback;
import com.umeng.analytics.MobclickAgent;

public class M233AD implements ADIml {


    /**
     * Epoch milliseconds of the last full video shown. Because it starts at 0, the first test-mode
     * throttle check always passes, since currentTimeMillis minus 0 is far above 180000.
     */
    private long lastTime=0;
    /**
     * Any message, whatever its what value, triggers a full-video attempt. In test mode every
     * message is dropped, so the timer started by initAD never shows anything there.
     */
    Handler mHandler = new Handler() {
        @Override
        public void dispatchMessage(@NonNull Message msg) {
            if (isTest()) return;
            showFullVideoAD();
        }
    };

    @Override
    public void initAD() {
        // 1000 * 60 * 3 = 180000 ms, so the first full video is attempted three minutes after
        // init.
        mHandler.sendEmptyMessageDelayed(0, 1000 * 60 * 3);
    }

    @Override
    public void showInterAD() {
    }

    /**
     * Returns true only when an active network exists and it reports both isConnected and state
     * CONNECTED. A missing ConnectivityManager or no active network gives false. The result only
     * chooses the label of a failed rewarded-video event.
     */
    private boolean isNetConnected(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager != null) {
            NetworkInfo info = connectivityManager.getActiveNetworkInfo();
            if (info != null && info.isConnected() && info.getState() == NetworkInfo.State.CONNECTED) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void showFullVideoAD() {
        // In test mode, calls within three minutes of the last shown full video are ignored. For
        // example, a call 120000 ms after lastTime returns here, while one at 200000 ms goes on.
        // Outside test mode there is no throttle.
        if(isTest()){
           if(System.currentTimeMillis()-lastTime<1000 * 60 * 3){
               return;
           }
        }
        mHandler.removeCallbacks(null);
        // Returning here posts no follow-up message, so the three-minute cycle stops until
        // something calls showFullVideoAD again.
        if (activity == null) return;
        MetaAdApi.get().showVideoAd(999000001,  new IAdCallback.IVideoIAdCallback(){
            @Override
            public void onAdShow() {
                // Only a successful show moves lastTime, so a failure does not start the test-mode
                // throttle window.
                lastTime=System.currentTimeMillis();
                MobclickAgent.onEvent(activity, "m233_full_video",  "onVideoShow");
            }

            @Override
            public void onAdShowFailed(int code, String msg) {
                // The SDK message "uninitialized verification" makes App reinitialize ads. The ad
                // is not retried at once; the delayed message below retries it three minutes
                // later.
                if("uninitialized verification".equals(msg)){
                    App.getApp().initAD();
                }
                MobclickAgent.onEvent(activity, "m233_full_video", msg);
                mHandler.sendEmptyMessageDelayed(0, 1000 * 60 * 3);
            }

            @Override
            public void onAdClose(Boolean aBoolean) {
                // Only this Boolean overload schedules the next full video. A close reported
                // through the no-argument overload posts nothing.
                mHandler.sendEmptyMessageDelayed(0, 1000 * 60 * 3);
            }

            @Override
            public void onAdClose() {

            }

            @Override
            public void onAdClick() {
                MobclickAgent.onEvent(activity, "m233_full_video",  "onVideoClick");
            }

            @Override
            public void onAdClickSkip() {
                MobclickAgent.onEvent(activity, "m233_full_video",  "onVideoShowSkip");
            }

            @Override
            public void onAdReward() {

                MobclickAgent.onEvent(activity, "m233_full_video",  "onVideoReward");
            }
        });
    }

    @Override
    public void showVideoAD() {
        if (activity == null) return;
        // Unlike the full video, this path has no timer, no throttle and no lastTime update;
        // failures are only logged.
        MetaAdApi.get().showVideoAd(999124700,  new IAdCallback.IVideoIAdCallback(){
            @Override
            public void onAdShow() {
                MobclickAgent.onEvent(activity, "m233_video",  "onVideoShow");
            }

            @Override
            public void onAdShowFailed(int code, String msg) {
                if("uninitialized verification".equals(msg)){
                    App.getApp().initAD();
                }
                // The label starts with "success" when the network is connected and "error" when
                // it is not, so analytics keep failures while online apart from failures while
                // offline.
                if (activity != null) {
                    if (isNetConnected(activity)) {
                        MobclickAgent.onEvent(activity, "m233_video", "success onVideoShowFail：" + msg);
                    }else {
                        MobclickAgent.onEvent(activity, "m233_video",  "error onVideoShowFail：" + msg);

                    }
                }
            }

            @Override
            public void onAdClose(Boolean aBoolean) {

            }

            @Override
            public void onAdClose() {

            }

            @Override
            public void onAdClick() {
                MobclickAgent.onEvent(activity, "m233_video",  "onVideoClick");
            }

            @Override
            public void onAdClickSkip() {
                MobclickAgent.onEvent(activity, "m233_video",  "onVideoShowSkip");
            }

            @Override
            public void onAdReward() {
                MobclickAgent.onEvent(activity, "m233_video",  "onVideoReward");
            }
        });
    }
}
