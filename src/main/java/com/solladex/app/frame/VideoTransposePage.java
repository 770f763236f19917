/*
 * Supplies only the rotate command and the "transpose" name prefix; the base class previews, runs
 * and saves.
 */
package com.solladex.app.frame;

import android.app.Activity;

import com.solladex.app.util.CmdUtil;

/**
 * Rotates the video 90° clockwise (see VideoToolPage).
 */
public class VideoTransposePage extends VideoToolPage {

    public VideoTransposePage(Activity activity) {
        super(activity, "transpose", ".mp4");
    }

    @Override
    protected String[] getCommands(String outFile) {
        return CmdUtil.transposeVideo(path, outFile);
    }
}
