/*
 * Joins several videos into one with FFmpeg's concat list input. On commit it writes every input
 * path into a text list file and runs the command that reads that list. On success it shows the
 * merged file in the player and switches the button to the save label, so the next tap copies the
 * file to the camera directory. The button text is the only state that chooses between joining and
 * saving, and outName links the two steps. No video is loaded until a join succeeds, and a failure
 * hides the player and shows a tip view instead.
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

public class VideoConcatPage extends HiVideoPage {


    @Bind(R.id.video_view)
    RelativeLayout mLinearVideo;
    @Bind(R.id.icon_video_play)
    ImageView mPlayView;
    @Bind(R.id.video_loader)
    ZVideoView mVideoView;
    @Bind(R.id.btn_commit)
    TextView btnCommit;
    /**
     * Replaced by the bundle's "path" list in createContentView; a missing key makes it null, and
     * the loop in onViewClicked needs a non-null list.
     */
    ArrayList<String> pathList = new ArrayList<>();
    @Bind(R.id.tipTextView)
    TextView tipTextView;

    String outName = "";
    String outPath = FileUtils.getCamCacheDirectory();

    public VideoConcatPage(Activity activity) {
        super(activity);

    }

    @Override
    protected View createContentView() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.frame_video_cancat, null);
        ButterKnife.bind(this, view);
        pathList = mBundle.getStringArrayList("path");
        // Listener setup is posted to the global handler, so it runs in a later message rather
        // than during view creation. Nothing is loaded into the player before a join finishes, so
        // the listeners are in place by then.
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
        mPlayView.setImageResource(isPlaying ? R.drawable.ic_video_pause_black : R.drawable.ic_video_play_black);
    }

    private void playVideoOrPause() {
        if (mVideoView.isPlaying()) {
            mVideoView.pause();
        } else {
            mVideoView.start();
        }
        setPlayPauseViewIcon(mVideoView.isPlaying());
    }

    private void videoPrepared(MediaPlayer mp) {
        // Rewinds each newly prepared source, here the merged output loaded in onFinish.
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
        if (HiManager.getBean(InfoCache.class).getUserInfo() == null) {
            ActivityUtil.launchLoginActivity();
        } else {
            if (TextUtils.equals(btnCommit.getText().toString(), "保存到本地")) {
                FileUtils.copyFile(getContext(), outPath + outName, FileUtils.getCameraDirectory(), outName);
                Util.showToastTip("已保存到系统相册");
            } else {
                // Resets the label to join mode before the run, so a cancelled or failed join
                // leaves the button ready to start another join.
                btnCommit.setText("合成视频");
                openProgressDialog();
                outName = "concat" + System.currentTimeMillis() + ".mp4";
                // The list file goes in the file cache, while the merged video goes in outPath.
                String fileCache = FileUtils.getFileCacheDirectory();
                String fileText = "";
                // For pathList [/a/x.mp4, /b/it's.mp4] the text has two lines, file '/a/x.mp4' and
                // file '/b/it'\''s.mp4', each ending in a newline.
                for (String path : pathList) {
                    // 单引号需按 ffmpeg concat 列表规则转义
                    fileText += "file '" + path.replace("'", "'\\''") + "'\n";
                }
                // The same list file name is used on every run, so each join replaces the previous
                // list.
                FileUtils.writeTxtToFile(fileText, fileCache, "fileText.txt");
                // The list path and the output path are both built by plain concatenation, so both
                // directory strings need a trailing separator.
                String[] cmd = CmdUtil.concatPathVideo(fileCache + "fileText.txt",outPath + outName);
                RxFFmpegInvoke.getInstance().runCommandRxJava(cmd).subscribe(mSubscriber = new RxFFmpegSubscriber() {

                    @Override
                    public void onFinish() {
                        if (mProgressDialog != null) mProgressDialog.cancel();
                        showDialog("处理成功");
                        // Success swaps the tip view for the player; onError does the reverse, and
                        // onCancel leaves visibility unchanged.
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
                        mLinearVideo.setVisibility(View.GONE);
                        tipTextView.setVisibility(View.VISIBLE);
                        if (mProgressDialog != null) mProgressDialog.cancel();
                        showDialog("出错了 onError：" + message);
                    }
                });
            }
        }
    }
}
