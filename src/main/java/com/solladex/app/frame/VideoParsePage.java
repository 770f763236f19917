/*
 * Lets a logged-in user paste or accept a clipboard video link, resolves it through the parseVideo
 * backend call, previews the returned video and downloads it. A link reaches handlerParseAction
 * either from the collect button or from the clipboard dialog that onResume offers.
 * handlerParseAction checks login, extracts the URL and calls parseVideo. A successful parse
 * reveals the player and the commit button, and that button either shows an ad dialog or starts
 * downLoadFile. Below Android Q downloads go through OkHttp with a progress dialog, and from Q on
 * they go through the system DownloadManager.
 */
package com.solladex.app.frame;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.AppCompatEditText;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.solladex.app.HiVideoPage;
import com.solladex.app.PhoApplication;
import com.solladex.app.R;
import com.solladex.app.login.LoginFrame;
import com.solladex.app.util.ActivityUtil;
import com.solladex.app.util.Util;
import com.solladex.base.HiManager;
import com.solladex.base.cache.InfoCache;
import com.solladex.base.entity.ChannelInfo;
import com.solladex.base.entity.ParseInfo;
import com.solladex.base.entity.User;
import com.solladex.base.http.CommonMethods;
import com.solladex.base.http.subscribers.LoadingSubscriber;
import com.solladex.base.http.subscribers.SubscriberOnNextListener;
import com.solladex.base.manager.SharedPrefManager;
import com.solladex.base.util.CallBackUtil;
import com.solladex.base.util.FileUtils;
import com.solladex.base.util.OkhttpUtil;
import com.solladex.base.util.StringUtil;

import java.io.File;

import okhttp3.Call;

public class VideoParsePage extends HiVideoPage {


    @Bind(R.id.video_loader)
    VideoView mVideoView;

    @Bind(R.id.icon_video_play)
    ImageView mPlayView;

    @Bind(R.id.content)
    AppCompatEditText contentView;

    @Bind(R.id.tip_view)
    LinearLayout tipView;

    @Bind(R.id.video_view)
    RelativeLayout videoView;
    @Bind(R.id.tipTextView)
    TextView tipTextView;
    @Bind(R.id.btn_commit)
    TextView btnCommit;

    String content;

    public VideoParsePage(Activity activity) {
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
        View pageView = LayoutInflater.from(getContext()).inflate(R.layout.frame_video_douyin, null);
        ButterKnife.bind(this, pageView);
        return pageView;
    }

    public void onResume() {
        // The clipboard is read in a posted runnable, after the current resume work. The dialog
        // appears only when the clipboard is non-empty and Util.getCompleteUrl finds a non-empty
        // URL in it.
        contentView.post(new Runnable() {
            @Override
            public void run() {
                String pasteStr = Util.paste(getContext());
                if (!TextUtils.isEmpty(pasteStr) && !TextUtils.isEmpty(Util.getCompleteUrl(pasteStr))) {
                    showTextDialog(pasteStr);
                }
            }
        });

    }

    @OnClick({R.id.collectBtn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.collectBtn: {
                // An empty input stops here with a toast asking for a video link. Any other text
                // goes on to the login check and URL extraction.
                if (TextUtils.isEmpty(contentView.getText().toString())) {
                    Util.showToastTip("请输入视频链接");
                    return;
                }
                handlerParseAction();
                break;
            }

        }
    }

    private void parseVideo(String url) {
        // LoadingSubscriber wraps the listener, so only the success path is handled here. The URL
        // is passed as the second argument.
        HiManager.getBean(CommonMethods.class).parseVideo(new LoadingSubscriber<>(new SubscriberOnNextListener<ParseInfo>() {
            @Override
            public void onNext(ParseInfo info) {
                // On success the tip panel gives way to the player and commit button, and the
                // returned video URL is loaded. The player listeners are registered again, and
                // each set call replaces the listener from an earlier parse.
                tipView.setVisibility(View.GONE);
                Util.showToastTip("视频正在缓冲，请稍等下~");
                videoView.setVisibility(View.VISIBLE);
                btnCommit.setVisibility(View.VISIBLE);

                mVideoView.setVideoPath(info.getVideo_url());
                setUpListeners();
                // The click handler captures this parse's info, so the commit button downloads the
                // most recently parsed video.
                btnCommit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // getUserInfo is dereferenced at once. This path relies on
                        // handlerParseAction having required a logged-in user before parsing.
                        User userInfo = HiManager.getBean(InfoCache.class).getUserInfo();
                        ChannelInfo channelInfo = HiManager.getBean(InfoCache.class).getChannelInfo();
                        long userEndTime = StringUtil.timeToStamp(userInfo.getUser_end_time());
                        // ad_all_num defaults to 10 when the preference is absent.
                        int allNum = HiManager.getBean(SharedPrefManager.class).getIntByKey("ad_all_num", 10);
                        // The ad dialog (request code 1009) is shown only when all four conditions
                        // hold: the allow flag is off, ad_all_num is positive, channel info is
                        // missing or its open_pay is not 0, and the user's end time is now or
                        // past. Example: with the flag off, ad_all_num 10, no channel info and an
                        // end time a day ago, the ad dialog shows. With ad_all_num 0 the file
                        // downloads directly.
                        if (!PhoApplication.isAllow
                                && allNum > 0
                                && (channelInfo == null || channelInfo.getOpen_pay() != 0)
                                && userEndTime <= System.currentTimeMillis()) {
                            showADDialog(mActivity, 1009);
                        } else {
                            downLoadFile(info.getVideo_url());
                        }
                    }
                });

            }
        }), url);
    }

    private void setUpListeners() {
        // Preparation scales the video to fit and seeks to 0, which shows the first frame without
        // starting playback. Playback starts only from the play button.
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
        // The icon follows the state read back from the view after the call, not the intended
        // state.
        setPlayPauseViewIcon(mVideoView.isPlaying());
    }

    private void videoPrepared() {
        mVideoView.seekTo(0);
    }

    /**
     * Does nothing when the video isn't playing. It stops playback before the pre-Q download.
     */
    private void pauseVideo() {
        if (mVideoView.isPlaying()) {
            mVideoView.pause();
            setPlayPauseViewIcon(mVideoView.isPlaying());
        }
    }

    private void downLoadFile(String urlStr) {
        // The output name is the current millisecond timestamp plus .mp4, for example
        // <millis>.mp4.
        String outName = System.currentTimeMillis() + ".mp4";
        // Below Android Q (API 29) OkHttp fetches the file into FileUtils.getCameraDirectory()
        // while a progress dialog shows. From Q on, the system DownloadManager writes it to the
        // public DCIM directory and reports completion by notification, with no progress dialog.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            pauseVideo();
            openProgressDialog();
            OkhttpUtil.okHttpDownloadFile(urlStr, new CallBackUtil.CallBackFile(FileUtils.getCameraDirectory(), outName) {
                @Override
                public void onFailure(Call call, Exception e) {
                    if (mProgressDialog != null) {
                        mProgressDialog.cancel();
                    }
                    Util.showToastTip("下载失败");
                }

                @Override
                public void onProgress(float progress, long total) {
                    if (mProgressDialog != null) {
                        mProgressDialog.setProgress((int) progress);
                        long endTime = System.currentTimeMillis();
                        // Elapsed time uses startTime inherited from HiVideoPage. For example,
                        // 65,000 ms since start gives 65 seconds passed to convertSecondsToTime.
                        String time = Util.convertSecondsToTime((endTime - startTime) / 1000);
                        mProgressDialog.setMessage("耗时" + time + "秒");
                        // Clearing the allow flag sends the next commit click through the ad check
                        // again.
                        PhoApplication.isAllow = false;
                    }
                }

                @Override
                public void onResponse(File response) {
                    if (mProgressDialog != null) {
                        mProgressDialog.cancel();
                    }
                    // The full path of the downloaded file in the camera directory is passed to
                    // FileUtils.copyFile before the success toast.
                    FileUtils.copyFile(getContext(), FileUtils.getCameraDirectory() + outName, "", "");
                    Util.showToastTip("下载成功");
                }
            });
        } else {
            DownloadManager downloadManager = (DownloadManager) getContext().getSystemService(Context.DOWNLOAD_SERVICE);
            DownloadManager.Request request = new DownloadManager.Request(Uri.parse(urlStr));
            request.setDescription("下载");
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
            request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DCIM, outName);
            downloadManager.enqueue(request);
            Util.showToastTip("下载中，请到相册查看");
        }

    }

    /**
     * Shows the clipboard text. Confirm writes the text into the input and runs the same login
     * check and parse as the collect button, and cancel only dismisses.
     */
    public void showTextDialog(final String content) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setTitle("要提取剪贴板中的视频链接吗？");
        builder.setMessage(content);
        builder.setNegativeButton(getResources().getString(R.string.back_up), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setPositiveButton(getResources().getString(R.string.confirm), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                contentView.setText(content);
                handlerParseAction();
                dialog.dismiss();
            }
        });
        builder.show();
    }

    /**
     * A user who isn't logged in gets a toast and the login screen, and nothing is parsed.
     * Otherwise the URL extracted from the input text goes to parseVideo.
     */
    private void handlerParseAction() {
        if (HiManager.getBean(InfoCache.class).getUserInfo() == null) {
            Util.showToastTip("请先登录");
            ActivityUtil.launchActivity(getContext(), LoginFrame.class);
            return;
        }
        parseVideo(Util.getCompleteUrl(contentView.getText().toString()));
    }

}
