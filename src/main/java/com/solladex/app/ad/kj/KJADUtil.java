package com.solladex.app.ad.kj;

import android.app.Activity;

import com.bravonor.adsdk.Interface.KjInterstitialADListener;
import com.bravonor.adsdk.Tools.KjInterstitialAd;
import com.socks.library.KLog;

/**
 * 插屏广告栏位
 */

public class KJADUtil {

    /**
     * Holds the ad created by the most recent loadInterstitialAD call. Each load listener shows its
     * own ad, held in loaded.
     */
    private static KjInterstitialAd kjInterstitialAd;

    /**
     * 加载插屏广告
     *
     * @param activity
     */
    public static void loadInterstitialAD(Activity activity, String advertisId) {
        final KjInterstitialAd[] loaded = new KjInterstitialAd[1];
        KjInterstitialADListener interstitialADListener = new KjInterstitialADListener() {
            @Override
            public void onAdLoadComplete() {
                // The ad is shown here, as soon as loading completes, so callers never call show
                // themselves.
                loaded[0].showAd();//加载完成后调用显示广告
                KLog.i(" onAdLoadComplete ");
            }

            @Override
            public void onAdClick() {
            }

            @Override
            public void onAdDismiss() {
            }

            @Override
            public void onAdShow() {
                KLog.i(" onAdShow ");
            }

            @Override
            public void onFailed(String error) {
                KLog.i("s "+error);
            }
        };
        // This is assigned before loadAd so loaded is set when onAdLoadComplete reads it.
        kjInterstitialAd = loaded[0] = new KjInterstitialAd(activity,advertisId,interstitialADListener);
        kjInterstitialAd.loadAd();//SDK开始加载广告
    }

}
