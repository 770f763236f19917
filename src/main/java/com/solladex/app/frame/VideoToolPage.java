/*
 * The constructor stores the output name parts. createContentView builds the page: it inflates
 * getLayoutId(), binds views, reads the source path and starts the preview. The commit click needs
 * a login and then acts in one of two states, keyed on the button text. In the first state it asks
 * the subclass for a command and runs it with RxFFmpeg. The subscriber reports progress, cancel,
 * error or finish in the dialog. Subclasses must supply getCommands and may swap the layout or
 * turn off previewing the output.
 */
package com.solladex.app.frame;

import android.app.Activity;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.solladex.app.HiVideoPage;
import com.solladex.app.R;
import com.solladex.app.ui.ZVideoView;
import com.solladex.app.util.ActivityUtil;
import com.solladex.app.util.Util;
import com.solladex.base.HiManager;
import com.solladex.base.cache.InfoCache;
import com.solladex.base.util.FileUtils;

import io.microshow.rxffmpeg.RxFFmpegInvoke;
import io.microshow.rxffmpeg.RxFFmpegSubscriber;

/**
 * Base of the one-video tool pages: previews the video of the bundle's "path", runs the
 * subclass's FFmpeg command into the cache directory, then lets the commit button copy the
 * result to the camera directory.
 */
public abstract class VideoToolPage extends HiVideoPage {

    @Bind(R.id.video_loader)
    ZVideoView mVideoView;

    @Bind(R.id.icon_video_play)
    ImageView mPlayView;

    @Bind(R.id.btn_commit)
    TextView btnCommit;

    /**
     * The source video from the bundle; subclasses read it in getCommands.
     */
    String path;
    /**
     * Name of the last output inside outPath; it stays empty until a run starts.
     */
    String outName = "";
    /**
     * Names are appended to this string with no separator, so it must end with one for the paths
     * to be valid.
     */
    String outPath = FileUtils.getCamCacheDirectory();
    /**
     * Each run writes a fresh name, outPrefix + millis + outExtension, e.g. "mirror<millis>.mp4".
     */
    String outPrefix, outExtension;

    public VideoToolPage(Activity activity, String outPrefix, String outExtension) {
        super(activity);
        this.outPrefix = outPrefix;
        this.outExtension = outExtension;
    }

    /**
     * The FFmpeg command writing outFile from path, or null (after a toast) when an input is missing.
     */
    protected abstract String[] getCommands(String outFile);

    /**
     * The page layout, holding video_loader, icon_video_play and btn_commit.
     */
    protected int getLayoutId() {
        return R.layout.frame_video_mp4;
    }

    /**
     * Whether the preview switches to the output after a run.
     */
    protected boolean isPreviewOutput() {
        return true;
    }

    @Override
    protected View createContentView() {
        View pageView = LayoutInflater.from(getContext()).inflate(getLayoutId(), null);
        // Views must be bound before the lines below use them; subclass fields such as speedName
        // or the trim fields are bound in this same call.
        ButterKnife.bind(this, pageView);
        // The frames call setBundle before initBaseView, so the bundle is in place here.
        path = mBundle.getString("path");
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
                // Runs each time a path is prepared, including after the preview switches to the
                // output, so playback starts from the beginning.
                mVideoView.seekTo(0);
            }
        });
        mVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // When playback ends the icon goes back to "play".
                setPlayPauseViewIcon(false);
            }
        });
        mPlayView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mVideoView.isPlaying()) {
                    mVideoView.pause();
                } else {
                    mVideoView.start();
                }
                // The icon follows the player's state as read after the toggle, not the branch
                // taken.
                setPlayPauseViewIcon(mVideoView.isPlaying());
            }
        });
    }

    private void setPlayPauseViewIcon(boolean isPlay) {
        mPlayView.setImageResource(isPlay ? R.drawable.ic_video_pause_black : R.drawable.ic_video_play_black);
    }

    @OnClick(R.id.btn_commit)
    public void onViewClicked() {
        if (HiManager.getBean(InfoCache.class).getUserInfo() == null) {
            ActivityUtil.launchLoginActivity();
            return;
        }
        // The button text is the state: after a successful run it reads "保存到本地" and a click
        // copies the output instead of running again.
        if (TextUtils.equals(btnCommit.getText().toString(), "保存到本地")) {
            // The gallery copy keeps the output's name, so saving twice copies the same file again
            // under the same name.
            FileUtils.copyFile(getContext(), outPath + outName, FileUtils.getCameraDirectory(), outName);
            Util.showToastTip("已保存到系统相册");
            return;
        }
        // A new name is made on each run; outName is set only after getCommands returns non-null,
        // so an aborted input keeps the previous output's name.
        String name = outPrefix + System.currentTimeMillis() + outExtension;
        String[] commands = getCommands(outPath + name);
        if (commands == null) {
            return;
        }
        openProgressDialog();
        outName = name;
        RxFFmpegInvoke.getInstance()
                .runCommandRxJava(commands)
                .subscribe(mSubscriber = new RxFFmpegSubscriber() {
                    @Override
                    public void onFinish() {
                        if (mProgressDialog != null) {
                            mProgressDialog.cancel();
                        }
                        // Only a finished run flips the button; cancel or error leave its text, so
                        // the next click runs again.
                        showDialog("处理成功");
                        btnCommit.setText("保存到本地");
                        if (isPreviewOutput()) {
                            mVideoView.setVideoPath(outPath + outName);
                            mVideoView.requestFocus();
                        }
                    }

                    @Override
                    public void onProgress(int progress, long progressTime) {
                        if (mProgressDialog != null) {
                            mProgressDialog.setProgress(progress);
                            // Elapsed time uses the page's startTime, in whole seconds: 75400 ms
                            // gives 75.
                            String time = Util.convertSecondsToTime((System.currentTimeMillis() - startTime) / 1000);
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
                        showDialog("出错了 onError：" + message);
                    }
                });
    }
}
