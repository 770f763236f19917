/*
 * Adds two time fields to the base flow. getCommands returns null when either field is blank,
 * which makes the base class stop before running anything.
 */
package com.solladex.app.frame;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.EditText;

import butterknife.Bind;

import com.solladex.app.R;
import com.solladex.app.util.CmdUtil;
import com.solladex.app.util.Util;

/**
 * Cuts out the part of the video between the typed start and end times (e.g. "00:00:01"); see
 * VideoToolPage.
 */
public class VideoTrimmerPage extends VideoToolPage {

    @Bind(R.id.trim_start)
    EditText startView;

    @Bind(R.id.trim_end)
    EditText endView;

    public VideoTrimmerPage(Activity activity) {
        super(activity, "trim", ".mp4");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.tool_video_trimmer;
    }

    @Override
    protected String[] getCommands(String outFile) {
        // Only blank input is rejected; the trimmed text goes to CmdUtil.trimVideo without any
        // check of its format.
        String start = startView.getText().toString().trim();
        String end = endView.getText().toString().trim();
        if (TextUtils.isEmpty(start) || TextUtils.isEmpty(end)) {
            Util.showToastTip("请输入开始和结束时间");
            return null;
        }
        return CmdUtil.trimVideo(path, start, end, outFile);
    }
}
