/*
 * Hosts a Video2GifPage under a toolbar, passing the intent extras to the page before initBaseView
 * runs and the page is set as the content view.
 */
package com.solladex.app.frame;

import android.os.Bundle;

import com.solladex.ui.base.HiToolbarFrame;

public class Video2GifFrame extends HiToolbarFrame {
    Video2GifPage mPage;

    @Override
    protected String getActionBarCenterTitle() {
        return "视频转GIF";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPage = new Video2GifPage(this);
        mPage.setBundle(getIntent().getExtras());
        mPage.initBaseView();
        setContentView(mPage);
    }
}
