/*
 * Activity that hosts a VideoCompressPage, passing it the intent extras as its bundle, building
 * its base view, and showing it under a fixed toolbar title.
 */
package com.solladex.app.frame;

import android.os.Bundle;

import com.solladex.ui.base.HiToolbarFrame;

public class VideoCompressFrame extends HiToolbarFrame {
    VideoCompressPage mPage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPage = new VideoCompressPage(this);
        mPage.setBundle(getIntent().getExtras());
        mPage.initBaseView();
        setContentView(mPage);
    }

    @Override
    protected String getActionBarCenterTitle() {
        return "视频压缩";
    }
}
