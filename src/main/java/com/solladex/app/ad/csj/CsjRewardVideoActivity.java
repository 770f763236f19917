/*
 * Full-screen activity that loads a CSJ rewarded video for the CSJ_RECORD_ID slot and shows it as
 * soon as it arrives. The ad callbacks set isComplete. When the ad closes with the reward earned,
 * the activity takes one off the stored ad_all_num count and sets PhoApplication.isAllow. It then
 * sends message 1039 with the launch channel to GlobalHandler. Every close and every load error
 * finishes the activity, and back presses are ignored.
 */
package com.solladex.app.ad.csj;

import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.util.Log;
import android.widget.Toast;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdLoadType;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.solladex.app.PhoApplication;
import com.solladex.app.ad.ADConstants;
import com.solladex.base.GlobalHandler;
import com.solladex.base.HiManager;
import com.solladex.base.manager.SharedPrefManager;
import com.solladex.ui.base.HiBaseFrame;
import com.socks.library.KLog;

public class CsjRewardVideoActivity extends HiBaseFrame {

    private TTAdNative mTTAdNative;
    private TTRewardVideoAd mttRewardVideoAd;
    private boolean mHasShowDownloadActive = false;
    private static final String TAG = "RewardVideoActivity";
    /**
     * Records whether the reward was earned. The video-complete and reward callbacks each
     * overwrite it, so the last one to fire before close decides.
     */
    private boolean isComplete = false;

    @Override
    protected boolean supportSlideBack() {
        return false;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CSJADUtil.initTTAD(this);
        // Built once here and reused by loadAd.
        mTTAdNative = TTAdManagerHolder.get().createAdNative(getApplicationContext());
        loadAd(ADConstants.CSJ_RECORD_ID, 1);
    }

    private void loadAd(final String codeId, final int orientation) {
        //step3:创建广告请求参数AdSlot,具体参数含义参考文档
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(codeId)
                .setSupportDeepLink(true)
                .setAdLoadType(TTAdLoadType.LOAD)
                .build();
        //step4:请求广告，对请求回调的广告作渲染处理
        mTTAdNative.loadRewardVideoAd(adSlot, new TTAdNative.RewardVideoAdListener() {

            @Override
            public void onError(int code, String message) {
                // A load failure tells the user and leaves at once, so no reward message is sent.
                Toast.makeText(CsjRewardVideoActivity.this, "哎呀，广告还没准备好", Toast.LENGTH_LONG).show();
                finish();
            }

            @Override
            public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
                KLog.e(TAG, "Callback --> onRewardVideoAdLoad");

                mttRewardVideoAd = ad;
                mttRewardVideoAd.showRewardVideoAd(CsjRewardVideoActivity.this, TTAdConstant.RitScenes.CUSTOMIZE_SCENES, "scenes_test");
                mttRewardVideoAd.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {

                    @Override
                    public void onAdShow() {

                    }

                    @Override
                    public void onAdVideoBarClick() {

                    }

                    @Override
                    public void onAdClose() {
                        KLog.d(TAG, "Callback --> rewardVideoAd close");
                        // Only a close after a completed or verified video grants the reward; any
                        // other close just finishes.
                        if (isComplete) {
                            PhoApplication.isAllow = true;
                            // The count defaults to 10 when unset and never goes below zero: 10
                            // becomes 9, and 0 stays 0 while the reward message is still sent.
                            int vipCount = HiManager.getBean(SharedPrefManager.class).getIntByKey("ad_all_num", 10);
                            if (vipCount > 0)
                                vipCount--;
                            HiManager.getBean(SharedPrefManager.class).saveIntValue("ad_all_num", vipCount);
                            Message msg = new Message();
                            msg.what = 1039;
                            // Reads the "channel" extra set by HiVideoPage.showADDialog, so this
                            // activity must be started with an extras bundle holding it.
                            msg.arg1 = getIntent().getExtras().getInt("channel");
                            // 1039 is the what value HiVideoPage.onHandlePageMessage checks before
                            // it calls handlerVideo with arg1.
                            HiManager.getBean(GlobalHandler.class).sendMessage(msg);
                            finish();
                        } else {
                            finish();
                        }
                    }

                    @Override
                    public void onVideoComplete() {
                        isComplete = true;
                    }

                    @Override
                    public void onVideoError() {
                        KLog.d(TAG, "Callback --> onVideoError");
                    }

                    @Override
                    public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int errorCode, String errorMsg) {
                        // A failed verification clears a true that onVideoComplete may already
                        // have set.
                        isComplete = rewardVerify;
                    }

                    @Override
                    public void onRewardArrived(boolean isRewardValid, int rewardType, Bundle bundle) {
                        // Follows the same overwrite rule: an invalid reward here cancels an
                        // earlier true.
                        isComplete = isRewardValid;
                    }

                    @Override
                    public void onSkippedVideo() {

                    }
                });

            }

            @Override
            public void onRewardVideoCached() {
                Log.e(TAG, "Callback --> onRewardVideoCached");
            }

            @Override
            public void onRewardVideoCached(TTRewardVideoAd ttRewardVideoAd) {

            }
        });
    }

    /**
     * Back is swallowed, so this activity ends only through ad close or a load error.
     */
    @Override
    public void onBackPressed() {

    }
}
