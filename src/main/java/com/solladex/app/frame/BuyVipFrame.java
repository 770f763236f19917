/*
 * Hosts BuyVipPage as the content of a toolbar activity titled 会员中心, then sets a black navigation
 * bar with light status-bar text.
 */
package com.solladex.app.frame;

import android.os.Bundle;

import com.solladex.app.R;
import com.solladex.ui.base.HiToolbarFrame;

public class BuyVipFrame extends HiToolbarFrame {
    BuyVipPage mPage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPage = new BuyVipPage(this);
        // The extras are handed over before initBaseView so the page can read them while it builds
        // its views.
        mPage.setBundle(getIntent().getExtras());
        mPage.initBaseView();
        setContentView(mPage);
        mImmersionBar
                .navigationBarColor(R.color.black_color)
                .statusBarDarkFont(false)
                .init();
    }

    @Override
    protected String getActionBarCenterTitle() {
        return "会员中心";
    }
}
