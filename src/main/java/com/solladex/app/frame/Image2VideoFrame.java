/*
 * Hosts an Image2VideoPage as the activity's content under a toolbar titled for image-to-video
 * conversion, passing the launching intent's extras to the page.
 */
package com.solladex.app.frame;

import android.os.Bundle;

import com.solladex.ui.base.HiToolbarFrame;

/**
 * 图片转视频
 */
public class Image2VideoFrame extends HiToolbarFrame {

    Image2VideoPage mPage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPage = new Image2VideoPage(this);
        mPage.setBundle(getIntent().getExtras());
        mPage.initBaseView();
        setContentView(mPage);
    }

    @Override
    protected String getActionBarCenterTitle() {
        return "图片转视频";
    }
}
