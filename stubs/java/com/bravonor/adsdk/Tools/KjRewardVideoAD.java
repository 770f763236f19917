// Stand-in for the KJ ad SDK's KjRewardVideoAD: a placeholder reward video (a solid "广告" view over the
// activity) watched to the end; callbacks come from the main looper after the call returns.
package com.bravonor.adsdk.Tools;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

import com.bravonor.adsdk.Interface.RewardVideoADListener;

public class KjRewardVideoAD {
    private final Activity activity;
    private final RewardVideoADListener listener;

    public KjRewardVideoAD(Activity activity, String posId, RewardVideoADListener listener, boolean volumeOn) {
        this.activity = activity;
        this.listener = listener;
    }

    public void load() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.videoLoadSuccess();
                listener.videoCached();
            }
        });
    }

    /**
     * Shows the placeholder, then reports shown, played to the end, rewarded and closed.
     */
    public void show() {
        activity.addContentView(KjSplashAd.placeholder(activity),
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.videoADShow();
                listener.videoPlayComplete();
                listener.videoRewardVerify();
                listener.videoAdClose();
            }
        });
    }
}
