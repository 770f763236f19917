/*
 * Plays one video and, from the commit button, either compresses it with an FFmpeg command or
 * copies the finished result into the camera directory. The button's text is the state that picks
 * between the two actions. A finished compression switches it to the save label, so the next tap
 * copies instead of compressing. outName links the two steps, because the save branch copies
 * whatever file the last started compression named. The playback listeners keep the play/pause
 * icon in step with the player.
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

public class VideoCompressPage extends HiVideoPage {

    @Bind(R.id.video_view)
    RelativeLayout mLinearVideo;
    @Bind(R.id.icon_video_play)
    ImageView mPlayView;
    @Bind(R.id.video_loader)
    ZVideoView mVideoView;
    @Bind(R.id.btn_commit)
    TextView btnCommit;
    /**
     * Source video, read from the bundle's "path" key when the view is built; it is the input of
     * every compression run.
     */
    String path;
    /**
     * Empty until a compression starts, so the save branch only points at a real file after a run
     * has set this name and finished.
     */
    String outName = "";
    /**
     * Output directory; file paths are built as outPath + outName with no separator added, so they
     * depend on this string ending in one.
     */
    String outPath = FileUtils.getCamCacheDirectory();

    public VideoCompressPage(Activity activity) {
        super(activity);
    }

    @Override
    protected View createContentView() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.frame_video_compress, null);
        // Binding must happen before the bound views are used below, or they are still null.
        ButterKnife.bind(this, view);
        // mBundle has to be set before this runs; a missing key leaves path null.
        path = mBundle.getString("path");
        // Listeners go in before the source is set, so the prepared callback is in place when
        // preparation finishes.
        setUpListeners();
        mVideoView.setVideoPath(path);
        mVideoView.requestFocus();
        return view;
    }

    private void setUpListeners() {
        mVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(final MediaPlayer mp) {
                mp.setVideoScalingMode(MediaPlayer.VIDEO_SCALING_MODE_SCALE_TO_FIT);
                videoPrepared();
            }
        });
        mVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(final MediaPlayer mp) {
                videoCompleted();
            }
        });
        mPlayView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                playVideoOrPause();
            }
        });
    }

    private void videoCompleted() {
        setPlayPauseViewIcon(false);
    }

    private void setPlayPauseViewIcon(final boolean isPlaying) {
        mPlayView.setImageResource(isPlaying ? R.drawable.ic_video_pause_black : R.drawable.ic_video_play_black);
    }

    private void playVideoOrPause() {
        if (mVideoView.isPlaying()) {
            mVideoView.pause();
        } else {
            mVideoView.start();
        }
        // Reads isPlaying after start or pause, so the icon follows the player's actual state
        // rather than the intended one.
        setPlayPauseViewIcon(mVideoView.isPlaying());
    }

    private void videoPrepared() {
        // Runs on every prepare, including when the compressed output is loaded in onFinish, so
        // each new source starts from its beginning.
        mVideoView.seekTo(0);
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
    protected void loadingMoreItemTask() {

    }

    @Override
    protected void loadingTask() {

    }

    @OnClick(R.id.btn_commit)
    public void onViewClicked() {
        // Without cached user info the tap only opens login; neither compression nor saving runs.
        if (HiManager.getBean(InfoCache.class).getUserInfo() == null) {
            ActivityUtil.launchLoginActivity();
        } else {
            if (TextUtils.equals(btnCommit.getText().toString(), "保存到本地")) {
                // Copies the cached output into the camera directory under the same file name.
                FileUtils.copyFile(getContext(), outPath + outName, FileUtils.getCameraDirectory(), outName);
                Util.showToastTip("已保存到系统相册");
            } else {
                openProgressDialog();
                // A millisecond timestamp gives each run its own name, so earlier outputs in the
                // cache are not overwritten.
                outName = "compress" + System.currentTimeMillis() + ".mp4";
                String[] cmd = CmdUtil.compressVideo(path, outPath + outName);
                // The subscriber is stored in the inherited mSubscriber field as well as being
                // passed to subscribe.
                RxFFmpegInvoke.getInstance().runCommandRxJava(cmd).subscribe(mSubscriber = new RxFFmpegSubscriber() {

                    @Override
                    public void onFinish() {
                        if (mProgressDialog != null) mProgressDialog.cancel();
                        showDialog("处理成功");
                        // Switching the label is what turns the next tap into a save; after cancel
                        // or error the label stays as it was, so a tap starts a new run.
                        btnCommit.setText("保存到本地");
                        mVideoView.setVideoPath(outPath + outName);
                        mVideoView.requestFocus();
                    }

                    @Override
                    public void onProgress(int progress, long progressTime) {
                        if (mProgressDialog != null) {
                            mProgressDialog.setProgress(progress);
                            // startTime comes from the base page; for example, 125400 ms elapsed
                            // gives 125 seconds, because integer division drops the remainder.
                            long elapsedSeconds = (System.currentTimeMillis() - startTime) / 1000;
                            String times = Util.convertSecondsToTime(elapsedSeconds);
                            mProgressDialog.setMessage("耗时" + times + "秒");
                        }
                    }

                    @Override
                    public void onCancel() {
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
    }
}
