/*
 * Shows a home page of media tools: a banner carousel loaded from the server and a set of buttons
 * that each start a photo or video editing screen. Loading calls getBanner, and initBannerData
 * either fills the carousel and wires poster clicks or hides it when the list is empty. A button
 * click first goes through the activity's storage permission check, then opens a picker tagged
 * with a request code. onActivityResult maps that code to an editing screen and passes the picked
 * path under the key "path", while the douyin button skips the picker and opens VideoParseFrame
 * directly. selectList and localPath carry the latest pick between these steps.
 */
package com.solladex.app.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.solladex.app.R;
import com.solladex.app.frame.PhotoAddlogoFrame;
import com.solladex.app.frame.PhotoDelogoFrame;
import com.solladex.app.frame.Video2GifFrame;
import com.solladex.app.frame.VideoAddLogoFrame;
import com.solladex.app.frame.VideoComplexFrame;
import com.solladex.app.frame.VideoCompressFrame;
import com.solladex.app.frame.VideoConcatFrame;
import com.solladex.app.frame.VideoCutSizeFrame;
import com.solladex.app.frame.VideoDelogoFrame;
import com.solladex.app.frame.VideoMirrorFrame;
import com.solladex.app.frame.VideoParseFrame;
import com.solladex.app.frame.VideoSpeedFrame;
import com.solladex.app.frame.VideoTransposeFrame;
import com.solladex.app.frame.VideoTrimmerFrame;
import com.solladex.app.util.ActivityUtil;
import com.solladex.app.util.Util;
import com.solladex.base.HiManager;
import com.solladex.base.entity.Banner;
import com.solladex.base.http.CommonMethods;
import com.solladex.base.http.subscribers.NoLoadingSubscriber;
import com.solladex.base.http.subscribers.SubscriberOnNextListener;
import com.solladex.ui.base.HiLoadablePage;
import com.solladex.ui.base.permission.PermissionActivity;
import com.solladex.ui.custom.banner.MBannerView;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;
import java.util.List;

public class MainPage extends HiLoadablePage {

    /**
     * Each request code tags one picker launch so onActivityResult can route its result. The
     * values only need to differ from one another, since the result switch tells the tools apart
     * by this number alone.
     */
    private static final int PHOTO_DEL_REQUEST = 10011;
    private static final int PHOTO_ADD_REQUEST = 10012;
    private static final int VIDEO_COMPRESS_REQUEST = 10013;
    private static final int VIDEO_CUT_TIME_REQUEST = 10014;
    private static final int VIDEO_CONCAT_REQUEST = 10015;
    private static final int VIDEO_DELOGO_REQUEST = 10016;
    private static final int VIDEO_COMPLEX_REQUEST = 10017;
    private static final int VIDEO_ADDLOGO_REQUEST = 10018;
    private static final int VIDEO_CUT_SIZE_REQUEST = 10019;
    private static final int VIDEO_SPEED_REQUEST = 10020;
    private static final int VIDEO_MIRROR_REQUEST = 10021;
    private static final int VIDEO_TRANS_REQUEST = 10022;
    private static final int VIDEO_GIF_REQUEST = 10023;
    /**
     * Replaced by each picker result in onActivityResult; it holds the items of the latest pick,
     * as returned by obtainMultipleResult.
     */
    public List<LocalMedia> selectList = new ArrayList<>();
    /**
     * Set by ButterKnife.bind in createContentView and cleared by the binder's unbind, so it is
     * only usable between those calls.
     */
    @Bind(R.id.banner)
    MBannerView bannerView;
    /**
     * Path of the first item of the last single-item pick. It starts empty and is never reset, so
     * a result with an empty selection sends the previous path on.
     */
    String localPath = "";

    /**
     * onViewClicked casts mActivity to PermissionActivity, so hosting this page in any other kind
     * of activity makes tool clicks throw ClassCastException.
     */
    public MainPage(Activity activity) {
        super(activity);
    }

    @Override
    protected View createContentView() {
        // The layout is inflated without a parent and bound at once, because bannerView and the
        // click listeners exist only after ButterKnife.bind has run on this view.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.fragment_water, null);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    protected boolean isShowEmptyView() {
        return false;
    }

    @Override
    protected boolean isNeedLoadTask() {
        return true;
    }

    /**
     * Banners are fetched through the CommonMethods instance from HiManager. Only onNext is
     * supplied here, so this page reacts only when a list is delivered.
     */
    @Override
    protected void loadingTask() {
        CommonMethods methods = HiManager.getBean(CommonMethods.class);
        methods.getBanner(new NoLoadingSubscriber<List<Banner>>(new SubscriberOnNextListener<List<Banner>>() {
            @Override
            public void onNext(List<Banner> banners) {
                initBannerData(banners);
            }
        }));
    }

    /**
     * Left empty: this page loads nothing beyond the first banner request.
     */
    @Override
    protected void loadingMoreItemTask() {

    }

    /**
     * One handler serves all fourteen tool ids. The switch on the view id chooses the picker and
     * request code, and an id with no case does nothing.
     */
    @OnClick({R.id.main_video_compress, R.id.main_video_cut_time, R.id.main_video_concat, R.id.main_photo_delogo, R.id.main_video_delogo, R.id.main_video_complex, R.id.main_video_addlogo, R.id.main_photo_addphoto, R.id.main_video_cut_size, R.id.main_video_speed, R.id.main_video_trans, R.id.main_video_douyin, R.id.main_video_mirror, R.id.main_video_gif})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // Each case passes its work to checkPermission as a callback, along with the
            // perm_storage rationale and the read and write storage permissions, so the picker
            // opens from superPermission rather than straight from the click.
            case R.id.main_video_compress:
                ((PermissionActivity)mActivity).checkPermission(new PermissionActivity.CheckPermListener() {
                    @Override
                    public void superPermission() {
                        Util.chooseVideo(mActivity, VIDEO_COMPRESS_REQUEST);
                    }
                }, R.string.perm_storage, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                break;
            case R.id.main_video_cut_time:
                ((PermissionActivity)mActivity).checkPermission(new PermissionActivity.CheckPermListener() {
                    @Override
                    public void superPermission() {
                        Util.chooseVideo(mActivity, VIDEO_CUT_TIME_REQUEST);
                    }
                }, R.string.perm_storage, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                break;
            case R.id.main_video_concat:
                ((PermissionActivity)mActivity).checkPermission(new PermissionActivity.CheckPermListener() {
                    @Override
                    public void superPermission() {
                        // Unlike the other video tools, chooseVideo gets an extra argument of 9
                        // here, and the concat result reads every selected path instead of only
                        // the first.
                        Util.chooseVideo(mActivity, 9, VIDEO_CONCAT_REQUEST);
                    }
                }, R.string.perm_storage, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                break;
            case R.id.main_photo_delogo:
                ((PermissionActivity)mActivity).checkPermission(new PermissionActivity.CheckPermListener() {
                    @Override
                    public void superPermission() {
                        // Photo tools use choosePhoto; their results go to PhotoDelogoFrame and
                        // PhotoAddlogoFrame.
                        Util.choosePhoto(mActivity, PHOTO_DEL_REQUEST);
                    }
                }, R.string.perm_storage, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                break;
            case R.id.main_video_delogo:
                ((PermissionActivity)mActivity).checkPermission(new PermissionActivity.CheckPermListener() {
                    @Override
                    public void superPermission() {
                        Util.chooseVideo(mActivity, VIDEO_DELOGO_REQUEST);
                    }
                }, R.string.perm_storage, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                break;
            case R.id.main_video_addlogo:
                ((PermissionActivity)mActivity).checkPermission(new PermissionActivity.CheckPermListener() {
                    @Override
                    public void superPermission() {
                        Util.chooseVideo(mActivity, VIDEO_ADDLOGO_REQUEST);
                    }
                }, R.string.perm_storage, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                break;
            case R.id.main_video_complex:
                ((PermissionActivity)mActivity).checkPermission(new PermissionActivity.CheckPermListener() {
                    @Override
                    public void superPermission() {
                        Util.chooseVideo(mActivity, VIDEO_COMPLEX_REQUEST);
                    }
                }, R.string.perm_storage, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                break;
            // Add-photo uses the same photo picker as photo delogo; only the request code differs,
            // and that code alone decides the target screen.
            case R.id.main_photo_addphoto:
                ((PermissionActivity)mActivity).checkPermission(new PermissionActivity.CheckPermListener() {
                    @Override
                    public void superPermission() {
                        Util.choosePhoto(mActivity, PHOTO_ADD_REQUEST);
                    }
                }, R.string.perm_storage, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                break;
            case R.id.main_video_cut_size:
                ((PermissionActivity)mActivity).checkPermission(new PermissionActivity.CheckPermListener() {
                    @Override
                    public void superPermission() {
                        Util.chooseVideo(mActivity, VIDEO_CUT_SIZE_REQUEST);
                    }
                }, R.string.perm_storage, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                break;
            case R.id.main_video_speed:
                ((PermissionActivity)mActivity).checkPermission(new PermissionActivity.CheckPermListener() {
                    @Override
                    public void superPermission() {
                        Util.chooseVideo(mActivity, VIDEO_SPEED_REQUEST);
                    }
                }, R.string.perm_storage, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                break;
            case R.id.main_video_trans:
                ((PermissionActivity)mActivity).checkPermission(new PermissionActivity.CheckPermListener() {
                    @Override
                    public void superPermission() {
                        Util.chooseVideo(mActivity, VIDEO_TRANS_REQUEST);
                    }
                }, R.string.perm_storage, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                break;
            case R.id.main_video_douyin:
                ((PermissionActivity)mActivity).checkPermission(new PermissionActivity.CheckPermListener() {
                    @Override
                    public void superPermission() {
                        // This tool opens VideoParseFrame straight from the permission callback,
                        // with no picker and no request code, so onActivityResult never sees it.
                        ActivityUtil.launchActivity(getContext(), VideoParseFrame.class);
                    }
                }, R.string.perm_storage, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                break;
            case R.id.main_video_mirror:
                ((PermissionActivity)mActivity).checkPermission(new PermissionActivity.CheckPermListener() {
                    @Override
                    public void superPermission() {
                        Util.chooseVideo(mActivity, VIDEO_MIRROR_REQUEST);
                    }
                }, R.string.perm_storage, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                break;
            case R.id.main_video_gif:
                ((PermissionActivity)mActivity).checkPermission(new PermissionActivity.CheckPermListener() {
                    @Override
                    public void superPermission() {
                        Util.chooseVideo(mActivity, VIDEO_GIF_REQUEST);
                    }
                }, R.string.perm_storage, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                break;
        }
    }

    /**
     * resultCode is never checked: any result with non-null data is routed by requestCode. A null
     * data intent, or a code with no case, leaves the page as it was.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (data != null) {
            Bundle bundle;
            switch (requestCode) {
                // For example, picking one photo for the photo delogo tool returns code 10011. Its
                // path becomes localPath, and PhotoDelogoFrame is started with that path under
                // "path".
                case PHOTO_DEL_REQUEST:
                    // 图片选择结果回调
                    selectList = PictureSelector.obtainMultipleResult(data);
                    // The guard skips a null or empty selection, but the launch below still
                    // happens and carries the previous localPath.
                    if (selectList != null && selectList.size() > 0) {
                        localPath = selectList.get(0).getPath();
                    }
                    bundle = new Bundle();
                    bundle.putString("path", localPath);
                    ActivityUtil.launchActivity(getContext(), PhotoDelogoFrame.class, bundle);
                    break;
                case PHOTO_ADD_REQUEST:
                    // 图片选择结果回调
                    selectList = PictureSelector.obtainMultipleResult(data);
                    if (selectList != null && selectList.size() > 0) {
                        localPath = selectList.get(0).getPath();
                    }
                    bundle = new Bundle();
                    bundle.putString("path", localPath);
                    ActivityUtil.launchActivity(getContext(), PhotoAddlogoFrame.class, bundle);
                    break;
                // Compress, delogo, complex, add-logo, cut-size, speed and mirror results follow
                // the same steps: the first picked path goes to the screen for that tool.
                case VIDEO_COMPRESS_REQUEST:
                    // 图片选择结果回调
                    selectList = PictureSelector.obtainMultipleResult(data);
                    if (selectList != null && selectList.size() > 0) {
                        localPath = selectList.get(0).getPath();
                    }
                    bundle = new Bundle();
                    bundle.putString("path", localPath);
                    ActivityUtil.launchActivity(getContext(), VideoCompressFrame.class, bundle);
                    break;
                // The cut-time tool's video goes to VideoTrimmerFrame.
                case VIDEO_CUT_TIME_REQUEST:
                    // 图片选择结果回调
                    selectList = PictureSelector.obtainMultipleResult(data);
                    if (selectList != null && selectList.size() > 0) {
                        localPath = selectList.get(0).getPath();
                    }
                    bundle = new Bundle();
                    bundle.putString("path", localPath);
                    ActivityUtil.launchActivity(getContext(), VideoTrimmerFrame.class, bundle);
                    break;
                case VIDEO_CONCAT_REQUEST:
                    // Every picked path is kept in selectList order, so three clips give a list of
                    // three. The list is stored under the same "path" key, but as a string list,
                    // so VideoConcatFrame must read it with getStringArrayList. An empty pick
                    // still launches the screen, with an empty list.
                    ArrayList<String> paths = new ArrayList<>();
                    // 图片选择结果回调
                    selectList = PictureSelector.obtainMultipleResult(data);
                    if (selectList != null && selectList.size() > 0) {
                        for (int i = 0; i < selectList.size(); i++) {
                            paths.add(selectList.get(i).getPath());
                        }
                    }
                    bundle = new Bundle();
                    bundle.putStringArrayList("path", paths);
                    ActivityUtil.launchActivity(getContext(), VideoConcatFrame.class, bundle);
                    break;
                case VIDEO_DELOGO_REQUEST:
                    // 图片选择结果回调
                    selectList = PictureSelector.obtainMultipleResult(data);
                    if (selectList != null && selectList.size() > 0) {
                        localPath = selectList.get(0).getPath();
                    }
                    bundle = new Bundle();
                    bundle.putString("path", localPath);
                    ActivityUtil.launchActivity(getContext(), VideoDelogoFrame.class, bundle);
                    break;
                case VIDEO_COMPLEX_REQUEST:
                    // 图片选择结果回调
                    selectList = PictureSelector.obtainMultipleResult(data);
                    if (selectList != null && selectList.size() > 0) {
                        localPath = selectList.get(0).getPath();
                    }
                    bundle = new Bundle();
                    bundle.putString("path", localPath);
                    ActivityUtil.launchActivity(getContext(), VideoComplexFrame.class, bundle);
                    break;
                case VIDEO_ADDLOGO_REQUEST:
                    // 图片选择结果回调
                    selectList = PictureSelector.obtainMultipleResult(data);
                    if (selectList != null && selectList.size() > 0) {
                        localPath = selectList.get(0).getPath();
                    }
                    bundle = new Bundle();
                    bundle.putString("path", localPath);
                    ActivityUtil.launchActivity(getContext(), VideoAddLogoFrame.class, bundle);
                    break;
                case VIDEO_CUT_SIZE_REQUEST:
                    // 图片选择结果回调
                    selectList = PictureSelector.obtainMultipleResult(data);
                    if (selectList != null && selectList.size() > 0) {
                        localPath = selectList.get(0).getPath();
                    }
                    bundle = new Bundle();
                    bundle.putString("path", localPath);
                    ActivityUtil.launchActivity(getContext(), VideoCutSizeFrame.class, bundle);
                    break;
                case VIDEO_SPEED_REQUEST:
                    // 图片选择结果回调
                    selectList = PictureSelector.obtainMultipleResult(data);
                    if (selectList != null && selectList.size() > 0) {
                        localPath = selectList.get(0).getPath();
                    }
                    bundle = new Bundle();
                    bundle.putString("path", localPath);
                    ActivityUtil.launchActivity(getContext(), VideoSpeedFrame.class, bundle);
                    break;
                case VIDEO_MIRROR_REQUEST:
                    // 图片选择结果回调
                    selectList = PictureSelector.obtainMultipleResult(data);
                    if (selectList != null && selectList.size() > 0) {
                        localPath = selectList.get(0).getPath();
                    }
                    bundle = new Bundle();
                    bundle.putString("path", localPath);
                    ActivityUtil.launchActivity(getContext(), VideoMirrorFrame.class, bundle);
                    break;
                // The trans tool's video goes to VideoTransposeFrame.
                case VIDEO_TRANS_REQUEST:
                    // 图片选择结果回调
                    selectList = PictureSelector.obtainMultipleResult(data);
                    if (selectList != null && selectList.size() > 0) {
                        localPath = selectList.get(0).getPath();
                    }
                    bundle = new Bundle();
                    bundle.putString("path", localPath);
                    ActivityUtil.launchActivity(getContext(), VideoTransposeFrame.class, bundle);
                    break;
                // The gif tool's video goes to Video2GifFrame.
                case VIDEO_GIF_REQUEST:
                    // 图片选择结果回调
                    selectList = PictureSelector.obtainMultipleResult(data);
                    if (selectList != null && selectList.size() > 0) {
                        localPath = selectList.get(0).getPath();
                    }
                    bundle = new Bundle();
                    bundle.putString("path", localPath);
                    ActivityUtil.launchActivity(getContext(), Video2GifFrame.class, bundle);
                    break;
            }
        }
    }

    /**
     * 将banner 数据填充
     *
     * @param banners
     */
    private void initBannerData(final List<Banner> banners) {
        // An empty list hides the carousel. Otherwise the list is handed to the view before
        // initView is called, and the poster click listener is attached after both calls.
        if (banners.size() > 0) {
            bannerView.setBanners(banners);
            bannerView.initView();
            // position indexes the same final banners list captured here, so each click reports
            // that banner's id and then acts on its handle_page value.
            bannerView.setOnPosterClickListener(new MBannerView.IPosterClickListener() {
                @Override
                public void onPosterClick(int position) {
                    CommonMethods methods = HiManager.getBean(CommonMethods.class);
                    // The click report is sent without waiting. Its empty onNext discards the
                    // reply, and the navigation below runs whatever the report's outcome.
                    methods.clickBanner(new NoLoadingSubscriber<>(new SubscriberOnNextListener<String>() {
                        @Override
                        public void onNext(String s) {
                        }
                    }), banners.get(position).getId());
                    // Only the "Web" value leads anywhere; any other handle_page value just
                    // records the click.
                    switch (banners.get(position).getHandle_page()) {
                        case "Web":
                            Intent intent = new Intent();
                            // The system opens handle_param with whatever app handles that URI,
                            // such as a browser for http links.
                            intent.setAction(Intent.ACTION_VIEW);
                            // handle_param is parsed as given. If no installed app handles the
                            // resulting intent, startActivity throws ActivityNotFoundException.
                            Uri content_url = Uri.parse(banners.get(position).getHandle_param());
                            intent.setData(content_url);
                            mActivity.startActivity(intent);
                            break;
                    }
                }
            });
        } else {
            // GONE takes the carousel out of the layout so it uses no space.
            bannerView.setVisibility(View.GONE);
        }

    }
}
