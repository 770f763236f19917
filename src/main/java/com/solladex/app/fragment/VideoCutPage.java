/*
 * Hosts a tool page with a banner, a horizontal strip of video tools, a two-column grid of web
 * links and six fixed buttons, and turns each tap into a media pick followed by an editing screen.
 * createContentView inflates and binds the layout, fills the two data lists and builds the
 * adapters. loadingTask fetches banners in the background and hands them to initBannerData. Tool
 * tiles and buttons first run the host activity's storage permission check, then open a photo or
 * video picker tagged with a request code. onActivityResult matches the same codes, reads the
 * picked path and launches the matching screen with it in a Bundle.
 */
package com.solladex.app.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.hzw.doodle.DoodleParams;

import com.solladex.app.R;
import com.solladex.app.data.MainData;
import com.solladex.app.data.WebData;
import com.solladex.app.frame.DoodlePhotoFrame;
import com.solladex.app.frame.HiBannerAdPage;
import com.solladex.app.frame.MyProductFrame;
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
import com.solladex.app.frame.WebDouyinFrame;
import com.solladex.app.ui.SimpleCircleIndicator;
import com.solladex.app.util.ActivityUtil;
import com.solladex.app.util.AppChannelUtil;
import com.solladex.app.util.Util;
import com.solladex.base.HiManager;
import com.solladex.base.entity.Banner;
import com.solladex.base.http.CommonMethods;
import com.solladex.base.http.subscribers.NoLoadingSubscriber;
import com.solladex.base.http.subscribers.SubscriberOnNextListener;
import com.solladex.ui.base.permission.PermissionActivity;
import com.solladex.app.ui.CustomDialog;
import com.solladex.ui.custom.banner.MBannerView;
import com.solladex.ui.custom.recycler.WrapContentLinearLayoutManager;
import com.solladex.ui.custom.recycler.base.BaseQuickAdapter;
import com.solladex.ui.custom.recycler.base.BaseViewHolder;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;
import java.util.List;

/**
 * 视频剪辑页面
 */
public class VideoCutPage extends HiBannerAdPage {

    /**
     * Assigned by the generated binder from the layout ids. These are null until ButterKnife.bind
     * in createContentView runs, and null again after unbind.
     */
    @Bind(R.id.banner)
    MBannerView bannerView;
    @Bind(R.id.list)
    RecyclerView mRecyclerView;
    @Bind(R.id.weblist)
    RecyclerView weblist;
    @Bind(R.id.simple_indicator)
    SimpleCircleIndicator simpleIndicator;

    /**
     * Replaced by each picker result in onActivityResult. Only its first item is used, except in
     * the concat case, which reads every item.
     */
    public List<LocalMedia> selectList = new ArrayList<>();
    /**
     * Path of the first picked item from the latest result. It is not reset when a result holds no
     * items, so the next screen then gets the path left from an earlier pick, or the starting
     * value if there was none.
     */
    String localPath = "";
    /**
     * Backing lists for the tool strip and the web grid. The click listeners read them by adapter
     * position, so their order must match what the adapters show.
     */
    private List<MainData> mMainData = new ArrayList<>();
    private List<WebData> mWebData = new ArrayList<>();
    /**
     * Request codes handed to the picker and matched again in onActivityResult. Each must be
     * distinct so a result reaches the screen for the tool that opened the picker. Tool entries in
     * mMainData also carry these codes as their type, so one value chooses both the click branch
     * and the result branch.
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
     * Dot the indicator shows as current; it is recomputed on every scroll of the tool strip.
     */
    private int indicatorIndex = 0;
    /**
     * Limits the interstitial ad to one load per page instance, even if the content view is built
     * again.
     */
    private boolean isFirst = true;

    public VideoCutPage(Activity activity) {
        super(activity);

    }

    @Override
    protected View createContentView() {

        // Order matters here. Binding must come before initPager, which uses the bound views, and
        // initListData must fill the lists before the adapters are built around them.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.frame_new_main, null);
        ButterKnife.bind(this, view);
        initListData();
        initPager();
        // Only the channel id "other" loads an interstitial ad, and only the first time the
        // content is created.
        if (AppChannelUtil.getChannelId().equals("other") && isFirst) {
            loadInsertAD();
            isFirst = false;
        }

        return view;
    }

    @Override
    protected void loadingTask() {

        // Fetches banners asynchronously without a loading indicator. The list reaches
        // initBannerData through the subscriber's onNext, which can happen after the content view
        // is already showing.
        HiManager.getBean(CommonMethods.class).getBanner(
                new NoLoadingSubscriber<List<Banner>>(new SubscriberOnNextListener<List<Banner>>() {
                    @Override
                    public void onNext(List<Banner> data) {
                        initBannerData(data);
                    }

                }));

    }

    private void initListData() {
        // Clearing first stops repeated calls from adding duplicate entries. Each MainData pairs a
        // request code with a title and an icon, and the code later selects the click branch.
        mMainData.clear();
        mMainData.add(new MainData(VIDEO_COMPRESS_REQUEST, "视频压缩", R.drawable.icon_compress));
        mMainData.add(new MainData(VIDEO_CUT_TIME_REQUEST, "剪辑时长", R.drawable.icon_cut_time));
        mMainData.add(new MainData(VIDEO_CONCAT_REQUEST, "视频合成", R.drawable.icon_concat));
        mMainData.add(new MainData(VIDEO_COMPLEX_REQUEST, "视频拼接", R.drawable.icon_complex));
        mMainData.add(new MainData(VIDEO_SPEED_REQUEST, "视频变速", R.drawable.icon_speed));
        mMainData.add(new MainData(VIDEO_CUT_SIZE_REQUEST, "剪裁大小", R.drawable.icon_cut_size));
        mMainData.add(new MainData(VIDEO_MIRROR_REQUEST, "视频镜像", R.drawable.icon_mirror));
        mMainData.add(new MainData(VIDEO_TRANS_REQUEST, "视频旋转", R.drawable.icon_trans));

        mWebData.clear();
        // Each web entry holds a title, the page address opened on tap (read back through
        // getContent) and the background drawable for its grid cell.
        mWebData.add(new WebData("新冠同行程查询", "http://2019ncov.nosugartech.com/search.html?from=timeline&amp;isappinstalled=0",R.drawable.cut_circle_1));
        mWebData.add(new WebData("疫情实时大数据", "https://voice.baidu.com/act/newpneumonia/newpneumonia/?from=osari_pc_3",R.drawable.cut_circle_2));
        mWebData.add(new WebData("姓名缘分查询", "https://jingzhunyun.com/post/402.html",R.drawable.cut_circle_3));
        mWebData.add(new WebData("周公解梦", "http://jiemeng.ttcha.net/",R.drawable.cut_circle_4));
        mWebData.add(new WebData("智商测试", "https://www.international-iq-test.com/zh-Hans",R.drawable.cut_circle_5));

    }

    private void initPager() {

        // The indicator treats the tool strip as two pages.
        final int pageNum = 2;

        // Horizontal linear layout; the scroll listener reads its findFirstVisibleItemPosition to
        // move the indicator.
        final WrapContentLinearLayoutManager linearLayoutManager = new WrapContentLinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        ToolAdapter adapter = new ToolAdapter(mMainData);
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        // With nested scrolling and focus disabled, the strip takes no part in a parent's nested
        // scroll and does not grab focus when shown. The web grid gets the same settings below.
        mRecyclerView.setNestedScrollingEnabled(false);
        mRecyclerView.setFocusable(false);
        // 初始化指示器
        simpleIndicator.setPageNum(pageNum);
        // Dot count and colour are set before any scroll, because the listener below only updates
        // the current dot.
        simpleIndicator.setSelectDotColor(ContextCompat.getColor(getContext(), R.color.white));
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                int firstItemPosition = linearLayoutManager.findFirstVisibleItemPosition();
                if (pageNum > 1) {
                    // Maps the first visible tool to a dot, counting four tools per page. For
                    // firstItemPosition 0: 0/4%2 = 0 with no remainder, so dot 0. For
                    // firstItemPosition 2: 0/4%2 = 0, but 2%4 = 2 > 0 bumps it to dot 1, so the
                    // dot advances as soon as the strip has scrolled partly past the first four
                    // tools.
                    indicatorIndex = firstItemPosition / 4 % 2;
                    if (firstItemPosition % 4 > 0) {
                        indicatorIndex = (indicatorIndex == 2) ? 0 : indicatorIndex + 1;
                    }
                    simpleIndicator.onPageScrolled(indicatorIndex, 0, dx);
                }

            }
        });


        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Switches on the entry's request code rather than its position, so reordering
                // mMainData does not change what each tile does. A code without a case does
                // nothing on tap.
                switch (mMainData.get(position).getType()) {
                    case VIDEO_COMPRESS_REQUEST:
                        // Compression first shows an explanation dialog. The permission check and
                        // picker start only when the user confirms, and either button closes the
                        // dialog.
                        final CustomDialog customDialog = new CustomDialog(mActivity);
                        View dialogView = LayoutInflater.from(mActivity).inflate(R.layout.dialog_permision1, null);
                        TextView textView = dialogView.findViewById(R.id.tv_content);
                        textView.setText("去除“视频，图片中的水印”需要访问您设备上的照片以及视频");
                        TextView tv_ok = dialogView.findViewById(R.id.tv_ok);
                        TextView tv_cancel = dialogView.findViewById(R.id.tv_cancel);
                        tv_ok.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The host activity must be a PermissionActivity, or this cast
                                // throws. checkPermission receives the perm_storage message and
                                // both storage permissions. The picker is opened from the
                                // listener's superPermission callback with the request code that
                                // onActivityResult matches.
                                String[] perms = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
                                ((PermissionActivity) mActivity).checkPermission(new PermissionActivity.CheckPermListener() {
                                    @Override
                                    public void superPermission() {
                                        Util.chooseVideo(mActivity, VIDEO_COMPRESS_REQUEST);
                                    }
                                }, R.string.perm_storage, perms);
                                // Dismissed right after the permission check starts, without
                                // waiting for its outcome.
                                customDialog.dismiss();
                            }
                        });
                        tv_cancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                customDialog.dismiss();
                            }
                        });
                        customDialog.setView(dialogView);
                        // Not cancelable, so only the two buttons close the dialog.
                        customDialog.setCancelable(false);
                        customDialog.show();
                        break;
                    // Every remaining tool uses the same pattern: storage check first, then the
                    // video picker tagged with the tool's own request code.
                    case VIDEO_CUT_TIME_REQUEST:
                        ((PermissionActivity) mActivity).checkPermission(new PermissionActivity.CheckPermListener() {
                            @Override
                            public void superPermission() {
                                Util.chooseVideo(mActivity, VIDEO_CUT_TIME_REQUEST);
                            }
                        }, R.string.perm_storage, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                        break;
                    case VIDEO_TRANS_REQUEST:
                        ((PermissionActivity) mActivity).checkPermission(new PermissionActivity.CheckPermListener() {
                            @Override
                            public void superPermission() {
                                Util.chooseVideo(mActivity, VIDEO_TRANS_REQUEST);
                            }
                        }, R.string.perm_storage, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                        break;
                    case VIDEO_SPEED_REQUEST:
                        ((PermissionActivity) mActivity).checkPermission(new PermissionActivity.CheckPermListener() {
                            @Override
                            public void superPermission() {
                                Util.chooseVideo(mActivity, VIDEO_SPEED_REQUEST);
                            }
                        }, R.string.perm_storage, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                        break;
                    case VIDEO_MIRROR_REQUEST:
                        ((PermissionActivity) mActivity).checkPermission(new PermissionActivity.CheckPermListener() {
                            @Override
                            public void superPermission() {
                                Util.chooseVideo(mActivity, VIDEO_MIRROR_REQUEST);
                            }
                        }, R.string.perm_storage, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                        break;
                    case VIDEO_COMPLEX_REQUEST:
                        ((PermissionActivity) mActivity).checkPermission(new PermissionActivity.CheckPermListener() {
                            @Override
                            public void superPermission() {
                                Util.chooseVideo(mActivity, VIDEO_COMPLEX_REQUEST);
                            }
                        }, R.string.perm_storage, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                        break;
                    case VIDEO_CONCAT_REQUEST:
                        ((PermissionActivity) mActivity).checkPermission(new PermissionActivity.CheckPermListener() {
                            @Override
                            public void superPermission() {
                                // Concatenation passes an extra argument to chooseVideo. Its
                                // result branch collects every selected path instead of only the
                                // first.
                                Util.chooseVideo(mActivity, 9, VIDEO_CONCAT_REQUEST);
                            }
                        }, R.string.perm_storage, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                        break;
                    case VIDEO_CUT_SIZE_REQUEST:
                        ((PermissionActivity) mActivity).checkPermission(new PermissionActivity.CheckPermListener() {
                            @Override
                            public void superPermission() {
                                Util.chooseVideo(mActivity, VIDEO_CUT_SIZE_REQUEST);
                            }
                        }, R.string.perm_storage, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                        break;
                }
            }
        });

        // 网页列表
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 2);
        // The grid manager lays the web entries out two per row.
        BaseWebAdapter webAdapter = new BaseWebAdapter(mWebData);
        weblist.setAdapter(webAdapter);
        weblist.setLayoutManager(layoutManager);
        weblist.setFocusable(false);
        weblist.setNestedScrollingEnabled(false);
        webAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Opens WebDouyinFrame with the entry's address and title under "web_url" and
                // "web_title"; that screen must read the same keys.
                Bundle bundle = new Bundle();
                bundle.putString("web_url", mWebData.get(position).getContent());
                bundle.putString("web_title", mWebData.get(position).getTitle());
                ActivityUtil.launchActivity(getContext(), WebDouyinFrame.class, bundle);
            }
        });
    }

    /**
     * The generated binder wires these six ids to this method, and the switch tells the clicked
     * view apart by id. My product and video parsing open their screens right after the storage
     * check. The other four open a picker, and its result comes back through onActivityResult.
     */
    @OnClick({R.id.main_photo_delogo, R.id.main_video_delogo, R.id.video_parse, R.id.my_product, R.id.main_video_addlogo, R.id.main_photo_addlogo})
    public void onViewClicked(View view) {
        switch (view.getId()) { // 图片去水印
            // The photo buttons use choosePhoto with the photo request codes, while the video
            // buttons use chooseVideo.
            case R.id.main_photo_delogo:
                ((PermissionActivity) mActivity).checkPermission(new PermissionActivity.CheckPermListener() {
                    @Override
                    public void superPermission() {
                        Util.choosePhoto(mActivity, PHOTO_DEL_REQUEST);
                    }
                }, R.string.perm_storage, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);

                break;
            case R.id.main_photo_addlogo://图片加水印
                ((PermissionActivity) mActivity).checkPermission(new PermissionActivity.CheckPermListener() {
                    @Override
                    public void superPermission() {
                        Util.choosePhoto(mActivity, PHOTO_ADD_REQUEST);
                    }
                }, R.string.perm_storage, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                break;
            case R.id.main_video_delogo://视频去水印
                ((PermissionActivity) mActivity).checkPermission(new PermissionActivity.CheckPermListener() {
                    @Override
                    public void superPermission() {
                        Util.chooseVideo(mActivity, VIDEO_DELOGO_REQUEST);
                    }
                }, R.string.perm_storage, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);

                break;
            case R.id.main_video_addlogo://视频加图片水印
                ((PermissionActivity) mActivity).checkPermission(new PermissionActivity.CheckPermListener() {
                    @Override
                    public void superPermission() {
                        Util.chooseVideo(mActivity, VIDEO_ADDLOGO_REQUEST);
                    }
                }, R.string.perm_storage, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                break;
            case R.id.my_product://我的作品
                ((PermissionActivity) mActivity).checkPermission(new PermissionActivity.CheckPermListener() {
                    @Override
                    public void superPermission() {
                        ActivityUtil.launchActivity(getContext(), MyProductFrame.class);
                    }
                }, R.string.perm_storage, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);

                break;
            case R.id.video_parse://视频解析
                ((PermissionActivity) mActivity).checkPermission(new PermissionActivity.CheckPermListener() {
                    @Override
                    public void superPermission() {
                        ActivityUtil.launchActivity(getContext(), VideoParseFrame.class);
                    }
                }, R.string.perm_storage, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                break;
        }
    }

    @Override
    protected boolean isShowEmptyView() {
        return false;
    }

    public void onResume() {

    }



    @Override
    protected void loadingMoreItemTask() {

    }

    @Override
    protected boolean isNeedLoadTask() {
        return false;
    }



    /**
     * With a null intent, as when the picker returns nothing, the method ends here and no screen
     * opens. Otherwise the request code selects the target screen, and the picked path goes into a
     * Bundle under "path".
     */
    @Override//框架进行该方法回调
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (data == null) {
            return;
        }

        Bundle bundle;
        switch (requestCode) {
            case PHOTO_DEL_REQUEST://图片去水印
                // One channel id sends the picked image to PhotoDelogoFrame with only the path;
                // every other channel opens DoodlePhotoFrame instead.
                if (AppChannelUtil.getChannelId().equals("huawei")) {
                    selectList = PictureSelector.obtainMultipleResult(data);
                    if (selectList != null && selectList.size() > 0) {
                        localPath = selectList.get(0).getPath();
                    }

                    bundle = new Bundle();
                    bundle.putString("path", localPath);
                    ActivityUtil.launchActivity(getContext(), PhotoDelogoFrame.class, bundle);
                } else {

                    selectList = PictureSelector.obtainMultipleResult(data);
                    if (selectList != null && selectList.size() > 0) {
                        localPath = selectList.get(0).getPath();
                    }

                    bundle = new Bundle();
                    bundle.putString("path", localPath);


                    // Configures the doodle editor. It loads the picked image, uses a white brush
                    // of unit size 30, does not scale items and zooms at 2.5. These settings
                    // travel as a Parcelable under "key_doodle_params" alongside the plain path.
                    DoodleParams params = new DoodleParams();
                    params.mImagePath = localPath;
                    params.mPaintUnitSize = 30;
                    params.mPaintColor = Color.WHITE;
                    params.mSupportScaleItem = false;
                    params.mZoomerScale = 2.5F;
                    bundle.putParcelable("key_doodle_params", params);

                    ActivityUtil.launchActivity(mActivity, DoodlePhotoFrame.class, bundle);
                }
                break;
            case PHOTO_ADD_REQUEST://图片加水印
                selectList = PictureSelector.obtainMultipleResult(data);
                if (selectList != null && selectList.size() > 0) {
                    localPath = selectList.get(0).getPath();
                }

                bundle = new Bundle();
                bundle.putString("path", localPath);
                ActivityUtil.launchActivity(getContext(), PhotoAddlogoFrame.class, bundle);
                break;
            case VIDEO_CONCAT_REQUEST:
                selectList = PictureSelector.obtainMultipleResult(data);
                // Builds a list of every selected path, in the order the result lists them, and
                // sends it as a string list under the same "path" key. An empty selection still
                // opens VideoConcatFrame, with an empty list.
                ArrayList<String> videos = new ArrayList<>();
                if (selectList != null && selectList.size() > 0) {

                    for (int i = 0; i < selectList.size(); i++) {
                        videos.add(selectList.get(i).getPath());
                    }
                }
                bundle = new Bundle();
                bundle.putStringArrayList("path", videos);
                ActivityUtil.launchActivity(getContext(), VideoConcatFrame.class, bundle);
                break;
            case VIDEO_COMPRESS_REQUEST:
                // The remaining video branches follow one pattern: take the first picked item's
                // path and open the matching screen with it under "path".
                selectList = PictureSelector.obtainMultipleResult(data);
                if (selectList != null && selectList.size() > 0) {
                    localPath = selectList.get(0).getPath();
                }
                bundle = new Bundle();
                bundle.putString("path", localPath);
                ActivityUtil.launchActivity(getContext(), VideoCompressFrame.class, bundle);
                break;
            case VIDEO_CUT_TIME_REQUEST:
                selectList = PictureSelector.obtainMultipleResult(data);
                if (selectList != null && selectList.size() > 0) {
                    localPath = selectList.get(0).getPath();
                }

                bundle = new Bundle();
                bundle.putString("path", localPath);
                ActivityUtil.launchActivity(getContext(), VideoTrimmerFrame.class, bundle);
                break;
            case VIDEO_DELOGO_REQUEST:
                selectList = PictureSelector.obtainMultipleResult(data);
                if (selectList != null && selectList.size() > 0) {
                    localPath = selectList.get(0).getPath();
                }

                bundle = new Bundle();
                bundle.putString("path", localPath);
                ActivityUtil.launchActivity(getContext(), VideoDelogoFrame.class, bundle);
                break;
            case VIDEO_ADDLOGO_REQUEST:
                selectList = PictureSelector.obtainMultipleResult(data);
                if (selectList != null && selectList.size() > 0) {
                    localPath = selectList.get(0).getPath();
                }

                bundle = new Bundle();
                bundle.putString("path", localPath);
                ActivityUtil.launchActivity(getContext(), VideoAddLogoFrame.class, bundle);
                break;
            case VIDEO_COMPLEX_REQUEST:
                selectList = PictureSelector.obtainMultipleResult(data);
                if (selectList != null && selectList.size() > 0) {
                    localPath = selectList.get(0).getPath();
                }

                bundle = new Bundle();
                bundle.putString("path", localPath);
                ActivityUtil.launchActivity(getContext(), VideoComplexFrame.class, bundle);
                break;
            case VIDEO_CUT_SIZE_REQUEST:
                selectList = PictureSelector.obtainMultipleResult(data);
                if (selectList != null && selectList.size() > 0) {
                    localPath = selectList.get(0).getPath();
                }

                bundle = new Bundle();
                bundle.putString("path", localPath);
                ActivityUtil.launchActivity(getContext(), VideoCutSizeFrame.class, bundle);
                break;
            case VIDEO_TRANS_REQUEST:
                selectList = PictureSelector.obtainMultipleResult(data);
                if (selectList != null && selectList.size() > 0) {
                    localPath = selectList.get(0).getPath();
                }

                bundle = new Bundle();
                bundle.putString("path", localPath);
                ActivityUtil.launchActivity(getContext(), VideoTransposeFrame.class, bundle);
                break;
            case VIDEO_MIRROR_REQUEST:
                selectList = PictureSelector.obtainMultipleResult(data);
                if (selectList != null && selectList.size() > 0) {
                    localPath = selectList.get(0).getPath();
                }

                bundle = new Bundle();
                bundle.putString("path", localPath);
                ActivityUtil.launchActivity(getContext(), VideoMirrorFrame.class, bundle);
                break;
            case VIDEO_SPEED_REQUEST:
                selectList = PictureSelector.obtainMultipleResult(data);
                if (selectList != null && selectList.size() > 0) {
                    localPath = selectList.get(0).getPath();
                }

                bundle = new Bundle();
                bundle.putString("path", localPath);
                ActivityUtil.launchActivity(getContext(), VideoSpeedFrame.class, bundle);
                break;
            case VIDEO_GIF_REQUEST:
                selectList = PictureSelector.obtainMultipleResult(data);
                if (selectList != null && selectList.size() > 0) {
                    localPath = selectList.get(0).getPath();
                }

                bundle = new Bundle();
                bundle.putString("path", localPath);
                ActivityUtil.launchActivity(getContext(), Video2GifFrame.class, bundle);
                break;
            // Unknown request codes are ignored.
            default:
                break;
        }
    }

    /**
     * Shows the banner only when the list is non-empty and hides it otherwise, so it takes no
     * layout space when no banners arrive.
     */
    private void initBannerData(final List<Banner> banners) {
        if (banners.size() > 0) {
            bannerView.setVisibility(View.VISIBLE);
            bannerView.setBanners(banners);
            bannerView.initView();
            bannerView.setOnPosterClickListener(new MBannerView.IPosterClickListener() {
                @Override
                public void onPosterClick(int position) {
                    // Reports the click to the server with the banner's id. The reply is ignored,
                    // and the navigation below does not wait for it.
                    HiManager.getBean(CommonMethods.class).clickBanner(
                            new NoLoadingSubscriber<Object>(new SubscriberOnNextListener<Object>() {
                                @Override
                                public void onNext(Object data) {

                                }

                            }), banners.get(position).getId());
                    // Only a handle page of "Web" navigates: its handle_param is parsed as a URI
                    // and opened with ACTION_VIEW by whichever app handles it. For any other value
                    // the click is only reported.
                    switch (banners.get(position).getHandle_page()) {
                        case "Web":
                            Intent intent = new Intent();
                            intent.setAction(Intent.ACTION_VIEW);
                            Uri content_url = Uri.parse(banners.get(position).getHandle_param());
                            intent.setData(content_url);
                            mActivity.startActivity(intent);
                            break;

                    }
                }
            });
        } else {
            bannerView.setVisibility(View.GONE);
        }
    }

    /**
     * Renders each MainData as a tool tile, with the icon from its resource id and its title as
     * text.
     */
    class ToolAdapter extends BaseQuickAdapter<MainData, BaseViewHolder> {

        public ToolAdapter(List<MainData> data) {
            super(R.layout.item_main_layout, data);
        }

        @Override
        protected void convert(BaseViewHolder baseViewHolder, MainData mainData) {
            ImageView img = baseViewHolder.getView(R.id.main_img);
            // getDrawable with a theme argument needs API level 21 or later.
            img.setImageDrawable(getResources().getDrawable(mainData.getResId(), null));
            baseViewHolder.setText(R.id.content, mainData.getTitle());
        }
    }

    /**
     * Renders each WebData as a grid cell, using its drawable as the background behind the title.
     */
    class BaseWebAdapter extends BaseQuickAdapter<WebData, BaseViewHolder> {

        public BaseWebAdapter(List<WebData> data) {
            super(R.layout.item_web_layout, data);
        }


        @Override
        protected void convert(BaseViewHolder baseViewHolder, WebData webData) {
            //标题和背景
            baseViewHolder.setText(R.id.title, webData.getTitle());
            baseViewHolder.setBackgroundRes(R.id.mainView, webData.getResId());
        }
    }
}
