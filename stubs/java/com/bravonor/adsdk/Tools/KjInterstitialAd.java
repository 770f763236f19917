// Stand-in for the KJ ad SDK's KjInterstitialAd: a placeholder interstitial (a dialog holding a solid
// "广告" view); callbacks come from the main looper after the call returns.
package com.bravonor.adsdk.Tools;

import android.app.Activity;
import android.app.Dialog;
import android.os.Handler;
import android.os.Looper;

import com.bravonor.adsdk.Interface.KjInterstitialADListener;

public class KjInterstitialAd {
    private final Activity activity;
    private final KjInterstitialADListener listener;

    public KjInterstitialAd(Activity activity, String posId, KjInterstitialADListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onAdLoadComplete();
            }
        });
    }

    public void showAd() {
        Dialog dialog = new Dialog(activity);
        dialog.setContentView(KjSplashAd.placeholder(activity));
        dialog.show();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onAdShow();
            }
        });
    }
}
