package com.solladex.app.frame;

import android.app.Activity;
import android.media.MediaPlayer;
import android.support.design.widget.BottomSheetDialog;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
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
import com.solladex.app.util.CmdUtil;
import com.solladex.app.util.Util;
import com.solladex.base.HiManager;
import com.solladex.base.cache.InfoCache;
import com.solladex.base.util.FileUtils;
import com.solladex.ui.custom.recycler.WrapContentLinearLayoutManager;
import com.solladex.ui.custom.recycler.base.BaseQuickAdapter;
import com.solladex.ui.custom.recycler.base.BaseViewHolder;

import io.microshow.rxffmpeg.RxFFmpegInvoke;
import io.microshow.rxffmpeg.RxFFmpegSubscriber;

import java.util.Arrays;
import java.util.List;

/**
 * Previews the video of the bundle's "path", changes its speed to the one chosen from speedList
 * with FFmpeg into the cache directory, then lets the commit button copy the result to the camera
 * directory.
 */
public class VideoSpeedPage extends HiVideoPage {

    @Bind(R.id.video_loader)
    ZVideoView mVideoView;

    @Bind(R.id.icon_video_play)
    ImageView mPlayView;

    @Bind(R.id.btn_commit)
    TextView btnCommit;

    @Bind(R.id.speed_name)
    TextView speedName;

    private List<String> speedList = Arrays.asList("0.5x", "1.5x", "2x");

    String path;
    String outName = "";
    String outPath = FileUtils.getCamCacheDirectory();

    public VideoSpeedPage(Activity activity) {
        super(activity);
    }

    @Override
    protected View createContentView() {
        View pageView = LayoutInflater.from(getContext()).inflate(R.layout.tool_video_speed, null);
        ButterKnife.bind(this, pageView);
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
                mVideoView.seekTo(0);
            }
        });
        mVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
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
            FileUtils.copyFile(getContext(), outPath + outName, FileUtils.getCameraDirectory(), outName);
            Util.showToastTip("已保存到系统相册");
            return;
        }
        openProgressDialog();
        outName = "speed" + System.currentTimeMillis() + ".mp4";
        String[] commands = CmdUtil.speedVideo(path, Float.parseFloat(speedName.getText().toString().replace("x", "")), outPath + outName);
        RxFFmpegInvoke.getInstance()
                .runCommandRxJava(commands)
                .subscribe(new RxFFmpegSubscriber() {
                    @Override
                    public void onFinish() {
                        if (mProgressDialog != null) {
                            mProgressDialog.cancel();
                        }
                        showDialog("处理成功");
                        btnCommit.setText("保存到本地");
                        mVideoView.setVideoPath(outPath + outName);
                        mVideoView.requestFocus();
                    }

                    @Override
                    public void onProgress(int progress, long progressTime) {
                        if (mProgressDialog != null) {
                            mProgressDialog.setProgress(progress);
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

    /**
     * Offers speedList in a bottom sheet; the tapped speed goes into the speed label, which the
     * next run reads.
     */
    @OnClick(R.id.choose_speed)
    public void chooseSpeed() {
        View view = LayoutInflater.from(mActivity).inflate(R.layout.bottom_list_format, null);
        final BottomSheetDialog bottomDialog = new BottomSheetDialog(mActivity);
        bottomDialog.setContentView(view);
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.list);
        recyclerView.setLayoutManager(new WrapContentLinearLayoutManager(getContext(), OrientationHelper.VERTICAL, false));
        BaseSpeedAdapter adapter = new BaseSpeedAdapter(speedList);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                speedName.setText(speedList.get(position));
                bottomDialog.dismiss();
            }
        });
        bottomDialog.show();
    }

    /**
     * Lists speedList entries, one text row per speed.
     */
    public class BaseSpeedAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
        public BaseSpeedAdapter(List<String> data) {
            super(R.layout.item_format, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, String item) {
            helper.setText(R.id.item_format_str, item);
        }
    }
}
