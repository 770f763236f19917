// Stand-in for the GDT (Tencent) ad SDK's GDTAdSdk: start-up of the SDK, nothing to do for placeholder ads.
package com.qq.e.comm.managers;

import android.content.Context;

public class GDTAdSdk {
    public static void init(Context context, String appId) {
    }
}
