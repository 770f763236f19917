package com.solladex.app.frame;

import android.os.Bundle;

import com.solladex.ui.base.HiToolbarFrame;

/**
 * Activity hosting VideoTransposePage. The intent extras are passed to the page as its bundle.
 */
public class VideoTransposeFrame extends HiToolbarFrame {

    VideoTransposePage mPage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPage = new VideoTransposePage(this);
        mPage.setBundle(getIntent().getExtras());
        mPage.initBaseView();
        setContentView(mPage);
    }

    @Override
    protected String getActionBarCenterTitle() {
        return "视频旋转";
    }
}
