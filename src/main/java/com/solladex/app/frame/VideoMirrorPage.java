package com.solladex.app.frame;

import android.app.Activity;

import com.solladex.app.util.CmdUtil;

/**
 * Mirrors the video left to right (see VideoToolPage).
 */
public class VideoMirrorPage extends VideoToolPage {

    public VideoMirrorPage(Activity activity) {
        super(activity, "mirror", ".mp4");
    }

    @Override
    protected String[] getCommands(String outFile) {
        return CmdUtil.mirrorVideo(path, outFile);
    }
}
