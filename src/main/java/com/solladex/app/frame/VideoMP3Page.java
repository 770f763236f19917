package com.solladex.app.frame;

import android.app.Activity;

import com.solladex.app.util.CmdUtil;

/**
 * Extracts the video's audio as MP3, listed by MyProductPage (see VideoToolPage).
 */
public class VideoMP3Page extends VideoToolPage {

    public VideoMP3Page(Activity activity) {
        super(activity, "mp3", ".mp3");
    }

    @Override
    protected String[] getCommands(String outFile) {
        return CmdUtil.extractMP3(path, outFile);
    }
}
