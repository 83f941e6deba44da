package com.evnelia.color.pixel.digit.ad;

import static com.evnelia.color.pixel.digit.Screen.field;
import static com.evnelia.color.pixel.digit.Screen.idle;
import static com.evnelia.color.pixel.digit.Screen.save;
import static com.evnelia.color.pixel.digit.Screen.stroke;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.evnelia.color.pixel.digit.R;
import com.evnelia.color.pixel.digit.ui.activity.MainActivity;
import com.evnelia.color.pixel.digit.utils.ReflectUtils;
import com.evnelia.color.pixel.digit.view.BannerADView;
import com.evnelia.color.pixel.digit.view.PaintCanvas;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class AdTest {
    private MainActivity activity;

    @Before
    public void start() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        assertSame(activity, ReflectUtils.activity);
    }

    private static List<String> events() {
        List<String> events = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("MobclickAgent")) {
            events.add(item.msg);
        }
        return events;
    }

    private static <T extends ADIml> T runEveryAd(T ad) {
        ad.initAD();
        ad.showInterAD();
        ad.showVideoAD();
        ad.showFullVideoAD();
        return ad;
    }

    @Test
    public void fullScreenVideoFollowsASave() {
        PaintCanvas canvas = activity.findViewById(R.id.paint_canvas);
        stroke(canvas, 60, 100, 160, 160);
        save(activity);
        assertEquals(1, Collections.frequency(events(), "tt_full_video onAdShow"));
        assertTrue(events().contains("tt_full_video onAdClose"));
    }

    @Test
    public void ttProviderRunsEveryAd() {
        runEveryAd(new TTAD());
        assertTrue(events().contains("tt_inter onAdShow"));
        assertEquals(1, Collections.frequency(events(), "tt_video show")); // shown once, not again when cached
        assertTrue(events().contains("tt_video onVideoComplete"));
        assertTrue(events().contains("tt_full_video onVideoComplete"));
    }

    @Test
    public void oppoProviderRunsEveryAd() {
        OppoAD ad = runEveryAd(new OppoAD());
        assertNotNull(field(ad, "mInterstitialAd"));
        assertNotNull(field(ad, "mRewardVideoAd"));
    }

    @Test
    public void m4399ProviderRunsEveryAd() {
        runEveryAd(new M4399AD());
        idle();
        assertTrue(events().contains("m4399_inter onInterstitialLoaded"));
        assertTrue(events().contains("m4399_inter onInterstitialClosed"));
        assertTrue(events().contains("m4399_video onVideoAdShow"));
        assertTrue(events().contains("m4399_video onVideoAdComplete"));
    }

    @Test
    public void m233ProviderRunsEveryAd() {
        runEveryAd(new M233AD());
        assertTrue(events().contains("m233_video onVideoShow"));
        assertTrue(events().contains("m233_full_video onVideoShow"));
    }

    @Test
    public void bannerShowsTheRenderedAdAndHides() {
        BannerADView banner = new BannerADView(activity);
        ((FrameLayout) activity.findViewById(android.R.id.content)).addView(banner);
        banner.showBannerAD();
        assertEquals(1, banner.getChildCount());
        assertTrue(events().contains("tt_banner_ad onRenderSuccess"));
        TTNativeExpressAd ad = (TTNativeExpressAd) field(banner, "mTTAd");
        ((TTNativeExpressAd.ExpressAdInteractionListener) field(ad, "listener")).onRenderFail(null, "render", 1);
        ShadowLooper.idleMainLooper(20, TimeUnit.SECONDS); // a failed render loads again
        assertEquals(2, Collections.frequency(events(), "tt_banner_ad onRenderSuccess"));
        banner.hiddenBannerAD();
        assertEquals(0, banner.getChildCount());
    }
}
