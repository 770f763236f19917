// Stand-in for the Pangolin (CSJ) ad SDK's TTAdNative: loads placeholder ads (a solid "广告" view,
// nothing fetched) and calls back from the main looper after the call returns.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import java.util.Collections;
import java.util.List;

public class TTAdNative {
    private static boolean splashRenderFails;
    private final Context context;

    TTAdNative(Context context) {
        this.context = context;
    }

    /**
     * The placeholder every ad of this SDK shows.
     */
    static View placeholder(Context context) {
        TextView view = new TextView(context);
        view.setText("广告");
        view.setTextColor(Color.WHITE);
        view.setGravity(Gravity.CENTER);
        view.setBackgroundColor(0xFF1565C0);
        return view;
    }

    /**
     * For tests only: whether the next splash ads fail to render after loading.
     */
    public static void setSplashRenderFails(boolean fails) {
        splashRenderFails = fails;
    }

    static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    /**
     * Loaded, then rendered (or failing to render, when a test says so); the ad reports it was shown
     * once the caller has its view.
     */
    public void loadSplashAd(AdSlot slot, final CSJSplashAdListener listener, int timeout) {
        // Here the slot and timeout are ignored and onSplashLoadFail is never called, unlike the
        // SDK, which requests the ad the slot describes and reports failed or timed-out loads.
        final CSJSplashAd ad = new CSJSplashAd(placeholder(context));
        post(new Runnable() {
            @Override
            public void run() {
                listener.onSplashLoadSuccess(ad);
                if (splashRenderFails) {
                    listener.onSplashRenderFail(ad, new CSJAdError(-1, "render failed"));
                    return;
                }
                listener.onSplashRenderSuccess(ad);
                post(ad.showCallback());
            }
        });
    }

    /**
     * onError is never called here; the SDK calls it when a reward video fails to load.
     */
    public void loadRewardVideoAd(AdSlot slot, final RewardVideoAdListener listener) {
        final TTRewardVideoAd ad = new TTRewardVideoAd();
        post(new Runnable() {
            @Override
            public void run() {
                listener.onRewardVideoAdLoad(ad);
                listener.onRewardVideoCached();
                listener.onRewardVideoCached(ad);
            }
        });
    }

    public void loadFullScreenVideoAd(AdSlot slot, final FullScreenVideoAdListener listener) {
        final TTFullScreenVideoAd ad = new TTFullScreenVideoAd();
        post(new Runnable() {
            @Override
            public void run() {
                listener.onFullScreenVideoAdLoad(ad);
                listener.onFullScreenVideoCached();
                listener.onFullScreenVideoCached(ad);
            }
        });
    }

    /**
     * The banner is always one placeholder and never an error, whatever the slot asks for.
     */
    public void loadBannerExpressAd(AdSlot slot, final NativeExpressAdListener listener) {
        final TTNativeExpressAd ad = new TTNativeExpressAd(placeholder(context));
        post(new Runnable() {
            @Override
            public void run() {
                listener.onNativeExpressAdLoad(Collections.singletonList(ad));
            }
        });
    }

    public interface CSJSplashAdListener {
        void onSplashLoadSuccess(CSJSplashAd ad);

        void onSplashLoadFail(CSJAdError error);

        void onSplashRenderSuccess(CSJSplashAd ad);

        void onSplashRenderFail(CSJSplashAd ad, CSJAdError error);
    }

    public interface RewardVideoAdListener {
        void onError(int code, String message);

        void onRewardVideoAdLoad(TTRewardVideoAd ad);

        void onRewardVideoCached();

        void onRewardVideoCached(TTRewardVideoAd ad);
    }

    public interface FullScreenVideoAdListener {
        void onError(int code, String message);

        void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad);

        void onFullScreenVideoCached();

        void onFullScreenVideoCached(TTFullScreenVideoAd ad);
    }

    public interface NativeExpressAdListener {
        void onError(int code, String message);

        void onNativeExpressAdLoad(List<TTNativeExpressAd> ads);
    }
}
