/*
 * Wraps one KjRewardVideoAD in a screen that exists only for that ad. Its listener field feeds the
 * SDK's lifecycle events back to the screen, and closing the ad sets the app-wide
 * PhoApplication.isAllow flag before the screen ends.
 */
package com.solladex.app.ad.kj;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;

import com.solladex.app.PhoApplication;
import com.solladex.ui.base.HiBaseFrame;
import com.bravonor.adsdk.Interface.RewardVideoADListener;
import com.bravonor.adsdk.Tools.KjRewardVideoAD;

/**
 * Loads a reward video on create and shows it once loading succeeds. A close or a failed load
 * finishes this screen.
 */
public class KjRewardVideoActivity extends HiBaseFrame {
    private KjRewardVideoAD kjRewardVideoAD;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // rewardVideoADListener is a field initializer, so it is already set when onCreate passes
        // it here.
        kjRewardVideoAD = new KjRewardVideoAD(this, "f6ff0121", rewardVideoADListener,false);
        // 加载广告
        kjRewardVideoAD.load();
    }
    private RewardVideoADListener rewardVideoADListener = new RewardVideoADListener() {
        @Override
        public void videoCached() {
            Log.i("ADstate","激励视频缓存完成");
        }

        @Override
        public void videoLoadSuccess() {
            Log.i("ADstate","激励视频加载成功");
            //加载成功后立即展示广告
            kjRewardVideoAD.show();

        }

        @Override
        public void videoAdFailed(String cause) {
            Log.i("ADstate","激励视频错误："+cause);
            // A failed load finishes without setting isAllow; only a closed ad sets it.
            finish();
        }

        @Override
        public void videoADShow() {
            Log.i("ADstate","激励视频展示");

        }

        @Override
        public void videoAdClose() {
            Log.i("ADstate","激励视频关闭");

            // The flag is set before finish so that it is already true when the screen goes away.
            PhoApplication.isAllow=true;
            finish();
        }

        @Override
        public void videoRewardVerify() {
            Log.i("ADstate","激励视频奖励发放");
        }

        @Override
        public void videoPlayComplete() {
            Log.i("ADstate","激励视频播放完成");
        }

        @Override
        public void videoADClick() {
            Log.i("ADstate","激励视频被点击");
        }
    };
}
