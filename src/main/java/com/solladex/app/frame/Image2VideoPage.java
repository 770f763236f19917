/*
 * Turns the image paths passed in the bundle under "path" into an MP4 slideshow and lets the user
 * preview and save it. The commit button doubles as a state flag. The first press, by a logged-in
 * user, writes an ffmpeg concat list that gives each image 3 seconds, runs it through
 * RxFFmpegInvoke and shows progress. onFinish loads the result into the ZVideoView and relabels
 * the button, so the next press copies the file to the camera directory. The play icon pauses or
 * resumes playback, and its image follows the player state.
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
import com.solladex.base.GlobalHandler;
import com.solladex.base.HiManager;
import com.solladex.base.cache.InfoCache;
import com.solladex.base.util.FileUtils;

import io.microshow.rxffmpeg.RxFFmpegInvoke;
import io.microshow.rxffmpeg.RxFFmpegSubscriber;

import java.util.ArrayList;

public class Image2VideoPage extends HiVideoPage {


    @Bind(R.id.video_view)
    RelativeLayout mLinearVideo;
    @Bind(R.id.video_loader)
    ZVideoView mVideoView;
    @Bind(R.id.icon_video_play)
    ImageView mPlayView;
    /**
     * Replaced in createContentView by the bundle's list. The synthesis in onViewClicked reads its
     * last element, so it must be non-empty by the time commit is pressed.
     */
    ArrayList<String> pathList = new ArrayList<>();
    @Bind(R.id.btn_commit)
    TextView btnCommit;
    @Bind(R.id.tipTextView)
    TextView tipTextView;

    public Image2VideoPage(Activity act) {
        super(act);
    }

    @Override
    protected boolean isNeedLoadTask() {
        return false;
    }

    @Override
    protected View createContentView() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.frame_video_cancat, null);
        ButterKnife.bind(this, view);
        pathList = mBundle.getStringArrayList("path");
        // Listener setup is posted to the GlobalHandler, so it runs in a later message instead of
        // inline while the content view is built.
        HiManager.getBean(GlobalHandler.class).post(new Runnable() {
            @Override
            public void run() {

                setUpListeners();

            }
        });
        return view;
    }

    private void setUpListeners() {

        mVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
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


        // The icon is set from isPlaying read after start or pause, so it shows the player's
        // resulting state rather than the branch taken.
        if (mVideoView.isPlaying()) {
            mVideoView.pause();

        } else {

            mVideoView.start();
        }

        setPlayPauseViewIcon(mVideoView.isPlaying());


    }


    /**
     * Prepare only rewinds to the start; playback begins when the user taps the play icon.
     */
    private void videoPrepared(MediaPlayer mp) {


        mVideoView.seekTo(0);
    }


    @Override
    protected boolean isShowEmptyView() {
        return false;
    }

    @Override
    protected void loadingMoreItemTask() {

    }

    @Override
    protected void loadingTask() {

    }

    /**
     * outName is set anew on each synthesis. outPath + outName is the single output path that is
     * written, played and later saved, so saving depends on a run that has finished.
     */
    String outName = "";
    String outPath = FileUtils.getCamCacheDirectory();

    @OnClick(R.id.btn_commit)
    public void onViewClicked() {
        if (HiManager.getBean(InfoCache.class).getUserInfo() == null) {//判断是否登陆
            ActivityUtil.launchLoginActivity();
        } else {
            // The label "保存到本地" is set only in onFinish, so this branch is reached only after a
            // successful synthesis. Any other label starts a new synthesis.
            if (TextUtils.equals(btnCommit.getText().toString(), "保存到本地")) {
                FileUtils.copyFile(getContext(), outPath + outName, FileUtils.getCameraDirectory(), outName);
                Util.showToastTip("已保存到系统相册");
            } else {
                btnCommit.setText("合成视频");
                //每个图片的播放时间为3秒
                {
                    openProgressDialog();
                    // The timestamp makes each run's file name distinct, so earlier outputs in the
                    // cache directory are not overwritten.
                    outName = "concat" + System.currentTimeMillis() + ".mp4";
                    String path = FileUtils.getFileCacheDirectory();
                    String fileText = "";
                    // For each image there is a file line followed by "duration 3", and then the
                    // last image is listed once more. For example, a.jpg and b.jpg give: file
                    // 'a.jpg', duration 3, file 'b.jpg', duration 3, file 'b.jpg'.
                    for (String imgPath : pathList) {
                        fileText = fileText + "file '" + imgPath + "'\n";
                        fileText = fileText + "duration 3\n";
                    }
                    String lastPic = pathList.get(pathList.size() - 1);
                    fileText = fileText + "file '" + lastPic + "'\n";
                    FileUtils.writeTxtToFile(fileText, path, "fileText.txt");
                    String cmd[] = CmdUtil.concatImage2Video(path + "fileText.txt", outPath + outName);
                    RxFFmpegInvoke.getInstance().runCommandRxJava(cmd).subscribe(mSubscriber = new RxFFmpegSubscriber() {
                        @Override
                        public void onFinish() {
                            if (mProgressDialog != null) {
                                mProgressDialog.cancel();

                            }
                            showDialog("处理成功");
                            mLinearVideo.setVisibility(View.VISIBLE);
                            tipTextView.setVisibility(View.GONE);
                            btnCommit.setText("保存到本地");
                            mVideoView.setVideoPath(outPath + outName);
                            mVideoView.requestFocus();
                        }

                        @Override
                        public void onProgress(int progress, long progressTime) {
                            if (mProgressDialog != null) {
                                mProgressDialog.setProgress(progress);
                                long time = System.currentTimeMillis();
                                // The elapsed time is the milliseconds since startTime divided by
                                // 1000 with integer division: 125400 ms becomes 125 seconds before
                                // being formatted.
                                String consuming = Util.convertSecondsToTime((time - startTime) / 1000);
                                mProgressDialog.setMessage("耗时" + consuming + "秒");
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
                            // On error the player is hidden and the tip shown again. The label
                            // stays "合成视频", so the next press retries.
                            mLinearVideo.setVisibility(View.GONE);
                            tipTextView.setVisibility(View.VISIBLE);
                            if (mProgressDialog != null) {
                                mProgressDialog.cancel();

                            }
                            showDialog("出错了 onError：" + message);
                        }
                    });
                }
            }
        }

    }
}
