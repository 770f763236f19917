// Stand-in for the Pangolin (CSJ) ad SDK's TTFullScreenVideoAd: an interstitial shown as a placeholder dialog.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.app.Dialog;

public class TTFullScreenVideoAd {
    TTFullScreenVideoAd() {
    }

    public void showFullScreenVideoAd(Activity activity) {
        Dialog dialog = new Dialog(activity);
        dialog.setContentView(TTAdNative.placeholder(activity));
        dialog.show();
    }
}
