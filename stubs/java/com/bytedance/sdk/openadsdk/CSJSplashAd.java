// Stand-in for the Pangolin (CSJ) ad SDK's CSJSplashAd: a splash ad whose view is a solid placeholder.
package com.bytedance.sdk.openadsdk;

import android.view.View;

public class CSJSplashAd {
    private final View view;
    private SplashAdListener listener;

    CSJSplashAd(View view) {
        this.view = view;
    }

    public View getSplashView() {
        return view;
    }

    public void setSplashAdListener(SplashAdListener listener) {
        this.listener = listener;
    }

    /**
     * Reports the ad as shown; the viewer lets the caller's countdown end it, so no click or close.
     */
    Runnable showCallback() {
        return new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onSplashAdShow(CSJSplashAd.this);
                }
            }
        };
    }

    public interface SplashAdListener {
        void onSplashAdShow(CSJSplashAd ad);

        void onSplashAdClick(CSJSplashAd ad);

        void onSplashAdClose(CSJSplashAd ad, int closeType);
    }
}
