package com.solladex.app.frame;

import android.os.Bundle;

import com.solladex.ui.base.HiToolbarFrame;

/**
 * Activity hosting VideoTrimmerPage. The intent extras are passed to the page as its bundle.
 */
public class VideoTrimmerFrame extends HiToolbarFrame {

    VideoTrimmerPage mPage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPage = new VideoTrimmerPage(this);
        mPage.setBundle(getIntent().getExtras());
        mPage.initBaseView();
        setContentView(mPage);
    }

    @Override
    protected String getActionBarCenterTitle() {
        return "视频截取";
    }
}
