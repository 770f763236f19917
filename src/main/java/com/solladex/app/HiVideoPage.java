/*
 * Base page for ffmpeg-backed video work on top of a banner-ad page. It offers a dialog to watch a
 * rewarded ad or buy VIP, times long jobs between openProgressDialog and showDialog, and disposes
 * the current ffmpeg subscriber when its view leaves the window. After a rewarded ad,
 * CsjRewardVideoActivity sends message 1039 carrying the channel. onHandlePageMessage passes that
 * channel to handlerVideo, which subclasses override to do the work.
 */
package com.solladex.app;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.solladex.app.ad.csj.CsjRewardVideoActivity;
import com.solladex.app.ad.gdt.GdtRewardVideoActivity;
import com.solladex.app.frame.BuyVipFrame;
import com.solladex.app.frame.HiBannerAdPage;
import com.solladex.app.util.ActivityUtil;
import com.solladex.app.util.Util;
import com.solladex.base.HiManager;
import com.solladex.base.manager.SharedPrefManager;
import com.solladex.app.ui.CustomDialog;

import io.microshow.rxffmpeg.RxFFmpegSubscriber;

public abstract class HiVideoPage extends HiBannerAdPage {
    protected ProgressDialog mProgressDialog;
    protected long startTime, endTime;
    /**
     * The latest ffmpeg run; it is ended, and reports nothing more, once the page's frame is gone.
     */
    protected RxFFmpegSubscriber mSubscriber;

    public HiVideoPage(Activity activity) {
        super(activity);
        // Disposing on detach stops a running ffmpeg job from calling back into a page whose view
        // is no longer in a window.
        getView().addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                if (mSubscriber != null) {
                    mSubscriber.dispose();
                }
            }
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

    protected void loadingTask() {
    }

    protected void loadingMoreItemTask() {
    }

    /**
     * 弹框提示
     *
     * @param activity
     */
    public void showADDialog(Activity activity, int channel) {
        CustomDialog customDialog = new CustomDialog(activity);
        View mView = LayoutInflater.from(activity).inflate(R.layout.dialog_watch_ad, null);
        TextView userAd = mView.findViewById(R.id.user_ad);
        TextView userVip = mView.findViewById(R.id.user_vip);
        userAd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The stored flag alternates the ad network on each click. false, which is the
                // default and so applies the first time, opens the CSJ reward activity, and true
                // opens GDT. The flipped value is then saved for the next click.
                boolean adNum = HiManager.getBean(SharedPrefManager.class).getBooleanByKey("ad_rd_num", false);
                if (adNum) {
                    // The channel travels as the "channel" extra so that the reward activity can
                    // hand it back as arg1 of message 1039.
                    ActivityUtil.launchActivity(mActivity, GdtRewardVideoActivity.class, "channel", channel);
                } else {
                    ActivityUtil.launchActivity(mActivity, CsjRewardVideoActivity.class, "channel", channel);
                }
                adNum = !adNum;
                HiManager.getBean(SharedPrefManager.class).saveBooleanValue("ad_rd_num", adNum);
                customDialog.dismiss();
            }
        });
        userVip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityUtil.launchActivity(mActivity, BuyVipFrame.class);
                customDialog.dismiss();
            }
        });
        customDialog.setView(mView);
        customDialog.show();
    }

    /**
     * 加载等待框
     */
    public void openProgressDialog() {
        // showDialog measures from the startTime set here, so call this before it.
        startTime = System.currentTimeMillis();
        mProgressDialog = Util.openProgressDialog(mActivity);
    }

    /**
     * 显示提示框
     */
    public void showDialog(String msg) {
        endTime = System.currentTimeMillis();
        // Elapsed milliseconds are cut to whole seconds by integer division; for example, 2500 ms
        // gives 2.
        Util.showDialog(mActivity, msg, Util.convertSecondsToTime((endTime - startTime) / 1000));
    }

    /**
     * 处理接收的消息
     *
     * @param msg 消息
     */
    @Override
    public void onHandlePageMessage(Message msg) {
        super.onHandlePageMessage(msg);
        // 1039 is the what value CsjRewardVideoActivity sends after an earned reward, and arg1
        // holds the channel it was launched with.
        if (msg.what == 1039) {
            handlerVideo(msg.arg1);
        }
    }

    /**
     * Empty hook; subclasses run the real work for the given channel here.
     */
    public void handlerVideo(int channel) {

    }
}
