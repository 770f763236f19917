/*
 * Shows a local video taken from the page bundle and reverses it with an FFmpeg command on the
 * commit click. It then previews the result and lets a second click copy it into the camera
 * directory. The commit button's label acts as the mode: the save label set after a successful run
 * means copy, and any other label means reverse. outName and outPath link the reversal output to
 * that save step. createContentView reads mBundle, so setBundle must run before the view is built.
 */
package com.solladex.app.frame;

import android.app.Activity;
import android.media.MediaPlayer;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.solladex.app.HiVideoPage;
import com.solladex.app.R;
import com.solladex.app.ui.ZVideoView;
import com.solladex.app.util.ActivityUtil;
import com.solladex.app.util.CmdUtil;
import com.solladex.app.util.Util;
import com.solladex.base.HiManager;
import com.solladex.base.cache.InfoCache;
import com.solladex.base.util.FileUtils;

import io.microshow.rxffmpeg.RxFFmpegInvoke;
import io.microshow.rxffmpeg.RxFFmpegSubscriber;

public class VideoReversePage extends HiVideoPage {

    @Bind(R.id.video_loader)
    ZVideoView mVideoView;

    @Bind(R.id.btn_commit)
    TextView btnCommit;

    @Bind(R.id.icon_video_play)
    ImageView mPlayView;

    @Bind(R.id.video_view)
    RelativeLayout mLinearVideo;
    /**
     * The source video path, read from the bundle key "path".
     */
    String path;
    /**
     * Empty until the first reversal names its output. The save step reuses the latest name.
     */
    String outName = "";
    /**
     * The reversed output is written to this cache directory and copied out only on save.
     */
    String outPath = FileUtils.getCamCacheDirectory();

    public VideoReversePage(Activity activity) {
        super(activity);
    }

    @Override
    protected boolean isShowEmptyView() {
        return false;
    }

    @Override
    protected boolean isNeedLoadTask() {
        return false;
    }

    @Override
    protected void loadingTask() {

    }

    @Override
    protected void loadingMoreItemTask() {

    }

    @Override
    protected View createContentView() {
        View pageView = LayoutInflater.from(getContext()).inflate(R.layout.frame_video_mp4, null);
        ButterKnife.bind(this, pageView);

        path = mBundle.getString("path");
        // Listeners are attached before the path is set, so the prepared callback is in place when
        // loading finishes.
        setUpListeners();
        mVideoView.setVideoPath(path);
        mVideoView.requestFocus();
        return pageView;
    }

    private void setUpListeners() {
        mVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mp.setVideoScalingMode(MediaPlayer.VIDEO_SCALING_MODE_SCALE_TO_FIT);
                videoPrepared();
            }
        });

        mVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                videoCompleted();
            }
        });

        mPlayView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playVideoOrPause();
            }
        });

    }

    private void videoCompleted() {

        setPlayPauseViewIcon(false);
    }

    private void setPlayPauseViewIcon(boolean isPlay) {
        mPlayView.setImageResource(isPlay ? R.drawable.ic_video_pause_black : R.drawable.ic_video_play_black);

    }

    private void playVideoOrPause() {
        if (mVideoView.isPlaying()) {
            mVideoView.pause();
        } else {
            mVideoView.start();
        }
        setPlayPauseViewIcon(mVideoView.isPlaying());
    }

    private void videoPrepared() {
        mVideoView.seekTo(0);
    }


    @OnClick(R.id.btn_commit)
    public void onViewClicked() {
        // A user who isn't logged in is sent to login, and nothing runs.
        if (HiManager.getBean(InfoCache.class).getUserInfo() == null) {
            ActivityUtil.launchLoginActivity();
            return;
        }
        // The label is compared as an exact string. After a successful run it equals the save text
        // set in onFinish, so this click copies outPath + outName into the camera directory
        // instead of reversing again.
        if (TextUtils.equals(btnCommit.getText().toString(), "保存到本地")) {
            FileUtils.copyFile(getContext(), outPath + outName, FileUtils.getCameraDirectory(), outName);
            Util.showToastTip("已保存到系统相册");
            return;
        }
        openProgressDialog();

        // Each run gets a fresh timestamped name, for example reverse<millis>.mp4, so earlier
        // outputs are not overwritten.
        outName = "reverse" + System.currentTimeMillis() + ".mp4";
        String[] commands = CmdUtil.reverseVideo(path, outPath + outName);
        RxFFmpegInvoke.getInstance()
                .runCommandRxJava(commands)
                .subscribe(mSubscriber = new RxFFmpegSubscriber() {
                    @Override
                    public void onFinish() {
                        if (mProgressDialog != null) {
                            mProgressDialog.cancel();
                        }
                        showDialog("处理成功");
                        // The new label turns the next click into a save. onCancel and onError
                        // leave the label unchanged, so the next click there reverses again.
                        btnCommit.setText("保存到本地");
                        // The player switches to the reversed file so it can be previewed before
                        // saving.
                        Uri uri = Uri.parse(outPath + outName);
                        mVideoView.setVideoURI(uri);
                        mVideoView.requestFocus();
                    }

                    @Override
                    public void onProgress(int progress, long progressTime) {
                        if (mProgressDialog != null) {
                            mProgressDialog.setProgress(progress);
                            long endTime = System.currentTimeMillis();
                            // Elapsed seconds are (now - startTime) / 1000 with integer division.
                            // For example, 12,500 ms gives 12.
                            String time = Util.convertSecondsToTime((endTime - startTime) / 1000);
                            mProgressDialog.setMessage("耗时" + time + "秒");
                        }
                    }

                    @Override
                    public void onCancel() {
                        if (mProgressDialog != null) {
                            mProgressDialog.cancel();
                        }
                        showDialog("已取消");
                    }

                    @Override
                    public void onError(String message) {
                        if (mProgressDialog != null) {
                            mProgressDialog.cancel();
                        }
                        showDialog("出错了 " + "onError：" + message);
                    }
                });
    }
}
