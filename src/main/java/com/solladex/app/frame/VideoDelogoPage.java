/*
 * Plays a chosen video, lets the user mark a region on an overlay, and runs an FFmpeg command
 * built from that region to remove a logo, then offers to save the result. When the player is
 * prepared, the video view and the overlay are resized together to fit the container, and the
 * display-to-source scale is stored for the command. The commit button's label doubles as state.
 * The first click runs the command; on finish the button is relabelled and the output is loaded.
 * Later clicks copy the output to the camera directory, possibly after an ad dialog whose result
 * comes back through handlerVideo.
 */
package com.solladex.app.frame;

import android.app.Activity;
import android.graphics.Rect;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.solladex.app.HiVideoPage;
import com.solladex.app.PhoApplication;
import com.solladex.app.R;
import com.solladex.app.ui.FrameOverlayView;
import com.solladex.app.ui.ZVideoView;
import com.solladex.app.util.ActivityUtil;
import com.solladex.app.util.CmdUtil;
import com.solladex.app.util.Util;
import com.solladex.base.HiManager;
import com.solladex.base.cache.InfoCache;
import com.solladex.base.entity.User;
import com.solladex.base.manager.SharedPrefManager;
import com.solladex.base.util.FileUtils;
import com.solladex.base.util.StringUtil;
import com.socks.library.KLog;

import io.microshow.rxffmpeg.RxFFmpegInvoke;
import io.microshow.rxffmpeg.RxFFmpegSubscriber;

public class VideoDelogoPage extends HiVideoPage
{
    @Bind(R.id.btn_commit)
    TextView btnCommit;
    @Bind(R.id.video_view)
    RelativeLayout mLinearVideo;
    @Bind(R.id.video_loader)
    ZVideoView mVideoView;
    @Bind(R.id.btn_play)
    TextView mPlayView;
    @Bind(R.id.view_overlay)
    FrameOverlayView viewOverlay;
    /**
     * Source video path, read from the bundle key "path" when the view is created; it stays the
     * command's input even after the output is loaded into the player.
     */
    String path;
    /**
     * Displayed pixels per source pixel on each axis. They are set once the player reports its
     * video size and stay 0 until then.
     */
    float ratioW, ratioH;
    /**
     * Name of the latest output file, set when processing starts. Both save paths copy outPath +
     * outName, so they save the most recent run's output.
     */
    String outName = "";
    String outPath = FileUtils.getCamCacheDirectory();

    public VideoDelogoPage(Activity activity)
    {
        super(activity);
    }

    @Override
    protected View createContentView()
    {
        // The layout is inflated without a parent and bound before any bound view is touched.
        View mView = LayoutInflater.from(getContext()).inflate(R.layout.frame_video_delogo, null);
        ButterKnife.bind(this, mView);

        path = mBundle.getString("path");
        // Listeners are set before the path, so the prepared and completion callbacks are
        // registered when loading begins.
        setUpListeners();
        mVideoView.setVideoPath(path);
        mVideoView.requestFocus();
        return mView;
    }

    @Override
    public void flushAD()
    {
        // After the base refresh, the player and play-button listeners are registered again.
        super.flushAD();
        setUpListeners();
    }

    private void setUpListeners()
    {
        mVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener()
        {
            @Override
            public void onPrepared(MediaPlayer mp)
            {
                // Scales the frame to fit the view, which videoPrepared then sizes to the video's
                // aspect ratio.
                mp.setVideoScalingMode(MediaPlayer.VIDEO_SCALING_MODE_SCALE_TO_FIT);

                videoPrepared(mp);
            }
        });
        mVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener()
        {
            @Override
            public void onCompletion(MediaPlayer mp)
            {
                videoCompleted();
            }
        });
        // Play Pause
        mPlayView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                playVideoOrPause();
            }
        });
    }

    /**
     * When playback ends, the button goes back to the play label.
     */
    private void videoCompleted()
    {
        setPlayPauseViewIcon(false);
    }

    private void setPlayPauseViewIcon(boolean isPlaying)
    {
        // Shows 暂停 (pause) while playing and 播放 (play) otherwise.
        mPlayView.setText(isPlaying ? "暂停" : "播放");
    }

    private void playVideoOrPause()
    {
        if (mVideoView.isPlaying())
            mVideoView.pause();
        else
            mVideoView.start();
        // The label is set from the player's state read after the toggle, not from the branch
        // taken.
        setPlayPauseViewIcon(mVideoView.isPlaying());
    }

    private void pauseVideo()
    {
        // Does nothing when already paused, so the label is left as it is.
        if (mVideoView.isPlaying())
        {
            mVideoView.pause();
            setPlayPauseViewIcon(mVideoView.isPlaying());
        }
    }

    private void videoPrepared(final MediaPlayer mediaPlayer)
    {
        // Posted to the container so its size is read later from its message queue, not inside the
        // player callback.
        mLinearVideo.post(new Runnable()
        {
            @Override
            public void run()
            {
                ViewGroup.LayoutParams lp = mVideoView.getLayoutParams();
                int videoWidth = mediaPlayer.getVideoWidth();
                int videoHeight = mediaPlayer.getVideoHeight();
                int screenWidth = mLinearVideo.getWidth();
                int screenHeight = mLinearVideo.getHeight();
                KLog.i("videoWidth " + videoWidth);
                KLog.i("videoHeight " + videoHeight);
                KLog.i("screenWidth " + screenWidth);
                KLog.i("screenHeight " + screenHeight);
                // 按视频比例缩放到容器内
                if (videoHeight > videoWidth)
                {
                    // A portrait video fills the container height first. For example, 720x1280 in
                    // a 1080x1500 container gives height 1500 and width (720/1280)*1500 = 843,
                    // which fits.
                    lp.height = screenHeight;
                    lp.width = (int) (((float) videoWidth / (float) videoHeight) * (float) lp.height);
                    // If the width would overflow, the video is fitted to the width instead and
                    // the height is recomputed from the aspect ratio.
                    if (lp.width > screenWidth)
                    {
                        lp.width = screenWidth;
                        lp.height = (int) (((float) videoHeight / (float) videoWidth) * (float) lp.width);
                    }
                }
                else
                {
                    // Landscape and square videos fill the width first. For example, 1920x1080 in
                    // 1080x1500 gives width 1080 and height (1080/1920)*1080 = 607, which fits.
                    lp.width = screenWidth;
                    lp.height = (int) (((float) videoHeight / (float) videoWidth) * (float) lp.width);
                    if (lp.height > screenHeight)
                    {
                        lp.height = screenHeight;
                        lp.width = (int) (((float) videoWidth / (float) videoHeight) * (float) lp.height);
                    }
                }
                // For 1920x1080 shown at 1080x607, ratioW = 0.5625 and ratioH ≈ 0.562. The int
                // truncation above makes the two differ slightly.
                ratioW = (float) lp.width / (float) videoWidth;
                ratioH = (float) lp.height / (float) videoHeight;

                mVideoView.setLayoutParams(lp);
                // The overlay gets the same size as the video, so its frame rectangle is measured
                // over exactly the displayed picture.
                viewOverlay.setLayoutParams(lp);
                mVideoView.seekTo(0);
            }
        });
    }

    @OnClick(R.id.btn_commit)
    public void onViewClicked()
    {
        // A logged-in user is required. Without one, the login screen is launched and nothing else
        // happens.
        User user = HiManager.getBean(InfoCache.class).getUserInfo();
        if (user == null)
        {
            ActivityUtil.launchLoginActivity();
            return;
        }
        // This label is set only in onFinish, so this branch runs once an output exists and saves
        // instead of reprocessing.
        if (TextUtils.equals(btnCommit.getText().toString(), "保存到本地"))
        {
            long endTime;
            endTime = StringUtil.timeToStamp(user.getUser_end_time());
            // The stored ad count falls back to 10 if the key is absent.
            int adNumber = HiManager.getBean(SharedPrefManager.class).getIntByKey("ad_all_num", 10);
            // The ad dialog appears only when the flag is unset, the ad count is positive, and the
            // membership end time is not in the future. Otherwise the file is copied at once.
            if (!PhoApplication.isAllow && adNumber > 0 && (endTime <= System.currentTimeMillis()))
            {
                // 1004 is the request code matched in handlerVideo, which does the copy.
                showADDialog(mActivity, 1004);
            }
            else
            {
                FileUtils.copyFile(getContext(), outPath + outName, FileUtils.getCameraDirectory(), outName);
                Util.showToastTip("已保存到系统相册");
                // The flag is cleared, so the next save goes through the check again.
                PhoApplication.isAllow = false;
            }
            return;
        }
        // Playback is paused and the progress dialog is opened before the long-running command
        // starts.
        pauseVideo();
        openProgressDialog();
        // A millisecond timestamp gives each run its own output name.
        outName = "delogo" + System.currentTimeMillis() + ".mp4";
        Rect frameRect = viewOverlay.getFrameRect();
        // The overlay rectangle is in displayed pixels and is passed together with the ratios
        // computed in videoPrepared.
        String[] cmd = CmdUtil.videoDelogo(path, outPath + outName, frameRect, ratioW, ratioH);
        // The subscriber is kept in mSubscriber. Each callback closes the progress dialog if one
        // exists and reports the outcome in a dialog.
        RxFFmpegInvoke.getInstance()
                .runCommandRxJava(cmd).subscribe(mSubscriber = new RxFFmpegSubscriber()
        {
            @Override
            public void onFinish()
            {
                if (null != mProgressDialog)
                {
                    mProgressDialog.cancel();// 结束
                }
                showDialog("处理成功");
                btnCommit.setText("保存到本地");
                // Loading the output fires the prepared listener again, which refits the video and
                // overlay and recomputes the ratios.
                mVideoView.setVideoPath(outPath + outName);
                mVideoView.requestFocus();
            }

            @Override
            public void onProgress(int progress, long progressTime)
            {
                if (null != mProgressDialog)
                {
                    mProgressDialog.setProgress(progress);// 更新进度
                    // Elapsed whole seconds since startTime; for example, 125400 ms gives 125
                    // before formatting.
                    long cost = (System.currentTimeMillis() - startTime) / 1000;
                    String formatTime = Util.convertSecondsToTime(cost);
                    mProgressDialog.setMessage("耗时" + formatTime + "秒");
                }
            }

            @Override
            public void onCancel()
            {
                if (null != mProgressDialog)
                {
                    // Cancel and error leave the button label unchanged, so the next click runs
                    // the command again.
                    mProgressDialog.cancel();
                }
                showDialog("已取消");
            }

            @Override
            public void onError(String message)
            {
                if (null != mProgressDialog)
                {
                    mProgressDialog.cancel();
                }
                showDialog("出错了 onError：" + message);
            }
        });
    }

    @Override
    protected boolean isShowEmptyView()
    {
        // This page shows no empty view and runs no load task, so the loading hooks below are
        // empty.
        return false;
    }

    @Override
    protected boolean isNeedLoadTask()
    {
        return false;
    }

    @Override
    protected void loadingTask()
    {

    }

    @Override
    protected void loadingMoreItemTask()
    {

    }
    
    @Override
    public void handlerVideo(int requestCode)
    {
        super.handlerVideo(requestCode);
        // Does the same copy as the direct save in onViewClicked, run when the ad flow returns
        // with this page's request code.
        if (requestCode == 1004)
        {
            FileUtils.copyFile(getContext(), outPath + outName, FileUtils.getCameraDirectory(), outName);
            Util.showToastTip("已保存到系统相册");
            PhoApplication.isAllow = false;
        }
    }
}
