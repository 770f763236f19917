/*
 * Previews a video in a JZVD player and converts it to another container with FFmpeg, with the
 * target extension chosen from a bottom-sheet list. The chosen format's label text is read when
 * processing starts and becomes the output file's extension. The commit button's label acts as
 * state. After a successful run it switches, so the next click saves the output to the camera
 * directory instead of converting again. That save is gated by login, an ad/payment check, and an
 * ad dialog whose result returns through handlerVideo with request code 1007.
 */
package com.solladex.app.frame;

import android.app.Activity;
import android.support.design.widget.BottomSheetDialog;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.jzvd.JzvdStd;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.solladex.app.HiVideoPage;
import com.solladex.app.PhoApplication;
import com.solladex.app.R;
import com.solladex.app.util.ActivityUtil;
import com.solladex.app.util.CmdUtil;
import com.solladex.app.util.Util;
import com.solladex.base.HiManager;
import com.solladex.base.cache.InfoCache;
import com.solladex.base.entity.ChannelInfo;
import com.solladex.base.entity.User;
import com.solladex.base.manager.SharedPrefManager;
import com.solladex.base.util.FileUtils;
import com.solladex.base.util.StringUtil;
import com.solladex.ui.custom.recycler.WrapContentLinearLayoutManager;
import com.solladex.ui.custom.recycler.base.BaseQuickAdapter;
import com.solladex.ui.custom.recycler.base.BaseViewHolder;

import io.microshow.rxffmpeg.RxFFmpegInvoke;
import io.microshow.rxffmpeg.RxFFmpegSubscriber;

import java.util.ArrayList;
import java.util.List;

public class VideoFormatPage extends HiVideoPage
{
    @Bind(R.id.btn_commit)
    TextView btnCommit;

    @Bind(R.id.format_name)
    TextView formatName;

    @Bind(R.id.video_loader)
    JzvdStd mVideoView;
    /**
     * Source video path from the bundle key "path"; every conversion reads from it.
     */
    String path;
    /**
     * Name of the latest output file, set when each conversion starts and used by both save paths.
     */
    String outName = "";
    String outPath = FileUtils.getCamCacheDirectory();
    /**
     * Shared by the picker adapter and its click handler, so an item position indexes this list
     * directly.
     */
    private List<String> formatList = new ArrayList<String>();
    public VideoFormatPage(Activity activity)
    {
        super(activity);
    }

    @Override
    protected View createContentView()
    {
        View mView = LayoutInflater.from(getContext()).inflate(R.layout.frame_video_format, null);
        ButterKnife.bind(this, mView);

        // The path must be read before the player and thumbnail are set up, since both use it.
        path = mBundle.getString("path");
        mVideoView.setUp(path, "", 1);
        RequestOptions options = new RequestOptions().centerCrop()
                .placeholder(R.color.gray)
                .diskCacheStrategy(DiskCacheStrategy.ALL);
        // Glide loads a thumbnail from the video file into the player's thumb view, with a grey
        // placeholder shown until it is ready.
        Glide.with(getContext()).load(path).apply(options).into(mVideoView.thumbImageView);
        mVideoView.requestFocus();
        // The list is cleared before filling, so repeated view creation leaves exactly four
        // entries.
        formatList.clear();
        formatList.add("mp4");
        formatList.add("m4v");
        formatList.add("mkv");
        formatList.add("mov");
        return mView;
    }

    @OnClick({R.id.btn_commit, R.id.choose_format})
    public void onViewClicked(View view)
    {
        // One handler serves both buttons and dispatches on the clicked view's id.
        switch (view.getId())
        {
            case R.id.btn_commit:
                User user = HiManager.getBean(InfoCache.class)
                        .getUserInfo();
                // Without a logged-in user, only the login screen is launched.
                if (user == null)
                {
                    ActivityUtil.launchLoginActivity();
                }
                else
                {
                    // This label appears only after onFinish, so this branch saves the existing
                    // output instead of converting again.
                    if (TextUtils.equals(btnCommit.getText().toString(), "保存到本地"))
                    {
                        ChannelInfo channelInfo = HiManager.getBean(InfoCache.class)
                                .getChannelInfo();
                        // The ad count falls back to 10 when the key is absent.
                        long endTime = StringUtil.timeToStamp(user.getUser_end_time());
                        int adNumber = HiManager.getBean(SharedPrefManager.class)
                                .getIntByKey("ad_all_num", 10);
                        // Unlike the plain membership check, a channel whose open_pay is 0 also
                        // skips the ad. Missing channel info does not skip it.
                        if (!PhoApplication.isAllow && adNumber > 0
                                && (channelInfo == null || channelInfo.getOpen_pay() != 0)
                                && (endTime <= System.currentTimeMillis()))
                        {
                            // 1007 is the request code matched in handlerVideo, which then does
                            // the copy.
                            showADDialog(mActivity, 1007);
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
                    openProgressDialog();
                    // Uses whatever the label shows at this moment, which is the layout's initial
                    // text if nothing was picked.
                    String formatStr = formatName.getText()
                            .toString();
                    outName = "format" + System.currentTimeMillis() + "." + formatStr;
                    // changeFormat receives only the two paths, so the chosen format reaches it
                    // only through the output extension.
                    String[] cmd = CmdUtil.changeFormat(path, outPath + outName);
                    // The subscriber is kept in mSubscriber. Each callback closes the progress
                    // dialog if one exists and reports the outcome.
                    RxFFmpegInvoke.getInstance()
                            .runCommandRxJava(cmd)
                            .subscribe(mSubscriber = new RxFFmpegSubscriber()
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
                                    // The player is pointed at the output, and its thumbnail is
                                    // reloaded from the new file with the same options.
                                    mVideoView.setUp(outPath + outName, "", 1);
                                    RequestOptions options = new RequestOptions().centerCrop()
                                            .placeholder(R.color.gray)
                                            .diskCacheStrategy(DiskCacheStrategy.ALL);
                                    Glide.with(getContext()).load(outPath + outName).apply(options).into(mVideoView.thumbImageView);
                                    mVideoView.requestFocus();
                                }

                                @Override
                                public void onProgress(int progress, long progressTime)
                                {
                                    if (null != mProgressDialog)
                                    {
                                        mProgressDialog.setProgress(progress);// 更新进度
                                        // Elapsed whole seconds since startTime; for example, 9800
                                        // ms gives 9.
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
                                        mProgressDialog.cancel();
                                    }
                                    // Cancel and error leave the label unchanged, so the next
                                    // click converts again.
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
                break;
            case R.id.choose_format:
                handleFormatClick();
                break;
        }
    }

    /**
     * Builds a new bottom sheet and adapter on each call over the shared formatList. Picking an
     * item writes that format into formatName and closes the sheet.
     */
    public void handleFormatClick()
    {
        View view = LayoutInflater.from(mActivity)
                .inflate(R.layout.bottom_list_format, null);
        final BottomSheetDialog bottomDialog = new BottomSheetDialog(mActivity);
        bottomDialog.setContentView(view);
        RecyclerView recyclerView = view.findViewById(R.id.list);
        // The list takes focus before its rows do.
        recyclerView.setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);
        WrapContentLinearLayoutManager layoutManager = new WrapContentLinearLayoutManager(getContext(), OrientationHelper.VERTICAL, false);
        layoutManager.setOrientation(OrientationHelper.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        BaseFormatAdapter mFormatAdapter = new BaseFormatAdapter(formatList);
        recyclerView.setAdapter(mFormatAdapter);
        mFormatAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener()
        {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position)
            {
                // The position indexes formatList directly, because the adapter was built over the
                // same list.
                formatName.setText(formatList.get(position));
                bottomDialog.dismiss();
            }
        });
        bottomDialog.show();
    }

    @Override
    protected boolean isShowEmptyView()
    {
        // This page shows no empty view and runs no load task, so the loading hooks are empty.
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
        // Does the same copy as the direct save in onViewClicked when the ad flow returns with
        // this page's code.
        if (requestCode == 1007)
        {
            FileUtils.copyFile(getContext(), outPath + outName, FileUtils.getCameraDirectory(), outName);
            Util.showToastTip("已保存到系统相册");
            PhoApplication.isAllow = false;
        }
    }

    /**
     * Binds each format string into the text view of an item_format row.
     */
    public class BaseFormatAdapter extends BaseQuickAdapter<String, BaseViewHolder>
    {
        public BaseFormatAdapter(List<String> data)
        {
            super(R.layout.item_format, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, String item)
        {
            helper.setText(R.id.item_format_str, item);
        }
    }
}
