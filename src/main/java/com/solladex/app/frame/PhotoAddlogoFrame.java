/*
 * Hosts a PhotoAddlogoPage as this toolbar activity's whole content view. It gives the page the
 * intent's extras and sets the toolbar title.
 */
package com.solladex.app.frame;

import android.content.Intent;
import android.os.Bundle;

import com.solladex.ui.base.HiToolbarFrame;

public class PhotoAddlogoFrame extends HiToolbarFrame {

    PhotoAddlogoPage mPage;

    @Override
    protected void onCreate(Bundle save) {
        super.onCreate(save);
        mPage = new PhotoAddlogoPage(this);
        mPage.setBundle(getIntent().getExtras());
        mPage.initBaseView();
        setContentView(mPage);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes every activity result to the page unchanged, after the superclass has handled it.
        mPage.onActivityResult(requestCode, resultCode, data);
    }


    @Override
    protected String getActionBarCenterTitle() {
        return "图片加水印";
    }
}
