/*
 * Static helpers for the CSJ ad SDK. loadExpressAd initializes the SDK, loads a full-screen video
 * for the given slot code and shows it on the given activity as soon as it loads. initTTAD only
 * initializes.
 */
package com.solladex.app.ad.csj;

import android.app.Activity;
import android.content.Context;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdLoadType;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.socks.library.KLog;

public class CSJADUtil {
    public static void loadExpressAd(final Activity activity, String code) {
        TTAdManagerHolder.init(activity);
        TTAdNative mTTAdNative = TTAdManagerHolder.get().createAdNative(activity);
        mTTAdNative.loadFullScreenVideoAd(new AdSlot.Builder()
                .setCodeId(code)
                .setAdLoadType(TTAdLoadType.LOAD)
                .build(), new TTAdNative.FullScreenVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                // Load failures are only logged; the caller gets no signal and nothing is shown.
                KLog.e("Callback --> onError: " + code + ", " + message);
            }

            @Override
            public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad) {
                // The ad is shown straight from the load callback without waiting for the cached
                // callbacks, which are left empty.
                if (ad != null) {
                    ad.showFullScreenVideoAd(activity);
                }
            }

            @Override
            public void onFullScreenVideoCached() {
            }

            @Override
            public void onFullScreenVideoCached(TTFullScreenVideoAd ad) {

            }
        });
    }

    /**
     * 头条广告配置
     */
    public static void initTTAD(Context mContext) {
        TTAdManagerHolder.init(mContext);
    }
}
