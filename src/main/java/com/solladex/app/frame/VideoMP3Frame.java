/*
 * A toolbar activity titled 音频提取 (audio extraction) that hosts a VideoMP3Page: it gives the page
 * the intent's extras, initialises it, and shows it as content.
 */
package com.solladex.app.frame;

import android.os.Bundle;

import com.solladex.ui.base.HiToolbarFrame;

public class VideoMP3Frame extends HiToolbarFrame
{
    VideoMP3Page mPage;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        mPage = new VideoMP3Page(this);
        mPage.setBundle(getIntent().getExtras());
        mPage.initBaseView();
        setContentView(mPage);
    }

    @Override
    protected String getActionBarCenterTitle()
    {
        return "音频提取";
    }
}
