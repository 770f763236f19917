/*
 * Base frame that sets up both ad SDKs with the frame itself as the Context: initAd runs
 * TTAdManagerHolder.init and then GDTAdSdk.init with the GDT app id.
 */
package com.solladex.app;

import android.content.Context;

import com.solladex.app.ad.ADConstants;
import com.solladex.app.ad.csj.TTAdManagerHolder;
import com.solladex.ui.base.HiBaseFrame;
import com.qq.e.comm.managers.GDTAdSdk;

/**
 * 用于广告配置
 */

public class HiAdFrame extends HiBaseFrame {

    public void initAd() {
        TTAdManagerHolder.init(this);
        gdtConfig(this);
    }

    /**
     * 头条广告配置
     */
    public void initTTAD() {
        // Runs only the TTAdManagerHolder half; CsjSplashActivity calls this before it builds its
        // ad loader.
        TTAdManagerHolder.init(this);
    }

    public void gdtConfig(Context context) {
        GDTAdSdk.init(context, ADConstants.GDT_APP_ID);
    }
}
