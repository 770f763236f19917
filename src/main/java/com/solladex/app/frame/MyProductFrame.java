/*
 * Hosts a MyProductPage as this toolbar activity's whole content view. It gives the page the
 * launching intent's extras before building its base view.
 */
package com.solladex.app.frame;

import android.os.Bundle;

import com.solladex.ui.base.HiToolbarFrame;

/**
 * 我的音频
 */

public class MyProductFrame extends HiToolbarFrame {

    MyProductPage mPage;

    @Override
    protected void onCreate(Bundle save) {
        super.onCreate(save);
        mPage = new MyProductPage(this);
        mPage.setBundle(getIntent().getExtras());
        mPage.initBaseView();
        setContentView(mPage);
    }

    @Override
    protected String getActionBarCenterTitle() {
        return "我的音频作品";
    }

}
