/*
 * Activity that builds a VideoCutSizePage, passes the launching intent's extras as its bundle
 * before initBaseView, and shows it under a fixed toolbar title.
 */
package com.solladex.app.frame;

import android.os.Bundle;

import com.solladex.ui.base.HiToolbarFrame;

public class VideoCutSizeFrame extends HiToolbarFrame {

    VideoCutSizePage mPage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPage = new VideoCutSizePage(this);
        mPage.setBundle(getIntent().getExtras());
        mPage.initBaseView();
        setContentView(mPage);
    }

    @Override
    protected String getActionBarCenterTitle() {
        return "视频裁剪";
    }
}
