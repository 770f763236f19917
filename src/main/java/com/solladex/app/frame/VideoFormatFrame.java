/*
 * A toolbar activity titled 格式转换 (format conversion) that hosts a VideoFormatPage: it gives the
 * page the intent's extras as its bundle, initialises it, and shows it as content.
 */
package com.solladex.app.frame;

import android.os.Bundle;

import com.solladex.ui.base.HiToolbarFrame;

public class VideoFormatFrame extends HiToolbarFrame
{
    VideoFormatPage mPage;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        mPage = new VideoFormatPage(this);
        mPage.setBundle(getIntent().getExtras());
        mPage.initBaseView();
        setContentView(mPage);
    }

    @Override
    protected String getActionBarCenterTitle()
    {
        return "格式转换";
    }
}
