package com.solladex.app.main;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.solladex.app.R;
import com.solladex.app.fragment.MainPage;
import com.solladex.app.fragment.VideoCutPage;
import com.solladex.app.fragment.VideoParsePage;
import com.solladex.ui.base.HiBaseFrame;
import com.solladex.ui.base.HiLoadablePage;

/**
 * The main screen: MainPage, VideoCutPage and VideoParsePage under a bottom tab bar. All three stay
 * attached (so all get global messages); only the selected one is visible, and it alone gets the
 * activity results (the pages share request codes).
 */
public class MainTabFrame extends HiBaseFrame {
    private HiLoadablePage[] mPages;
    private TextView[] mTabs;
    private int mCurrent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tab_main);
        mPages = new HiLoadablePage[]{new MainPage(this), new VideoCutPage(this), new VideoParsePage(this)};
        mTabs = new TextView[]{findViewById(R.id.tab_main), findViewById(R.id.tab_cut),
                findViewById(R.id.tab_parse)};
        FrameLayout content = findViewById(R.id.tab_content);
        for (int i = 0; i < mPages.length; i++) {
            mPages[i].setBundle(getIntent().getExtras());
            mPages[i].initBaseView();
            content.addView(mPages[i].getView());
            final int index = i;
            mTabs[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectTab(index);
                    mPages[index].onResume();
                }
            });
        }
        selectTab(0);
    }

    /**
     * Shows the page of the tab and colours the tab as selected.
     */
    private void selectTab(int index) {
        mCurrent = index;
        for (int i = 0; i < mPages.length; i++) {
            mPages[i].getView().setVisibility(i == index ? View.VISIBLE : View.GONE);
            mTabs[i].setTextColor(ContextCompat.getColor(this, i == index ? R.color.tab_selected : R.color.tab_normal));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        mPages[mCurrent].onResume();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        onPageActivityResult(mPages[mCurrent], requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        finish();
    }
}
