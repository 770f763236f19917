/*
 * Hosts a PhotoDelogoPage under a toolbar, handing it the intent extras, which carry the image
 * "path" the page reads, before initBaseView is called and the page becomes the content view.
 */
package com.solladex.app.frame;

import android.os.Bundle;

import com.solladex.ui.base.HiToolbarFrame;

public class PhotoDelogoFrame extends HiToolbarFrame {
    PhotoDelogoPage mPage;
    @Override
    protected String getActionBarCenterTitle() {
        return "免费去水印";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPage = new PhotoDelogoPage(this);
        mPage.setBundle(getIntent().getExtras());
        mPage.initBaseView();
        setContentView(mPage);
    }
}
