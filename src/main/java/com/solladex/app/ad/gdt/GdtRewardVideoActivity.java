/*
 * The activity runs one load-show-close cycle. onCreate starts the SDK and calls loadAD. onADLoad
 * shows the video at once. onReward only sets isComplete, and onADClose reads that flag to decide
 * whether to spend a count and post the message; either way it then finishes. A load or show error
 * gives a toast and finishes without touching the count.
 */
package com.solladex.app.ad.gdt;

import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.widget.Toast;

import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.comm.managers.GDTAdSdk;
import com.qq.e.comm.util.AdError;
import com.solladex.app.PhoApplication;
import com.solladex.app.ad.ADConstants;
import com.solladex.base.GlobalHandler;
import com.solladex.base.HiManager;
import com.solladex.base.manager.SharedPrefManager;
import com.solladex.ui.base.HiBaseFrame;

import java.util.Map;

/**
 * Plays one GDT reward video and then finishes, as CsjRewardVideoActivity does for CSJ: after a
 * rewarded close it spends one count and posts message 1039 with the caller's "channel" extra.
 */
public class GdtRewardVideoActivity extends HiBaseFrame {

    private RewardVideoAD rewardVideoAD;
    /**
     * Only onReward sets this, so closing the ad before the reward leaves it false and nothing is
     * spent or posted.
     */
    private boolean isComplete = false;

    @Override
    protected boolean supportSlideBack() {
        return false;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        GDTAdSdk.init(this, ADConstants.GDT_APP_ID);
        rewardVideoAD = new RewardVideoAD(this, ADConstants.GDT_RECORD_ID, new RewardVideoADListener() {
            @Override
            public void onADLoad() {
                // The video is shown as soon as it loads; the user needs no extra tap.
                rewardVideoAD.showAD();
            }

            @Override
            public void onADShow() {
            }

            @Override
            public void onVideoComplete() {
            }

            @Override
            public void onReward(Map<String, Object> map) {
                isComplete = true;
            }

            @Override
            public void onADClose() {
                if (isComplete) {
                    PhoApplication.isAllow = true;
                    // The count defaults to 10 when never saved and never goes below 0: 10 becomes
                    // 9, and 0 stays 0 but is still saved and still posts the message.
                    int vipCount = HiManager.getBean(SharedPrefManager.class).getIntByKey("ad_all_num", 10);
                    if (vipCount > 0)
                        vipCount--;
                    HiManager.getBean(SharedPrefManager.class).saveIntValue("ad_all_num", vipCount);
                    Message msg = new Message();
                    msg.what = 1039;
                    // The caller must start this activity with extras, since getExtras() is read
                    // directly; a missing "channel" key gives 0.
                    msg.arg1 = getIntent().getExtras().getInt("channel");
                    HiManager.getBean(GlobalHandler.class).sendMessage(msg);
                }
                finish();
            }

            @Override
            public void onError(AdError adError) {
                Toast.makeText(GdtRewardVideoActivity.this, "哎呀，广告还没准备好", Toast.LENGTH_LONG).show();
                finish();
            }
        });
        rewardVideoAD.loadAD();
    }

    /**
     * Back is ignored, so the activity ends only through onError or onADClose.
     */
    @Override
    public void onBackPressed() {
    }
}
