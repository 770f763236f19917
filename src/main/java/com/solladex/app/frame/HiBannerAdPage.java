/*
 * Supplies a bottom banner ad for pages built on HiAdPage. createBottomView inflates the banner
 * layout and checks the channel id and the cached user's membership end time. If an ad is due, it
 * runs gdtConfig and hands the container to a UnifiedBannerView. The banner callbacks show or hide
 * the container and then call flushAD, an empty public hook. loadInsertAD is a separate entry
 * point that asks CSJADUtil for an interstitial express ad when the channel settings allow it and
 * the user is not a member. The list-loading hooks are stubbed out, so the page loads no data of
 * its own.
 */
package com.solladex.app.frame;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.solladex.app.HiAdPage;
import com.solladex.app.R;
import com.solladex.app.ad.csj.CSJADUtil;
import com.solladex.app.ad.csj.TTAdManagerHolder;
import com.solladex.app.util.AppChannelUtil;
import com.solladex.base.HiManager;
import com.solladex.base.cache.InfoCache;
import com.solladex.base.entity.ChannelInfo;
import com.solladex.base.entity.User;
import com.solladex.base.manager.SharedPrefManager;
import com.solladex.base.util.DensityUtil;
import com.solladex.base.util.StringUtil;
import com.qq.e.ads.banner2.UnifiedBannerADListener;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.comm.util.AdError;
import com.socks.library.KLog;

import java.util.List;

/**
 * Abstract, so concrete pages supply their own content; this class only adds the bottom banner and
 * the interstitial trigger.
 */
public abstract class HiBannerAdPage extends HiAdPage {
    private TTNativeExpressAd mTTAd;
    private TTAdNative mTTAdNative;

    public HiBannerAdPage(Activity act) {
        super(act);
    }

    /**
     * Assigned in createBottomView before getBanner runs, because getBanner adds the banner view
     * to it and the ad callbacks toggle its visibility.
     */
    FrameLayout bannerContainer;//广告位容器

    /**
     * The load task and empty view are both switched off, and the two loading methods below are
     * empty, because the page only frames its banner.
     */
    @Override
    protected boolean isNeedLoadTask() {
        return false;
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

    @Override
    protected View createBottomView(Context context) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.bottom_banner_ad, null);
        bannerContainer = view.findViewById(R.id.bannerContainer);
        // For the two listed channel ids, no ad is requested and the container keeps whatever the
        // layout defines.
        if (AppChannelUtil.getChannelId().equals("huawei") || AppChannelUtil.getChannelId().equals("vivo")) {

        } else {
            // A logged-out user (null) always gets the banner. A logged-in user gets it only when
            // the membership end time, parsed by StringUtil.timeToStamp, is earlier than the
            // current time in milliseconds. For example, an end time one day back gives endTime <
            // now, so the ad loads; an end time tomorrow skips it.
            User userInfo = HiManager.getBean(InfoCache.class).getUserInfo();
            if (userInfo == null) {
                gdtConfig(getContext());
                getBanner();
            } else {
                long endTime = StringUtil.timeToStamp(userInfo.getUser_end_time());
               if (endTime<System.currentTimeMillis()){
                   gdtConfig(getContext());
                   getBanner();
               }
            }
        }
        return view;
    }

    /**
     * Empty here. It is public and non-final, and the UnifiedBannerView callbacks call it after
     * showing or hiding the container, so subclasses can override it to react to the banner
     * appearing or disappearing.
     */
    public void flushAD() {

    }

    //广点通广告
    UnifiedBannerView bv;

    private void initTTSDKConfig() {
        //初始化TTAdSdk
        TTAdManagerHolder.init(getContext());
        mTTAdNative = TTAdManagerHolder.get().createAdNative(mActivity);
    }

    /**
     * 加载banner广告
     */
    private void loadCSJAd(String codeId) {
        int width = (int) DensityUtil.getScreenWidthDp(mActivity);
        bannerContainer.removeAllViews();
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(codeId)   //广告位id
                .setExpressViewAcceptedSize(width, 75) //期望模板广告view的size,单位dp
                .setAdCount(1)  //请求广告数量为1条
                .setNativeAdType(AdSlot.TYPE_BANNER) //广告类型为banner
                .build();
        mTTAdNative.loadBannerExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                bannerContainer.removeAllViews();
                KLog.e("loadBannerExpressAd --> onError: " + code + ", " + message);
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                if (ads == null || ads.size() == 0) {
                    return;
                }
                //显示广告
                mTTAd = ads.get(0);
                mTTAd.setSlideIntervalTime(30 * 1000);
                mTTAd.render();
                bindAdListener(mTTAd);

            }
        });
    }

    private void bindAdListener(TTNativeExpressAd ad) {
        ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
            @Override
            public void onAdClicked(View view, int type) {

            }

            @Override
            public void onAdShow(View view, int type) {
                KLog.i(" view  ");
            }

            @Override
            public void onRenderFail(View view, String msg, int code) {
                KLog.i(" msg  " + msg);
            }

            @Override
            public void onRenderSuccess(View view, float width, float height) {
                bannerContainer.setVisibility(View.VISIBLE);
                bannerContainer.removeAllViews();
                bannerContainer.addView(view);
                flushAD();
            }
        });
        ad.setDislikeCallback(mActivity, new TTAdDislike.DislikeInteractionCallback() {
            @Override
            public void onSelected(int position, String value, boolean enforce) {
                bannerContainer.setVisibility(View.GONE);
                flushAD();
            }

            @Override
            public void onCancel() {
            }

            @Override
            public void onShow() {
            }
        });
    }

    /**
     * Replaces any existing banner: the old view is detached and destroyed before a new one is
     * built, so repeated calls leave one banner in the container. The new view is added with
     * full-width params and starts loading at once. onADReceive reveals the container and
     * onADClosed hides it, while onNoAD only logs and leaves visibility as it was.
     */
    private UnifiedBannerView getBanner() {
        if (bv != null) {
            bannerContainer.removeView(bv);
            bv.destroy();
        }

        bv = new UnifiedBannerView(mActivity, "YOUR_GDT_BANNER_POS_ID",
                new UnifiedBannerADListener() {
                    @Override
                    public void onNoAD(AdError adError) {
                        KLog.i("msg  " + adError.getErrorMsg());
                    }

                    @Override
                    public void onADReceive() {
                        KLog.i("onADReceive");
                        bannerContainer.setVisibility(View.VISIBLE);
                        flushAD();
                    }

                    @Override
                    public void onADExposure() {
                    }

                    @Override
                    public void onADClosed() {
                        bannerContainer.setVisibility(View.GONE);
                        flushAD();
                    }

                    @Override
                    public void onADClicked() {
                    }

                    @Override
                    public void onADLeftApplication() {
                    }
                });
        bannerContainer.addView(bv, getUnifiedBannerLayoutParams());
        bv.loadAD();
        return bv;
    }

    /**
     * The width is the display width in pixels, and the height is that width divided by 6.4 and
     * rounded. For example, a 1080 px wide screen gives 1080 / 6.4 = 168.75, so the banner is 169
     * px tall.
     */
    private FrameLayout.LayoutParams getUnifiedBannerLayoutParams() {
        Point screenSize = new Point();
        mActivity.getWindowManager().getDefaultDisplay().getSize(screenSize);
        return new FrameLayout.LayoutParams(screenSize.x, Math.round(screenSize.x / 6.4f));
    }


    /**
     * The user counts as a member only when an end time is present, non-empty and later than now;
     * a null user or a missing time means ads are shown. The interstitial is requested only when
     * channel info is absent or its open_screen_ad flag equals 1, and the user is not a member.
     */
    public void loadInsertAD() {
        User userInfo = HiManager.getBean(InfoCache.class).getUserInfo();
        boolean is_vip = userInfo != null && userInfo.getUser_end_time() != null && !TextUtils.isEmpty(userInfo.getUser_end_time()) &&
                StringUtil.timeToStamp(userInfo.getUser_end_time()) > System.currentTimeMillis();
        ChannelInfo channelInfo = HiManager.getBean(InfoCache.class).getChannelInfo();

        if (channelInfo == null || channelInfo.getOpen_screen_ad() == 1) {
            if (!is_vip) {
                boolean ad_insert_num = HiManager.getBean(SharedPrefManager.class).getBooleanByKey("ad_insert_num", false);
                // The channel id decides which code id is passed to CSJADUtil.loadExpressAd.
                if (AppChannelUtil.getChannelId().equals("huawei")) {
                    CSJADUtil.loadExpressAd(mActivity, "YOUR_CSJ_INSERT_CODE_ID_HUAWEI");
                } else {
                    CSJADUtil.loadExpressAd(mActivity, "YOUR_CSJ_INSERT_CODE_ID");
                }
                HiManager.getBean(SharedPrefManager.class).saveBooleanValue("ad_insert_num", ad_insert_num);
            }
        }
    }
}
