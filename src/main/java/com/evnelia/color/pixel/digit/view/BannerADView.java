/*
 * Shows a banner ad pinned to the bottom of a FrameLayout and keeps retrying when loading fails or
 * the ad goes away. showBannerAD, unless ReflectUtils.isTest() is true, requests one express ad
 * through TTAdSdk; once it loads, it is rendered and the rendered view replaces the layout's
 * children. The state the methods share is the ad held in mTTAd and the delayed retry messages in
 * mHandler. A failure, a dislike or a close posts a message for 20 seconds later, and handling
 * that message calls showBannerAD again. Loaders for AdUnionBanner and BannerAd follow the same
 * post-a-retry pattern, and hiddenBannerAD destroys whatever ads are held, empties the view and
 * cancels pending retries.
 */
package com.evnelia.color.pixel.digit.view;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.evnelia.color.pixel.digit.utils.ReflectUtils;
import com.heytap.msp.mobad.api.ad.BannerAd;
import com.heytap.msp.mobad.api.listener.IBannerAdListener;
import com.mob4399.adunion.AdUnionBanner;
import com.mob4399.adunion.listener.OnAuBannerAdListener;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class BannerADView extends FrameLayout {
    /**
     * The view owns this ad and calls destroy on it before dropping the reference.
     */
    private TTNativeExpressAd mTTAd;
    /**
     * Kept between showOppoBanner calls so the previous BannerAd can be destroyed before a new one
     * is created.
     */
    private BannerAd mBannerAd;

    /**
     * Kept between showM4399Banner calls for the same reason: the earlier instance is destroyed
     * before the next is built.
     */
    private AdUnionBanner adUnionBanner;

    public BannerADView(@NonNull Context context) {
        super(context);
        init();
    }

    public BannerADView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BannerADView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Every constructor ends here, so the view asks for full width, content height and bottom
     * gravity however it is created.
     */
    private void init() {
        LayoutParams lp = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.BOTTOM;
        setLayoutParams(lp);
    }

    public void showBannerAD() {
        // In test mode nothing is requested and no retry is posted, so the banner stays empty.
        if (ReflectUtils.isTest()){
            return;
        }
        showToutiaoBanner();
    }

    private void showToutiaoBanner() {

        // Clearing pending messages first means a direct call and an already queued retry cannot
        // both start a load.
        mHandler.removeCallbacksAndMessages(null);

        // The view is made visible on every call, even when an ad is already held and no load
        // follows.
        setVisibility(VISIBLE);
        // While an ad is held in mTTAd no new request is made; only a dislike, a failed render or
        // hiddenBannerAD clears it and lets a later call load again.
        if (mTTAd != null) {
            return;
        }
        try{
            // Asks for a single ad with an accepted express size of 360 by 45, an 8:1 strip; the
            // listener below gets either an error or the list of loaded ads.
            TTAdSdk.getAdManager().createAdNative(getContext()).loadBannerExpressAd(new AdSlot.Builder().setCodeId("946006119").setSupportDeepLink(true).setAdCount(1).setExpressViewAcceptedSize(360, 45).build(), new TTAdNative.NativeExpressAdListener() {
                @Override
                public void onError(int code, String message) {
                    // On a load error the current banner is cleared and a retry is scheduled 20000
                    // ms (20 s) later.
                    removeAllViews();
                    mHandler.sendEmptyMessageDelayed(0x0, 20000);
                }

                @Override
                public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                    // A null or empty list is treated like a failure: the same 20 s retry is
                    // posted, but the existing children are left in place.
                    if (ads == null || ads.size() == 0) {
                        mHandler.sendEmptyMessageDelayed(0x0, 20000);
                        return;
                    }
                    // Only the first ad is used, matching the count of one asked for; storing it
                    // here makes later showBannerAD calls return early.
                    mTTAd = ads.get(0);
                    // 30 * 1000 sets the ad's own rotation interval to 30 seconds.
                    mTTAd.setSlideIntervalTime(30 * 1000);
                    // Listeners are bound before render() so that onRenderSuccess or onRenderFail
                    // can receive its result.
                    bindAdListener(mTTAd);
                    mTTAd.render();
                }
            });
        }catch (Exception e){

        }

    }

    /**
     * mob4399广告
     */
    private void showM4399Banner(){

        // Pending retries are cancelled and any earlier AdUnionBanner is destroyed first, so one
        // instance is alive at a time; getContext() must be an Activity for the cast below.
        mHandler.removeCallbacksAndMessages(null);

        if (adUnionBanner != null){
            adUnionBanner.onDestroy();
            adUnionBanner = null;
        }
        try{
            adUnionBanner = new AdUnionBanner((Activity) getContext(), "13334", new OnAuBannerAdListener() {
                public void onBannerLoaded(View view) {
                    // The loaded view replaces whatever banner was shown; bottom-centre gravity is
                    // set only if addView gave it layout params.
                    removeAllViews();
                    addView(view);
                    LayoutParams lp = (LayoutParams) view.getLayoutParams();
                    if (lp != null){
                        lp.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
                        view.setLayoutParams(lp);
                    }
                    MobclickAgent.onEvent(getContext(), "m4399_banner_ad", "onBannerLoaded");
                }

                public void onBannerClosed() {
                    MobclickAgent.onEvent(getContext(), "m4399_banner_ad", "onBannerClosed");
                    // A close schedules a 20 s retry, which runs showBannerAD again.
                    if (mHandler != null){
                        mHandler.sendEmptyMessageDelayed(0x0, 20 * 1000);
                    }
                    removeAllViews();
                }

                public void onBannerClicked() {
                    MobclickAgent.onEvent(getContext(), "m4399_banner_ad", "onBannerClicked");
                }

                public void onBannerFailed(String msg) {
                    if (mHandler != null){
                        mHandler.sendEmptyMessageDelayed(0x0, 20 * 1000);
                    }
                    MobclickAgent.onEvent(getContext(), "m4399_banner_ad", "onBannerFailed");
                }
            });
            if (adUnionBanner != null){
                adUnionBanner.loadAd();
            }
        }catch (Exception e){

        }

    }

    /**
     * Wires render, click and show callbacks to analytics events and view updates, and attaches
     * the dislike handler; download-type ads also get a download status listener.
     */
    private void bindAdListener(TTNativeExpressAd ad) {
        ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
            @Override
            public void onAdClicked(View view, int type) {
                Log.i("ttad", "onAdClicked");
                MobclickAgent.onEvent(getContext(), "tt_banner_ad", "onAdClicked type :" + type);
            }

            @Override
            public void onAdShow(View view, int type) {
                MobclickAgent.onEvent(getContext(), "tt_banner_ad", "onAdShow type: " + type);

            }

            @Override
            public void onRenderFail(View view, String msg, int code) {
                MobclickAgent.onEvent(getContext(), "tt_banner_ad", "onRenderFail code : " + code + " msg: " + msg);
                // As after a dislike, the failed ad is dropped and a new one is asked for 20 seconds later.
                mHandler.sendEmptyMessageDelayed(0x0, 20 * 1000);
                if (mTTAd != null) {
                    mTTAd.destroy();
                    mTTAd = null;
                }
            }

            @Override
            public void onRenderSuccess(View view, float width, float height) {
                MobclickAgent.onEvent(getContext(), "tt_banner_ad", "onRenderSuccess");
                // A successful render replaces all children with the rendered view and centres it
                // at the bottom.
                removeAllViews();
                addView(view);
                LayoutParams lp = (LayoutParams) view.getLayoutParams();
                if (lp != null){
                    lp.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
                    view.setLayoutParams(lp);
                }
            }
        });
        bindDislike(ad, false);
        // Ads whose interaction type is not INTERACTION_TYPE_DOWNLOAD stop here without a download
        // listener.
        if (ad.getInteractionType() != TTAdConstant.INTERACTION_TYPE_DOWNLOAD) {
            return;
        }
        ad.setDownloadListener(new TTAppDownloadListener() {
            @Override
            public void onIdle() {
                MobclickAgent.onEvent(getContext(), "tt_banner_ad_download", "onIdle");
            }

            @Override
            public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {

            }

            @Override
            public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                MobclickAgent.onEvent(getContext(), "tt_banner_ad_download", "onDownloadPaused");
            }

            @Override
            public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                MobclickAgent.onEvent(getContext(), "tt_banner_ad_download", "onDownloadFailed");
            }

            @Override
            public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                MobclickAgent.onEvent(getContext(), "tt_banner_ad_download", "onDownloadFinished");
            }

            @Override
            public void onInstalled(String fileName, String appName) {
                MobclickAgent.onEvent(getContext(), "tt_banner_ad_download", "onInstalled");
                // Besides the status event, the installed app's name is sent as the value of a
                // separate event.
                MobclickAgent.onEvent(getContext(), "tt_banner_ad_installed", appName);
            }
        });
    }

    private void bindDislike(TTNativeExpressAd ad, boolean customStyle) {
        // The dislike dialog is tied to the hosting Activity, so getContext() must be an Activity
        // or this cast throws.
        ad.setDislikeCallback((Activity) getContext(), new TTAdDislike.DislikeInteractionCallback() {
            @Override
            public void onShow() {

            }

            @Override
            public void onSelected(int position, String value, boolean enforce) {
                // Choosing a dislike reason removes the banner, schedules a 20 s retry and
                // destroys the held ad; clearing mTTAd is what lets that retry load a new one.
                removeAllViews();
                mHandler.sendEmptyMessageDelayed(0x0, 20 * 1000);
                MobclickAgent.onEvent(getContext(), "tt_banner_ad_download", "dislike");
                if (mTTAd != null) {
                    mTTAd.destroy();
                    mTTAd = null;
                }
            }

            @Override
            public void onCancel() {

            }
        });
    }

    private void showOppoBanner() {
        // Same retry scheme for BannerAd: pending retries are cancelled and any previous instance
        // is destroyed before a new one is built with ReflectUtils.activity.
        mHandler.removeCallbacksAndMessages(null);

        if (mBannerAd != null) {
            mBannerAd.destroyAd();
            mBannerAd = null;
        }
        mBannerAd = new BannerAd(ReflectUtils.activity, "468013");
        mBannerAd.setAdListener(new IBannerAdListener() {
            public void onAdReady() {
            }

            public void onAdFailed(String msg) {
                if (mHandler != null){
                    mHandler.sendEmptyMessageDelayed(0x0, 20 * 1000);
                }
            }

            // Both failure overloads post the same 20 s retry.
            public void onAdFailed(int code, String msg) {
                if (mHandler != null){
                    mHandler.sendEmptyMessageDelayed(0x0, 20 * 1000);
                }
            }

            public void onAdShow() {

            }

            public void onAdClose() {
                if (mHandler != null){
                    mHandler.sendEmptyMessageDelayed(0x0, 20 * 1000);
                }
            }

            public void onAdClick() {

            }
        });
        // The ad's view is added before loadAd is called; if getAdView returns null the current
        // children are kept and the load still runs.
        View adsView = mBannerAd.getAdView();
        if (adsView != null) {
            removeAllViews();
            addView(adsView);
        }
        mBannerAd.loadAd();
    }

    /**
     * Tears down every ad source, empties the view and cancels retries; because mTTAd becomes
     * null, the next showBannerAD starts a fresh request.
     */
    public void hiddenBannerAD() {

        if (adUnionBanner != null){
            adUnionBanner.onDestroy();
        }
        if (mTTAd != null) {
            mTTAd.destroy();
            mTTAd = null;
        }

        if (mBannerAd != null){
            mBannerAd.destroyAd();
            mBannerAd = null;
        }

        removeAllViews();
        if (mHandler != null){
            // Cancelling last drops any retry already queued, so hiding does not lead to a reload
            // from those messages.
            mHandler.removeCallbacksAndMessages(null);
        }
    }

    // Any delayed message triggers another attempt to show the banner
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            // Every message, whatever its what value, calls showBannerAD, so the test-mode check
            // and the held-ad check also apply to retries; the handler runs on the Looper of the
            // thread that created the view.
            showBannerAD();
        }
    };

}
