// Stand-in for the KJ ad SDK's KjInterstitialADListener: an interstitial's callbacks.
package com.bravonor.adsdk.Interface;

public interface KjInterstitialADListener {
    void onAdLoadComplete();

    void onAdClick();

    void onAdDismiss();

    void onAdShow();

    void onFailed(String message);
}
