/*
 * Plays a video, fits the player and the crop overlay to the video's aspect ratio inside the
 * container once the video is prepared, and crops to the overlay rectangle with FFmpeg when commit
 * is tapped. After a successful crop the button switches to the save label. A save can first be
 * held back behind an ad dialog; its outcome returns through handlerVideo with action 1003, which
 * performs the same copy. The static PhoApplication.isAllow flag lets one save through and is
 * cleared after each save.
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

/**
 * Page that crops the video at "path" to the rectangle drawn on FrameOverlayView. ratioW and
 * ratioH relate displayed pixels to source pixels.
 */
public class VideoCutSizePage extends HiVideoPage {

    @Bind(R.id.video_view)
    RelativeLayout mLinearVideo;
    @Bind(R.id.btn_play)
    TextView mPlayView;
    @Bind(R.id.video_loader)
    ZVideoView mVideoView;
    @Bind(R.id.view_overlay)
    FrameOverlayView viewOverlay;
    @Bind(R.id.btn_commit)
    TextView btnCommit;

    String path;
    /**
     * Empty until a crop starts; both save paths copy outPath + outName, so they rely on a
     * finished crop having set it.
     */
    String outName = "";
    String outPath = FileUtils.getCamCacheDirectory();

    /**
     * Set only in videoPrepared; as float fields they stay 0 until then, so a crop started before
     * preparation passes zero ratios.
     */
    float ratioW,ratioH;
    public VideoCutSizePage(Activity activity) {
        super(activity);
    }

    @Override
    protected View createContentView() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.frame_video_cut_size, null);
        ButterKnife.bind(this, view);
        path = mBundle.getString("path");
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
                videoPrepared(mp);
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
        mPlayView.setText(isPlaying ? "暂停" : "播放");
    }

    private void playVideoOrPause() {
        if (mVideoView.isPlaying()) {
            mVideoView.pause();
        } else {
            mVideoView.start();
        }
        setPlayPauseViewIcon(mVideoView.isPlaying());
    }
    /**
     * Unlike playVideoOrPause this never starts playback; it is called just before a crop starts.
     */
    private void pauseVideo(){
        if(mVideoView.isPlaying()){
            mVideoView.pause();
            setPlayPauseViewIcon(mVideoView.isPlaying());
        }
    }
    private void videoPrepared(MediaPlayer mp) {

        // Posted to the container so its width and height are read after layout; before layout
        // they are still 0.
        mLinearVideo.post(() -> {
            ViewGroup.LayoutParams lp = mVideoView.getLayoutParams();
            int videoWidth = mp.getVideoWidth();
            int videoHeight = mp.getVideoHeight();
            int screenWidth = mLinearVideo.getWidth();
            int screenHeight = mLinearVideo.getHeight();
            KLog.i("videoWidth " + videoWidth);
            KLog.i("videoHeight " + videoHeight);
            KLog.i("screenWidth " + screenWidth);
            KLog.i("screenHeight " + screenHeight);

            // Portrait video: fill the height first. With a 1080x1920 video in a 1080x1600
            // container the height is 1600 and the width is (1080/1920)*1600 = 900, which fits, so
            // it is kept.
            if (videoHeight > videoWidth) {
                lp.height = screenHeight;
                lp.width = (int) (((float) videoWidth / (float) videoHeight) * lp.height);
                // When height-first is too wide, fall back to full width and derive the height
                // from the aspect ratio.
                if (lp.width > screenWidth) {
                    lp.width = screenWidth;
                    lp.height = (int) (((float) videoHeight / (float) videoWidth) * lp.width);
                }
            } else {
                // Landscape and square videos fill the width first. With a 1920x1080 video in a
                // 1080x1600 container the width is 1080 and the height is (1080/1920)*1080 =
                // 607.5, truncated to 607.
                lp.width = screenWidth;
                lp.height = (int) (((float) videoHeight / (float) videoWidth) * lp.width);
                if (lp.height > screenHeight) {
                    lp.height = screenHeight;
                    lp.width = (int) (((float) videoWidth / (float) videoHeight) * lp.height);
                }
            }
            // With the 843x1500 example, ratioW = 843/1080 ≈ 0.78 and ratioH = 1500/1920 ≈ 0.78.
            // They differ only by int truncation.
            ratioW = (float)lp.width/videoWidth;
            ratioH = (float)lp.height/videoHeight;
            mVideoView.setLayoutParams(lp);
            // The overlay gets the same LayoutParams instance, so its rectangle is measured in the
            // same displayed pixel space as the video.
            viewOverlay.setLayoutParams(lp);
            mVideoView.seekTo(0);
        });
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
        User userInfo = HiManager.getBean(InfoCache.class).getUserInfo();
        if (userInfo == null) {
            ActivityUtil.launchLoginActivity();
        } else {
            if (TextUtils.equals(btnCommit.getText().toString(), "保存到本地")) {
                // Membership end time as a millisecond timestamp, compared with the current time
                // below.
                long time = StringUtil.timeToStamp(userInfo.getUser_end_time());
//              未放行、还有广告次数且会员已到期时，先看广告再保存
                int page_num = HiManager.getBean(SharedPrefManager.class).getIntByKey("ad_all_num",10);
                // Example: isAllow false, a count of 10 and an end time already past shows the ad
                // dialog with code 1003 and returns without copying. If any one condition fails,
                // the copy happens now.
                if (!PhoApplication.isAllow && page_num >0  && time  <= System.currentTimeMillis()) {
                    showADDialog(mActivity,1003);
                    return;
                }
                // Cleared before copying, so the next save is checked against the gate again.
                PhoApplication.isAllow = false;
                FileUtils.copyFile(getContext(), outPath + outName, FileUtils.getCameraDirectory(), outName);
                Util.showToastTip("已保存到系统相册");
            } else {
                // Playback is paused before the FFmpeg run starts.
                pauseVideo();
                openProgressDialog();
                outName = "size" + System.currentTimeMillis() + ".mp4";
                // The rectangle is in overlay pixels. CmdUtil receives it together with ratioW and
                // ratioH.
                Rect rect = viewOverlay.getFrameRect();
                String[] cmd = CmdUtil.cutSizeVideo(path, outPath + outName,rect,ratioW,ratioH);
                RxFFmpegInvoke.getInstance().runCommandRxJava(cmd).subscribe(mSubscriber = new RxFFmpegSubscriber() {

                    @Override
                    public void onFinish() {
                        if (mProgressDialog != null) mProgressDialog.cancel();
                        showDialog("处理成功");
                        btnCommit.setText("保存到本地");
                        mVideoView.setVideoPath(outPath + outName);
                        mVideoView.requestFocus();
                    }

                    @Override
                    public void onProgress(int progress, long progressTime) {
                        if (mProgressDialog != null) {
                            mProgressDialog.setProgress(progress);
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
    @Override
    public void handlerVideo(int actionId) {
        // The base handling runs first; only code 1003, the one passed to showADDialog above,
        // triggers the copy and clears the flag.
        super.handlerVideo(actionId);
        if (actionId == 1003) {
            FileUtils.copyFile(getContext(), outPath + outName, FileUtils.getCameraDirectory(), outName);
            Util.showToastTip("已保存到系统相册");
            PhoApplication.isAllow = false;
        }
    }
}
