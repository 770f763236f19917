package com.solladex.app.frame;

import android.os.Bundle;

import com.solladex.ui.base.HiToolbarFrame;

/**
 * Activity hosting VideoParsePage; its onResume is passed on so the page can offer the link on
 * the clipboard.
 */
public class VideoParseFrame extends HiToolbarFrame {

    VideoParsePage mPage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPage = new VideoParsePage(this);
        mPage.setBundle(getIntent().getExtras());
        mPage.initBaseView();
        setContentView(mPage);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mPage.onResume();
    }

    @Override
    protected String getActionBarCenterTitle() {
        return "视频解析";
    }
}
