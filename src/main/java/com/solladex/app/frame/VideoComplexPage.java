/*
 * Plays the video named by the bundle's "path" entry and, on commit, runs the CmdUtil.complexVideo
 * command through RxFFmpeg to write a timestamped MP4 into the camera cache directory. A commit
 * needs a logged-in user. After a successful run the output replaces the source in the player, and
 * the button label changes so that the next commit copies the file into the camera directory
 * instead of encoding again. Cancel and error only report through a dialog, so a later commit runs
 * the command again.
 */
package com.solladex.app.frame;

import android.app.Activity;
import android.media.MediaPlayer;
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

public class VideoComplexPage extends HiVideoPage {
    @Bind(R.id.video_view)
    RelativeLayout mLinearVideo;
    @Bind(R.id.video_loader)
    ZVideoView mVideoView;
    @Bind(R.id.icon_video_play)
    ImageView mPlayView;
    @Bind(R.id.btn_commit)
    TextView btnCommit;

    String path;
    /**
     * Empty until a commit starts; it then names the output file, which the save branch copies.
     */
    String outName = "";
    String outPath = FileUtils.getCamCacheDirectory();

    public VideoComplexPage(Activity activity) {
        super(activity);
    }

    @Override
    protected boolean isNeedLoadTask() {
        return false;
    }

    @Override
    protected View createContentView() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.frame_video_complex, null);
        ButterKnife.bind(this, view);

        // The path must be read before setVideoPath uses it.
        path = mBundle.getString("path");
        // Registers listeners before loading so the prepared callback is in place for this video.
        setUpListeners();
        mVideoView.setVideoPath(path);
        mVideoView.requestFocus();

        return view;
    }

    @Override
    protected void loadingTask() {

    }

    @Override
    protected boolean isShowEmptyView() {
        return false;
    }

    @Override
    protected void loadingMoreItemTask() {

    }

    private void setUpListeners() {
        mVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // Once prepared, the video is scaled to fit and rewound to the start in
                // videoPrepared.
                mp.setVideoScalingMode(MediaPlayer.VIDEO_SCALING_MODE_SCALE_TO_FIT);
                videoPrepared(mp);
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

    private void setPlayPauseViewIcon(boolean isPlaying) {
        mPlayView.setImageResource(isPlaying ? R.drawable.ic_video_pause_black : R.drawable.ic_video_play_black);
    }

    private void playVideoOrPause() {
        if (mVideoView.isPlaying()) {
            mVideoView.pause();
        } else {
            mVideoView.start();
        }
        // The icon follows the player's actual state after the call.
        setPlayPauseViewIcon(mVideoView.isPlaying());
    }

    private void videoPrepared(final MediaPlayer mp) {
        // Rewinds only; playback begins from the play button.
        mVideoView.seekTo(0);
    }

    @OnClick(R.id.btn_commit)
    public void onViewClicked() {
        // Users who are not logged in are sent to login, and nothing else runs.
        if (HiManager.getBean(InfoCache.class).getUserInfo() == null) {
            ActivityUtil.launchLoginActivity();
            return;
        }
        // After onFinish sets this label, the click copies the last output to the camera
        // directory.
        if (TextUtils.equals(btnCommit.getText().toString(), "保存到本地")) {
            FileUtils.copyFile(getContext(), outPath + outName, FileUtils.getCameraDirectory(), outName);
            Util.showToastTip("已保存到系统相册");
            return;
        }

        openProgressDialog();
        // A timestamp in the name gives each run its own output file.
        outName = "complex" + System.currentTimeMillis() + ".mp4";
        String[] cmd = CmdUtil.complexVideo(path, outPath + outName);
        RxFFmpegInvoke.getInstance()
                .runCommandRxJava(cmd)
                .subscribe(mSubscriber = new RxFFmpegSubscriber() {
                    @Override
                    public void onFinish() {
                        if (mProgressDialog != null) mProgressDialog.cancel();
                        showDialog("处理成功");
                        btnCommit.setText("保存到本地");
                        // The output replaces the source in the player.
                        mVideoView.setVideoPath(outPath + outName);
                        mVideoView.requestFocus();
                    }

                    @Override
                    public void onProgress(int progress, long progressTime) {
                        if (mProgressDialog != null) {
                            mProgressDialog.setProgress(progress);
                            // The elapsed time since startTime is converted to seconds for the
                            // progress message.
                            String time = Util.convertSecondsToTime((System.currentTimeMillis() - startTime) / 1000);
                            mProgressDialog.setMessage("耗时" + time + "秒");
                        }
                    }

                    @Override
                    public void onCancel() {
                        // The label stays unchanged, so the next commit runs the command again.
                        if (mProgressDialog != null) mProgressDialog.cancel();
                        showDialog("已取消");
                    }

                    @Override
                    public void onError(String message) {
                        if (mProgressDialog != null) mProgressDialog.cancel();
                        showDialog("出错了 onError：" + message);
                    }
                });
    }
}
