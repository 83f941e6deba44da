/* Stand-in for the ad SDK's TTNativeExpressAd, for this app's build and tests: no network, no real ads.
 * render() reports a plain coloured View; showInteractionExpressAd reports shown, then dismissed. */
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * Imitates an express ad offline: render() reports success at once with a grey 45dp-high View made
 * once, and showInteractionExpressAd reports shown, then dismissed for an AdInteractionListener.
 */
public class TTNativeExpressAd {
    private final Context context;
    private ExpressAdInteractionListener listener;
    private View view;

    TTNativeExpressAd(Context context) {
        this.context = context;
    }

    public void setExpressInteractionListener(ExpressAdInteractionListener listener) {
        this.listener = listener;
    }

    public void render() {
        if (listener == null) return;
        if (view == null) {
            int height = Math.round(45 * context.getResources().getDisplayMetrics().density);
            view = new View(context);
            view.setBackgroundColor(0xFFCCCCCC);
            view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        }
        listener.onRenderSuccess(view, context.getResources().getDisplayMetrics().widthPixels,
                view.getLayoutParams().height);
    }

    public void showInteractionExpressAd(Activity activity) {
        if (listener == null) return;
        listener.onAdShow(view, getInteractionType());
        if (listener instanceof AdInteractionListener) {
            ((AdInteractionListener) listener).onAdDismiss();
        }
    }

    /**
     * This and the next two setters are empty here, unlike the real SDK, which applies them.
     */
    public void setSlideIntervalTime(int intervalMillis) {
    }

    public void setDislikeCallback(Activity activity, TTAdDislike.DislikeInteractionCallback callback) {
    }

    public void setDownloadListener(TTAppDownloadListener downloadListener) {
    }

    /** Never the download type (TTAdConstant.INTERACTION_TYPE_DOWNLOAD). */
    public int getInteractionType() {
        return 2;
    }

    public void destroy() {
        listener = null;
        view = null;
    }

    public interface ExpressAdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onRenderFail(View view, String msg, int code);

        void onRenderSuccess(View view, float width, float height);
    }

    public interface AdInteractionListener extends ExpressAdInteractionListener {
        void onAdDismiss();
    }
}
