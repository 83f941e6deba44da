/*
 * Requests interstitial express, rewarded video and full-screen video ads from ByteDance's
 * TTAdSdk, and shows each ad from its load callback. Each show method creates a TTAdNative for the
 * shared static activity and loads one ad for a fixed code id; no loaded ad is cached for a later
 * call. The interstitial path goes load, bindAdListener, render, then onRenderSuccess, which calls
 * showInteractionExpressAd, holding the current ad in mTTAd. Rewarded video goes through
 * showRewardVideoAd. Events go to Umeng under tt_ names; in test mode the interstitial and
 * full-screen methods return at once, but rewarded video still loads. initAD is empty.
 */
package com.evnelia.color.pixel.digit.ad;

import static com.evnelia.color.pixel.digit.utils.ReflectUtils.activity;
import static com.evnelia.color.pixel.digit.utils.ReflectUtils.isTest;

import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class TTAD implements ADIml {
    @Override
    public void showInterAD() {
        if(isTest()) return;
        // Asks for a single express ad with accepted express and image sizes of 270 by 405.
        TTAdSdk.getAdManager().createAdNative(activity).loadInteractionExpressAd(new AdSlot.Builder()
                .setCodeId("946006136")
                .setAdCount(1)
                .setExpressViewAcceptedSize(270, 405)
                .setImageAcceptedSize(270, 405).build(), new TTAdNative.NativeExpressAdListener() {
            // Load errors are ignored here, with no log and no analytics event.
            @Override
            public void onError(int code, String message) {
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> list) {
                // A null or empty list shows nothing and leaves any previous mTTAd in place.
                if (list == null || list.size() == 0) {
                    return;
                }

                // The previous ad is destroyed before it is replaced, so at most one express ad is
                // held. render is asynchronous, and its success callback does the showing.
                if (mTTAd != null) {
                    mTTAd.destroy();
                }
                mTTAd = list.get(0);
                bindAdListener(mTTAd);
                mTTAd.render();
            }
        });
    }

    /**
     * The current interstitial; it is null before the first load and after dismissal. The load
     * callback, the render callback and the dismiss callback all share it.
     */
    private TTNativeExpressAd mTTAd;

    /**
     * Must run before render so that onRenderSuccess, which shows the ad, is already listening.
     * The download listener is added only for download-type ads.
     */
    private void bindAdListener(TTNativeExpressAd ad) {
        ad.setExpressInteractionListener(new TTNativeExpressAd.AdInteractionListener() {
            @Override
            public void onAdClicked(View view, int type) {
                MobclickAgent.onEvent(activity, "tt_inter", "onAdClicked");

            }

            @Override
            public void onAdShow(View view, int type) {
                MobclickAgent.onEvent(activity, "tt_inter", "onAdShow");
            }

            @Override
            public void onRenderFail(View view, String msg, int code) {

            }

            @Override
            public void onRenderSuccess(View view, float width, float height) {
                // Shows the ad held in mTTAd rather than the rendered view passed in, and is
                // skipped if a dismissal already cleared the field.
                if (mTTAd != null) {
                    mTTAd.showInteractionExpressAd(activity);
                }
            }

            @Override
            public void onAdDismiss() {
                // Clearing the field means the next load has no dismissed ad to destroy, and a
                // late render success shows nothing.
                mTTAd = null;
            }
        });
        // Any ad that is not a download type returns here, so only download ads can report an
        // install event.
        if (ad.getInteractionType() != TTAdConstant.INTERACTION_TYPE_DOWNLOAD) {
            return;
        }
        ad.setDownloadListener(new TTAppDownloadListener() {
            @Override
            public void onIdle() {

            }

            @Override
            public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
            }

            @Override
            public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
            }

            @Override
            public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
            }

            @Override
            public void onDownloadFinished(long totalBytes, String fileName, String appName) {
            }

            @Override
            public void onInstalled(String fileName, String appName) {
                // Logs the installed app's name under "tt_inter_installed".
                MobclickAgent.onEvent(activity, "tt_inter_installed", appName);
            }
        });

    }


    @Override
    public void showVideoAD() {
        // No isTest check here, so rewarded video loads in test mode too. The slot sets only the
        // code id.
        TTAdSdk.getAdManager().createAdNative(activity).loadRewardVideoAd(new AdSlot.Builder()
                .setCodeId("946298667")
                .build(), new TTAdNative.RewardVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                // Joins code and message with two spaces into one label; for example, code 5 with
                // message "x" gives "5  x".
                MobclickAgent.onEvent(activity, "tt_video_error", code + "  " + message);
            }

            @Override
            public void onRewardVideoAdLoad(TTRewardVideoAd ttRewardVideoAd) {
                // Shows on load, once per request; the cached callbacks below show nothing.
                showRewardVideoAd(ttRewardVideoAd);
            }

            @Override
            public void onRewardVideoCached() {

            }

            @Override
            public void onRewardVideoCached(TTRewardVideoAd ttRewardVideoAd) {
            }
        });
    }

    private TTRewardVideoAd mttRewardVideoAd;

    /**
     * Attaches the interaction and download listeners before the ad is shown at the end, so the
     * show event itself is captured. The parameter hides the field of the same name, so only the
     * loaded ad passed in is used.
     */
    private void showRewardVideoAd(TTRewardVideoAd mttRewardVideoAd) {
        mttRewardVideoAd.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {

            @Override
            public void onAdShow() {
                MobclickAgent.onEvent(activity, "tt_video", "show");
            }

            @Override
            public void onAdVideoBarClick() {
                MobclickAgent.onEvent(activity, "tt_video", "onAdVideoBarClick");
            }

            @Override
            public void onAdClose() {

            }

            @Override
            public void onSkippedVideo() {

            }

            @Override
            public void onVideoComplete() {
            }

            @Override
            public void onVideoError() {
                MobclickAgent.onEvent(activity, "tt_video", "onVideoError");
            }

            @Override
            public void onRewardVerify(boolean isRewardValid, int rewardAmount, String rewardName, int errCode, String errMsg) {
                // The reward check alone chooses the label: a valid reward logs "onVideoComplete"
                // and an invalid one logs "onSkippedVideo". The onVideoComplete and onSkippedVideo
                // callbacks above log nothing, so these labels come only from here.
                if (isRewardValid) {
                    MobclickAgent.onEvent(activity, "tt_video", "onVideoComplete");
                }
                else {
                    MobclickAgent.onEvent(activity, "tt_video", "onSkippedVideo");
                }

            }

            @Override
            public void onRewardArrived(boolean isRewardValid, int rewardType, Bundle extraInfo) {

            }
        });
        // Installs that come from the rewarded ad are logged separately under
        // "tt_video_installed", with the app name.
        mttRewardVideoAd.setDownloadListener(new TTAppDownloadListener() {
            @Override
            public void onIdle() {

            }

            @Override
            public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
            }

            @Override
            public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
            }

            @Override
            public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
            }

            @Override
            public void onDownloadFinished(long totalBytes, String fileName, String appName) {
            }

            @Override
            public void onInstalled(String fileName, String appName) {
                MobclickAgent.onEvent(activity, "tt_video_installed", appName);
            }
        });
        //在获取到广告后展示
        mttRewardVideoAd.showRewardVideoAd(activity, TTAdConstant.RitScenes.CUSTOMIZE_SCENES, "scenes_test");
    }

    @Override
    public void initAD() {

    }

    /**
     * Test mode skips the full-screen video entirely.
     */
    @Override
    public void showFullVideoAD() {
        if(isTest()) return;
        // Asks for a vertical full-screen ad with deep-link support and an accepted image size of
        // 1080 by 1920.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId("947927347")
                .setSupportDeepLink(true)
                .setImageAcceptedSize(1080, 1920)
                .setOrientation(TTAdConstant.VERTICAL)
                .build();

        // A new TTAdNative is created on every call and not kept.
        TTAdNative mTTAdNative = TTAdSdk.getAdManager().createAdNative(activity);
//请求广告
        mTTAdNative.loadFullScreenVideoAd(adSlot, new TTAdNative.FullScreenVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                // Load errors go only to logcat under tag "err", not to Umeng as rewarded-video
                // errors do.
                Log.i("err", code + "  " + message);
            }

            //广告加载成功回调
            @Override
            public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad) {
                // The interaction listener is set before the show call below, so onAdShow and the
                // later events are all reported.
                ad.setFullScreenVideoAdInteractionListener(new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {

                    //视频广告播放完成的回调
                    @Override
                    public void onVideoComplete() {
                        MobclickAgent.onEvent(activity, "tt_full_video", "onVideoComplete");
                    }

                    @Override
                    public void onAdVideoBarClick() {
                        MobclickAgent.onEvent(activity, "tt_full_video", "onAdVideoBarClick");
                    }

                    //视频广告跳过按钮点击时回调
                    @Override
                    public void onSkippedVideo() {
                        MobclickAgent.onEvent(activity, "tt_full_video", "onSkippedVideo");
                    }

                    //广告关闭时回调
                    @Override
                    public void onAdClose() {
                        MobclickAgent.onEvent(activity, "tt_full_video", "onAdClose");
                    }

                    //广告展示时回调
                    @Override
                    public void onAdShow() {
                        MobclickAgent.onEvent(activity, "tt_full_video", "onAdShow");
                    }
                });
                // Shown on load, once per request.
                ad.showFullScreenVideoAd(activity);
            }

            @Override
            public void onFullScreenVideoCached(TTFullScreenVideoAd ttFullScreenVideoAd) {
            }

            //视频缓存成功回调，只有loadFullScreenVideoAd接口会回调
            @Override
            public void onFullScreenVideoCached() {
            }
        });
    }
}
