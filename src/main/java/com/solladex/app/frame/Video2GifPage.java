package com.solladex.app.frame;

import android.app.Activity;

import com.solladex.app.util.CmdUtil;

/**
 * Turns the video into a GIF (see VideoToolPage).
 */
public class Video2GifPage extends VideoToolPage {

    public Video2GifPage(Activity activity) {
        super(activity, "gif", ".gif");
    }

    @Override
    protected String[] getCommands(String outFile) {
        return CmdUtil.video2Gif(path, outFile);
    }

    /**
     * A GIF does not play in the video view, so the preview stays on the source.
     */
    @Override
    protected boolean isPreviewOutput() {
        return false;
    }
}
