package com.solladex.app.ad.csj;

import android.content.Context;

import com.bytedance.sdk.openadsdk.TTAdManager;

/**
 * Holds the one CSJ ad manager; init may be called any number of times, only the first makes it.
 */
public class TTAdManagerHolder {
    private static TTAdManager sManager;

    public static synchronized void init(Context context) {
        if (sManager == null) {
            sManager = new TTAdManager();
        }
    }

    /**
     * The manager made by init, or null before it.
     */
    public static TTAdManager get() {
        return sManager;
    }
}
