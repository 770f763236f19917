// Stand-in for the KJ ad SDK's KjSplashAdListener: a splash ad's callbacks.
package com.bravonor.adsdk.Interface;

public interface KjSplashAdListener {
    void onAdShow();

    void onAdDismiss();

    void onADExposure();

    void onAdReWard(int i);

    void onAdClick();

    void onFailed(String message);
}
