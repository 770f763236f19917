/*
 * Activity that hosts a VideoComplexPage, passing it the intent extras as its bundle, building its
 * base view, and showing it under a fixed toolbar title.
 */
package com.solladex.app.frame;

import android.os.Bundle;

import com.solladex.ui.base.HiToolbarFrame;

public class VideoComplexFrame extends HiToolbarFrame {
    VideoComplexPage mPage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPage = new VideoComplexPage(this);
        mPage.setBundle(getIntent().getExtras());
        mPage.initBaseView();
        setContentView(mPage);
    }

    @Override
    protected String getActionBarCenterTitle() {
        return "视频拼接";
    }
}
