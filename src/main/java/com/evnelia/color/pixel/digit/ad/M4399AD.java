/*
 * Wraps the 4399 AdUnion SDK's rewarded video and interstitial ads, built lazily against the
 * shared static activity, and logs their events to Umeng. initAD creates each ad object once, but
 * only after App reports ad init as done, and it swallows constructor exceptions, so a failed
 * build leaves that field null. The show methods call initAD on demand and then wait one second on
 * the activity's decor view before showing. showFullVideoAD does nothing.
 */
package com.evnelia.color.pixel.digit.ad;

import static com.evnelia.color.pixel.digit.utils.ReflectUtils.activity;

import com.evnelia.color.pixel.digit.App;
import com.mob4399.adunion.AdUnionInterstitial;
import com.mob4399.adunion.AdUnionVideo;
import com.mob4399.adunion.listener.OnAuInterstitialAdListener;
import com.mob4399.adunion.listener.OnAuVideoAdListener;
import com.umeng.analytics.MobclickAgent;

/**
 *
 * app内广告
 */
public class M4399AD implements ADIml {

    /**
     * Null until initAD builds it. If the constructor throws, the field stays null and the next
     * initAD call tries again.
     */
    private AdUnionVideo adUnionVideo=null;
    private AdUnionInterstitial adUnionInterstitial=null;

    @Override
    public void initAD() {
        // While App's getADInit is false nothing is built, and both show methods check the same
        // flag, so no ad is requested before then.
        if(!App.getApp().getADInit()) return;
        if(adUnionVideo==null) {
            try {
                // Playback events are logged under "m4399_video", while load failures go to a
                // separate "VideoAdFailed" event with the SDK message.
                adUnionVideo = new AdUnionVideo(activity, "13337", new OnAuVideoAdListener() {
                    @Override
                    public void onVideoAdLoaded() {
                    }

                    @Override
                    public void onVideoAdFailed(String msg) {
                        MobclickAgent.onEvent(activity, "VideoAdFailed", msg);
                    }

                    @Override
                    public void onVideoAdShow() {
                        MobclickAgent.onEvent(activity, "m4399_video", "onVideoAdShow");
                    }

                    @Override
                    public void onVideoAdClicked() {
                        MobclickAgent.onEvent(activity, "m4399_video", "onVideoAdClicked");
                    }

                    @Override
                    public void onVideoAdComplete() {
                        MobclickAgent.onEvent(activity, "m4399_video", "onVideoAdComplete");
                    }

                    @Override
                    public void onVideoAdClosed() {
                    }
                });
            }catch (Exception e){

            }
        }
        // Built independently of the video, so a failed video constructor does not stop the
        // interstitial from being created.
        if(adUnionInterstitial==null) {
            try {
                adUnionInterstitial = new AdUnionInterstitial(activity, "13336", new OnAuInterstitialAdListener() {
                    @Override
                    public void onInterstitialLoadFailed(String msg) {
                    }

                    @Override
                    public void onInterstitialLoaded() {
                        MobclickAgent.onEvent(activity, "m4399_inter", "onInterstitialLoaded");
                    }

                    @Override
                    public void onInterstitialClosed() {
                        MobclickAgent.onEvent(activity, "m4399_inter", "onInterstitialClosed");
                    }

                    @Override
                    public void onInterstitialClicked() {
                        MobclickAgent.onEvent(activity, "m4399_inter", "onInterstitialClicked");
                    }
                });
            }catch (Exception e){

            }
        }
    }

    @Override
    public void showInterAD() {
        if(!App.getApp().getADInit()) return;
      // Any exception from initAD or show is swallowed, so an ad failure never reaches the caller.
      try {
          if (activity != null) {
              if (adUnionInterstitial == null) {
                  initAD();
                  // When the interstitial had to be built just now, it is shown one second later
                  // from the decor view's queue, and skipped if initAD still left the field null.
                  activity.getWindow().getDecorView().postDelayed(new Runnable() {
                      @Override
                      public void run() {
                          if (adUnionInterstitial != null)
                              adUnionInterstitial.show();
                      }
                  }, 1000);
              } else {
                  adUnionInterstitial.show();
              }
          }
      }catch (Exception e){

      }
    }

    @Override
    public void showFullVideoAD() {

    }

    @Override
    public void showVideoAD() {
        // The flag check and all SDK calls run on the UI thread, so callers on any thread reach
        // the SDK there.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(!App.getApp().getADInit()) return;
                if (adUnionVideo == null) {
                    initAD();
                    activity.getWindow().getDecorView().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // If initAD failed to build adUnionVideo, nothing shows.
                            if (adUnionVideo != null && adUnionVideo.isReady()) {
                                adUnionVideo.show();
                            }
                        }
                    }, 1000);
                } else {
                    // An existing video shows at once if ready. Otherwise readiness is checked
                    // once more a second later, and if it is still not ready nothing is shown and
                    // no further retry follows.
                    if (adUnionVideo.isReady()) {
                        adUnionVideo.show();
                    } else {
                        activity.getWindow().getDecorView().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (adUnionVideo.isReady()) {
                                    adUnionVideo.show();
                                }
                            }
                        }, 1000);
                    }
                }
            }
        });


    }
}
