/*
 * Page counterpart of HiAdFrame that sets up both ad SDKs from the page's getContext() rather than
 * from itself: TTAdManagerHolder first, then GDTAdSdk with the GDT app id.
 */
package com.solladex.app;

import android.app.Activity;
import android.content.Context;

import com.solladex.app.ad.ADConstants;
import com.solladex.app.ad.csj.TTAdManagerHolder;
import com.solladex.ui.base.HiLoadablePage;
import com.qq.e.comm.managers.GDTAdSdk;

/**
 * 用于广告配置
 */

public abstract class HiAdPage extends HiLoadablePage {
    public HiAdPage(Activity activity) {
        super(activity);
    }

    public void initAd() {
        TTAdManagerHolder.init(getContext());
        gdtConfig(getContext());
    }

    public void gdtConfig(Context context) {
        GDTAdSdk.init(context, ADConstants.GDT_APP_ID);
    }
}
