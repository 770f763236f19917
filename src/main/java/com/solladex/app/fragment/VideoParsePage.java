/*
 * A page that takes a video link from the user or the clipboard, asks the server to resolve it,
 * previews the result in a dialog and downloads it; it also opens local video tools on a picked
 * file. Clicks arrive at onViewClicked, and the link path runs parseVideo, then showVideoDialog,
 * then showADAndDownLoad. That method either shows an ad dialog or calls downLoadFile, and
 * handlerVideo resumes the download afterwards through the shared videoUrl field. The tool buttons
 * ask for storage permission and open a picker with a request code, which onActivityResult maps to
 * the tool screen along with the first picked path. The static PhoApplication.isAllow flag and the
 * stored ad_all_num count decide whether an ad is required before a download.
 */
package com.solladex.app.fragment;

import android.Manifest;
import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.AppCompatEditText;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.solladex.app.HiVideoPage;
import com.solladex.app.PhoApplication;
import com.solladex.app.R;
import com.solladex.app.frame.MyProductFrame;
import com.solladex.app.frame.VideoCutSizeFrame;
import com.solladex.app.frame.VideoFormatFrame;
import com.solladex.app.frame.VideoMP3Frame;
import com.solladex.app.frame.VideoReverseFrame;
import com.solladex.app.login.LoginFrame;
import com.solladex.app.util.ActivityUtil;
import com.solladex.app.util.Util;
import com.solladex.base.HiManager;
import com.solladex.base.cache.InfoCache;
import com.solladex.base.entity.Banner;
import com.solladex.base.entity.ChannelInfo;
import com.solladex.base.entity.ParseInfo;
import com.solladex.base.entity.User;
import com.solladex.base.http.CommonMethods;
import com.solladex.base.http.subscribers.LoadingSubscriber;
import com.solladex.base.http.subscribers.NoLoadingSubscriber;
import com.solladex.base.http.subscribers.SubscriberOnNextListener;
import com.solladex.base.manager.SharedPrefManager;
import com.solladex.base.util.CallBackUtil;
import com.solladex.base.util.FileUtils;
import com.solladex.base.util.OkhttpUtil;
import com.solladex.base.util.StringUtil;
import com.solladex.ui.base.permission.PermissionActivity;
import com.solladex.ui.custom.banner.MBannerView;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.socks.library.KLog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * @title: mp4解析主页
 */
public class VideoParsePage extends HiVideoPage {
    String content;
    @Bind(R.id.content)
    AppCompatEditText contentView;
    @Bind(R.id.banner)
    MBannerView bannerView;
    @Bind(R.id.my_game)
    ImageView myGame;
    /**
     * Replaced by each picker result in onActivityResult; only its first item is ever read.
     */
    public List<LocalMedia> selectList = new ArrayList<>();
    @Bind(R.id.my_ad)
    TextView myAd;
    /**
     * Path of the first picked file. When a picker result has no items, the earlier value is
     * passed on, which is the empty string before any pick.
     */
    String localPath = "";
    /**
     * Makes loadInsertAD run on the first createContentView call only, even if the view is created
     * again later.
     */
    private boolean isFirst = true;
    /**
     * Set in showVideoDialog and read in handlerVideo, so the download that follows an ad uses the
     * link of the last preview dialog.
     */
    private String videoUrl = "";

    public VideoParsePage(Activity activity) {
        super(activity);
    }

    @Override
    protected View createContentView() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.fragment_video_parse, null);
        // Fills the @Bind fields through the generated binder; every later use of contentView,
        // bannerView or myAd depends on this having run first.
        ButterKnife.bind(this, view);
        if (isFirst) {
            loadInsertAD();
            isFirst = false;
        }
        return view;
    }

    @Override
    protected void loadingTask() {
        // Fetches banners without a loading indicator; the list goes to initBannerData, which
        // hides the banner when the list is empty.
        HiManager.getBean(CommonMethods.class)
                .getBanner(new NoLoadingSubscriber<>(new SubscriberOnNextListener<List<Banner>>() {
                    @Override
                    public void onNext(List<Banner> list) {
                        initBannerData(list);
                    }
                }));
    }

    @Override
    protected boolean isNeedLoadTask() {
        return true;
    }

    @Override
    protected boolean isShowEmptyView() {
        return false;
    }

    @Override
    protected void loadingMoreItemTask() {

    }

    /**
     * Last clipboard text offered in the dialog, kept so that the same clip is not offered again
     * on every resume.
     */
    private String contentText = "";

    public void onResume() {
        // Posting to contentView defers the clipboard check until the view's message queue runs,
        // on the UI thread.
        contentView.post(new Runnable() {
            @Override
            public void run() {
                KLog.i("-1------" + contentText);
                KLog.i("-1------" + Util.paste(getContext()));

                // An empty clipboard offers nothing, and text equal to the last offer is skipped.
                // Example: copying link A shows the dialog once; resuming again with A still
                // copied shows nothing until a different text is copied.
                if(TextUtils.isEmpty(Util.paste(getContext()))){
                    return;
                }
                if (contentText.equals(Util.paste(getContext()))) {

                    return;
                }
                contentText = Util.paste(getContext());
                if (!TextUtils.isEmpty(contentText)) {
                    showTextDialog(contentText);
                }
            }
        });
        // The label shows 10 minus the stored ad_all_num, which defaults to 10. An unset value
        // shows 0 / 10, and a stored 7 shows 3 / 10.
        int ad_all_num = 10 - HiManager.getBean(SharedPrefManager.class).getIntByKey("ad_all_num", 10);
        myAd.setText("提取( " + ad_all_num + " / 10 )免广告");
    }

    //采集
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
                // The clip is put into the edit field before the login check, so the text is still
                // there when the user comes back from the login screen.
                contentView.setText(content);
                if (HiManager.getBean(InfoCache.class).getUserInfo() == null) {
                    Util.showToastTip("请先登录");
                    ActivityUtil.launchActivity(getContext(), LoginFrame.class);
                    return;
                }
                parseVideo(contentView.getText().toString());
                dialog.dismiss();
            }
        });
        builder.show();
    }

    @OnClick({R.id.my_game, R.id.collectBtn, R.id.main_mp3, R.id.main_video, R.id.main_video_format, R.id.main_trimmer, R.id.my_product})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.collectBtn:
                // Parsing needs non-empty text and a logged-in user; otherwise a toast is shown,
                // and a missing user is also sent to the login screen.
                if (TextUtils.isEmpty(contentView.getText().toString())) {
                    Util.showToastTip("请输入视频链接");
                    return;
                }
                if (HiManager.getBean(InfoCache.class).getUserInfo() == null) {
                    Util.showToastTip("请先登录");
                    ActivityUtil.launchActivity(getContext(), LoginFrame.class);
                    return;
                }
                parseVideo(contentView.getText().toString());
                // Runs right after the asynchronous request is issued, so isAllow is already false
                // when the result comes back and showADAndDownLoad checks it.
                PhoApplication.isAllow = false;
                break;
            // Each tool button asks for storage read and write permission. Only the granted
            // callback opens the video picker, using that tool's request code, which
            // onActivityResult later matches.
            case R.id.main_video_format:
                ((PermissionActivity) mActivity).checkPermission(new PermissionActivity.CheckPermListener() {
                    @Override
                    public void superPermission() {
                        Util.chooseVideo(mActivity, VIDEO_FORMAT_REQUEST);
                    }
                }, R.string.perm_storage, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);

                break;
            case R.id.main_video:
                ((PermissionActivity) mActivity).checkPermission(new PermissionActivity.CheckPermListener() {
                    @Override
                    public void superPermission() {
                        Util.chooseVideo(mActivity, VIDEO_MP4_REQUEST);
                    }
                }, R.string.perm_storage, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                break;
            case R.id.main_mp3:
                ((PermissionActivity) mActivity).checkPermission(new PermissionActivity.CheckPermListener() {
                    @Override
                    public void superPermission() {
                        Util.chooseVideo(mActivity, VIDEO_MP3_REQUEST);
                    }
                }, R.string.perm_storage, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                break;
            case R.id.main_trimmer:
                ((PermissionActivity) mActivity).checkPermission(new PermissionActivity.CheckPermListener() {
                    @Override
                    public void superPermission() {
                        Util.chooseVideo(mActivity, VIDEO_CUT_SIZE_REQUEST);
                    }
                }, R.string.perm_storage, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                break;
            // Runs the same storage check, but opens the product screen directly without going
            // through the picker.
            case R.id.my_product:
                ((PermissionActivity) mActivity).checkPermission(new PermissionActivity.CheckPermListener() {
                    @Override
                    public void superPermission() {
                        ActivityUtil.launchActivity(getContext(), MyProductFrame.class);
                    }
                }, R.string.perm_storage, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                break;
            default:
                break;
        }
    }

    //视频提取
    private void parseVideo(String url) {
        HiManager.getBean(CommonMethods.class)
                .parseVideo(new LoadingSubscriber<>(new SubscriberOnNextListener<ParseInfo>() {
                    @Override
                    public void onNext(ParseInfo info) {

                        Util.showToastTip("视频正在缓冲，请稍等下~");
                        showVideoDialog(info);
                    }
                }), url);
    }

    /**
     * Both belong to the most recent preview dialog: each showVideoDialog call replaces them, and
     * the playback helpers below act on whichever pair is current.
     */
    ImageView mPlayView;
    VideoView mVideoView;

    //展示缓冲数据弹窗
    protected void showVideoDialog(final ParseInfo info) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_video_view, null);
        videoUrl = info.getVideo_url();
        mVideoView = view.findViewById(R.id.video_loader);
        mVideoView.setVideoPath(info.getVideo_url());
        mPlayView = view.findViewById(R.id.icon_video_play);
        setUpListeners();
        // The buttons get null listeners at build time. The real listeners are set in onShow,
        // because AlertDialog buttons exist only once the dialog is shown, and setting them
        // directly means the dialog closes only through the explicit dismiss calls.
        final AlertDialog mDialog = new AlertDialog.Builder(mActivity)
                .setView(view)
                .setPositiveButton("下载", null)
                .setNegativeButton("取消", null)
                .create();
        mDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                Button btnPositive = mDialog.getButton(AlertDialog.BUTTON_POSITIVE);
                Button btnNegative = mDialog.getButton(AlertDialog.BUTTON_NEGATIVE);
                btnPositive.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        String[] perms = {Manifest.permission.READ_EXTERNAL_STORAGE,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE};
                        ((PermissionActivity) mActivity).checkPermission(new PermissionActivity.CheckPermListener() {
                            @Override
                            public void superPermission() {
                                showADAndDownLoad(info.getVideo_url());
                            }
                        }, R.string.perm_storage, perms);
                        // The dialog closes as soon as the permission check is started; it does
                        // not wait for the permission result or for the download.
                        mDialog.dismiss();
                    }
                });

                btnNegative.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mDialog.dismiss();
                    }
                });
            }
        });
        mDialog.show();
    }

    private void setUpListeners() {
        // Must run after mVideoView and mPlayView are assigned. Once the video is prepared it is
        // scaled to fit and sought to the start; on completion the icon goes back to play.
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
            public void onClick(View view) {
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
        // The icon is set from isPlaying read after start or pause, so it shows the state the view
        // reports rather than an assumed one.
        if (mVideoView.isPlaying()) {
            mVideoView.pause();
        } else {
            mVideoView.start();
        }
        setPlayPauseViewIcon(mVideoView.isPlaying());
    }

    private void videoPrepared() {
        // Playback does not begin here; only a tap on the play view calls start.
        mVideoView.seekTo(0);
    }

    //暂停缓冲
    private void pauseVideo() {
        // Called before an in-app download; does nothing when the preview is not playing.
        if (mVideoView.isPlaying()) {
            mVideoView.pause();
            setPlayPauseViewIcon(mVideoView.isPlaying());
        }

    }

    private void showADAndDownLoad(final String url) {
        // Reached only after the login checks in onViewClicked or showTextDialog, because userInfo
        // is used without a null check.
        User userInfo = HiManager.getBean(InfoCache.class).getUserInfo();
        ChannelInfo channelInfo = HiManager.getBean(InfoCache.class).getChannelInfo();
        long stime = StringUtil.timeToStamp(userInfo.getUser_end_time());
        int ad_all_num = HiManager.getBean(SharedPrefManager.class).getIntByKey("ad_all_num", 10);
        // The ad is shown and the download skipped only when every condition holds: isAllow is
        // false, ad_all_num (default 10) is above 0, the channel info is missing or its open_pay
        // is not 0, and the membership end time is not later than now. Example: isAllow false,
        // count 10, no channel info and an end time in the past lead to showADDialog with 1000,
        // the value handlerVideo checks.
        if ((!PhoApplication.isAllow && ad_all_num > 0 && (channelInfo == null || channelInfo.getOpen_pay() != 0) && stime <= System.currentTimeMillis())) {
            showADDialog(mActivity, 1000);
            return;
        }
        PhoApplication.isAllow = false;
        downLoadFile(url);

    }


    //下载
    private void downLoadFile(String url) {
        // The file is named by the current milliseconds plus .mp4. Below API 29 (Q) it is
        // downloaded with OkHttp into the camera directory and then passed to FileUtils.copyFile.
        // From API 29 on, the system DownloadManager saves it into the public DCIM folder and
        // notifies on completion.
        String videoName = System.currentTimeMillis() + ".mp4";
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.Q) {
            //小于29
            pauseVideo();
            // The preview is paused and a progress dialog opened before the request, so the
            // callbacks below can update or cancel that dialog.
            openProgressDialog();
            OkhttpUtil.okHttpDownloadFile(url, new CallBackUtil.CallBackFile(FileUtils.getCameraDirectory(), videoName) {
                @Override
                public void onFailure(Call call, Exception e) {
                    if (null != mProgressDialog) {
                        mProgressDialog.cancel();
                    }
                    Util.showToastTip("下载失败");
                }

                @Override
                public void onProgress(float progress, long total) {
                    if (null != mProgressDialog) {
                        mProgressDialog.setProgress((int) progress);
                        // startTime and mProgressDialog are not declared in this class, so they
                        // come from the superclass chain. The message shows the time elapsed since
                        // startTime.
                        String time = Util.convertSecondsToTime((System.currentTimeMillis() - startTime) / 1000);
                        mProgressDialog.setMessage("耗时" + time + "秒");
                        // isAllow is set false on every progress tick, so it stays false for the
                        // whole download.
                        PhoApplication.isAllow = false;
                    }
                }

                @Override
                public void onResponse(File file) {
                    if (null != mProgressDialog) {
                        mProgressDialog.cancel();
                    }
                    // The path must be the camera directory plus videoName, matching what was
                    // passed to CallBackFile above.
                    FileUtils.copyFile(getContext(), FileUtils.getCameraDirectory() + videoName, "", "");
                    Util.showToastTip("下载成功");
                }
            });
        } else {
            DownloadManager downloadManager = (DownloadManager) getContext().getSystemService(Context.DOWNLOAD_SERVICE);
            DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
            request.setDescription("下载");
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
            request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DCIM, videoName);
            downloadManager.enqueue(request);
            // enqueue returns immediately, so this toast reports only that the download was
            // queued, not that it finished.
            Util.showToastTip("下载中，请到相册查看");
        }
    }

    /**
     * Request codes for the video picker. Each tool button passes one and onActivityResult routes
     * by it, so the four must stay distinct.
     */
    private static final int VIDEO_MP4_REQUEST = 10024;
    private static final int VIDEO_MP3_REQUEST = 10025;
    private static final int VIDEO_CUT_SIZE_REQUEST = 10014;
    private static final int VIDEO_FORMAT_REQUEST = 10026;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A null Intent ends handling here, for example when a pick is cancelled.
        if (data == null) {
            return;
        }

        switch (requestCode) {
            // Each case takes the first picked item's path into localPath and opens the matching
            // tool screen with it under the key path. An empty selection still opens that screen
            // with the previous localPath.
            case VIDEO_MP4_REQUEST:
                selectList = PictureSelector.obtainMultipleResult(data);
                if (selectList != null && selectList.size() > 0) {
                    localPath = selectList.get(0).getPath();
                }
                Bundle bundle = new Bundle();
                bundle.putString("path", localPath);
                ActivityUtil.launchActivity(getContext(), VideoReverseFrame.class, bundle);

                break;
            case VIDEO_MP3_REQUEST:
                selectList = PictureSelector.obtainMultipleResult(data);
                if (selectList != null && selectList.size() > 0) {
                    localPath = selectList.get(0).getPath();
                }
                Bundle mp3Bundle = new Bundle();
                mp3Bundle.putString("path", localPath);
                ActivityUtil.launchActivity(getContext(), VideoMP3Frame.class, mp3Bundle);
                break;
            case VIDEO_CUT_SIZE_REQUEST:
                selectList = PictureSelector.obtainMultipleResult(data);
                if (selectList != null && selectList.size() > 0) {
                    localPath = selectList.get(0).getPath();
                }
                Bundle cutSizeBundle = new Bundle();
                cutSizeBundle.putString("path", localPath);
                ActivityUtil.launchActivity(getContext(), VideoCutSizeFrame.class, cutSizeBundle);
                break;
            case VIDEO_FORMAT_REQUEST:
                selectList = PictureSelector.obtainMultipleResult(data);
                if (selectList != null && selectList.size() > 0) {
                    localPath = selectList.get(0).getPath();
                }
                Bundle formatBundle = new Bundle();
                formatBundle.putString("path", localPath);
                ActivityUtil.launchActivity(getContext(), VideoFormatFrame.class, formatBundle);
                break;
            default:
                break;
        }
    }


    private void initBannerData(final List<Banner> banners) {
        // For a non-empty list the banner is shown, and its data is set before initView. An empty
        // list hides the banner.
        if (banners.size() > 0) {
            bannerView.setVisibility(View.VISIBLE);
            bannerView.setBanners(banners);
            bannerView.initView();
            bannerView.setOnPosterClickListener(new MBannerView.IPosterClickListener() {
                @Override
                public void onPosterClick(int index) {

                    // Each poster click reports the banner id to the server without a loading
                    // indicator, and the result is ignored.
                    HiManager.getBean(CommonMethods.class)
                            .clickBanner(new NoLoadingSubscriber<>(new SubscriberOnNextListener() {
                                @Override
                                public void onNext(Object obj) {

                                }
                            }), banners.get(index).getId());

                    // Only a handle_page of Web does more: its handle_param is opened with
                    // ACTION_VIEW. Any other value only sends the report.
                    switch (banners.get(index).getHandle_page()) {
                        case "Web":
                            Intent intent = new Intent();
                            intent.setAction(Intent.ACTION_VIEW);
                            Uri webUrl = Uri.parse(banners.get(index).getHandle_param());
                            intent.setData(webUrl);
                            mActivity.startActivity(intent);
                            break;
                    }
                }
            });
        } else {
            bannerView.setVisibility(View.GONE);
        }
    }

    @Override
    public void handlerVideo(int num) {
        // The base handler runs first. Only num 1000, the value showADAndDownLoad passes to
        // showADDialog, clears isAllow and downloads videoUrl, the link of the last preview
        // dialog.
        super.handlerVideo(num);
        if (num == 1000) {
            //先看广告再下载
            PhoApplication.isAllow = false;
            downLoadFile(videoUrl);
        }
    }

}
