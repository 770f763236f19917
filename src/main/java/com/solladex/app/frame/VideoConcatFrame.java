/*
 * Activity that builds a VideoConcatPage, hands it the launching intent's extras as its bundle
 * before initBaseView, and shows it under a fixed toolbar title.
 */
package com.solladex.app.frame;

import android.os.Bundle;

import com.solladex.ui.base.HiToolbarFrame;

public class VideoConcatFrame extends HiToolbarFrame {

    VideoConcatPage mPage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPage = new VideoConcatPage(this);
        mPage.setBundle(getIntent().getExtras());
        mPage.initBaseView();
        setContentView(mPage);
    }

    @Override
    protected String getActionBarCenterTitle() {
        return "视频合成";
    }
}
