package com.solladex.app.frame;

import android.content.Intent;
import android.os.Bundle;

import com.solladex.ui.base.HiToolbarFrame;

/**
 * Activity hosting VideoAddLogoPage. The intent extras are passed to the page as its bundle, and
 * results of the activities the page starts (the image picker) are handed on to it.
 */
public class VideoAddLogoFrame extends HiToolbarFrame {

    VideoAddLogoPage mPage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPage = new VideoAddLogoPage(this);
        mPage.setBundle(getIntent().getExtras());
        mPage.initBaseView();
        setContentView(mPage);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        mPage.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected String getActionBarCenterTitle() {
        return "视频加水印";
    }
}
