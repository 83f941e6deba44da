/*
 * Requests interstitial and rewarded video ads from the HeyTap mobile ad SDK each time a show
 * method is called, and shows each ad from its listener as soon as the SDK reports it loaded. Each
 * call creates a new ad object in a field, replacing the previous one, and the listener shows the
 * ad through that field. initAD and showFullVideoAD are empty, and no event is sent to analytics.
 */
package com.evnelia.color.pixel.digit.ad;

import static com.evnelia.color.pixel.digit.utils.ReflectUtils.activity;
import static com.evnelia.color.pixel.digit.utils.ReflectUtils.isTest;

import com.heytap.msp.mobad.api.ad.InterstitialAd;
import com.heytap.msp.mobad.api.ad.RewardVideoAd;
import com.heytap.msp.mobad.api.listener.IInterstitialAdListener;
import com.heytap.msp.mobad.api.listener.IRewardVideoAdListener;
import com.heytap.msp.mobad.api.params.RewardVideoAdParams;

/**
 *
 * app内广告
 */
public class OppoAD implements ADIml {

    /**
     * Replaced on every showInterAD call; the ready callback shows whichever object this field
     * holds at that moment.
     */
    private InterstitialAd mInterstitialAd;

    @Override
    public void initAD() {

    }

    @Override
    public void showInterAD() {
        // Test mode skips the interstitial only; the rewarded video below has no such check.
        if(isTest()) return;
        mInterstitialAd = new InterstitialAd(activity,"468014");
        mInterstitialAd.setAdListener(new IInterstitialAdListener() {

            @Override
            public void onAdReady() {
                // Showing from the ready callback means nothing appears unless loading succeeds;
                // every failure callback is ignored.
                mInterstitialAd.showAd();
            }

            @Override
            public void onAdClick() {

            }

            @Override
            public void onAdClose() {

            }

            @Override
            public void onAdFailed(String msg) {

            }

            @Override
            public void onAdFailed(int code, String msg) {

            }

            @Override
            public void onAdShow() {

            }
        });
        // Loading starts only after the listener is set, so the ready callback that shows the ad
        // is already in place.
        mInterstitialAd.loadAd();
    }

    @Override
    public void showFullVideoAD() {

    }

    private RewardVideoAd mRewardVideoAd;
    @Override
    public void showVideoAD() {
        // A new rewarded ad is created and loaded on every call, with no reuse of an earlier one.
        mRewardVideoAd=new RewardVideoAd(activity,"468015", new IRewardVideoAdListener() {
            @Override
            public void onAdFailed(String msg) {
            }



            @Override
            public void onAdFailed(int code, String msg) {
            }

            @Override
            public void onAdSuccess() {
                // Shows as soon as loading succeeds; play, reward and failure callbacks all do
                // nothing.
                mRewardVideoAd.showAd();
            }



            @Override
            public void onVideoPlayStart() {

            }

            @Override
            public void onVideoPlayError(String msg) {

            }

            @Override
            public void onVideoPlayClose(long playTime) {

            }

            @Override
            public void onVideoPlayComplete() {

            }


            @Override
            public void onLandingPageOpen() {

            }

            @Override
            public void onLandingPageClose() {

            }

            @Override
            public void onAdClick(long clickTime) {

            }

            @Override
            public void onReward(Object... args) {
            }
        });
        // The fetch timeout is 3000 ms, that is three seconds to load before the SDK gives up.
        RewardVideoAdParams adParams = new RewardVideoAdParams.Builder()
                .setFetchTimeout(3000).build();
        //加载广告
        mRewardVideoAd.loadAd(adParams);
    }
}
