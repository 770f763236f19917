/*
 * Launch screen that requests a CSJ splash ad, passing AD_TIME_OUT, and shows the rendered ad in
 * the splash container. While the ad is shown, a handler counts down the skip label once per
 * second. Every exit goes through goToMainActivity, which starts MainTabFrame and finishes this
 * activity. The onStop and onResume flag catches a user who leaves and later returns. onDestroy
 * clears pending countdown messages.
 */
package com.solladex.app.ad.csj;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.CSJAdError;
import com.bytedance.sdk.openadsdk.CSJSplashAd;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.solladex.app.HiAdFrame;
import com.solladex.app.R;
import com.solladex.app.ad.ADConstants;
import com.solladex.app.main.MainTabFrame;
import com.solladex.base.util.DensityUtil;
import com.socks.library.KLog;

/**
 * Shows the CSJ splash ad, then opens MainTabFrame. Load or render failure, click, close, countdown
 * end and return after stop all lead to goToMainActivity.
 */
public class CsjSplashActivity extends HiAdFrame {
    private static final String TAG = "SplashActivity";
    private TTAdNative mTTAdNative;
    private FrameLayout mSplashContainer;
    //是否强制跳转到主页面
    private boolean mForceGoMain;
    /**
     * Seconds left on the skip label. Each what==2 tick takes one off, and the tick after it
     * reaches 0 opens the main screen.
     */
    private int duration = 3;
    /**
     * Passed to loadSplashAd below as its time limit.
     */
    private static final int AD_TIME_OUT = 3000;
    private String mCodeId = ADConstants.CSJ_SPLASH_ID;
    private boolean mIsExpress = false;
    private TextView skipView;

    private Handler updateHandler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);
            if (msg.what == 2) {
                // Counting down from 3: the first message arrives at once and shows 2s, then 1s
                // and 0s follow a second apart. The next tick, a second later, opens the main
                // screen, about 3 s after render.
                if (duration > 0) {
                    duration -= 1;
                    if (skipView != null) {
                        skipView.setText(duration + "s跳过");
                    }
                    // Reposting itself keeps the countdown going; onDestroy removes these messages
                    // so that no tick runs after the activity is gone.
                    updateHandler.sendEmptyMessageDelayed(2, 1000);
                } else {
                    goToMainActivity();
                }
            }
        }
    };

    @Override
    protected boolean supportSlideBack() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        mSplashContainer = findViewById(R.id.splash_container);
        skipView = findViewById(R.id.splash_skip);
        initTTAD();
        //step3:创建TTAdNative对象,用于调用广告请求接口
        mTTAdNative = TTAdManagerHolder.get().createAdNative(this);
        loadSplashAd();
    }

    @Override
    protected void onResume() {
        // mForceGoMain is set only in onStop, so this fires when the activity returns after being
        // fully hidden, never on first launch.
        if (mForceGoMain) {
            goToMainActivity();
        }
        super.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
        mForceGoMain = true;
    }

    /**
     * 加载开屏广告
     */
    private void loadSplashAd() {
        //step4:创建广告请求参数AdSlot,具体参数含义参考文档
        float expressViewWidth = DensityUtil.getScreenWidthDp(this);
        // imageWidthPx holds the screen width in px and is used as the image width below. The
        // express size is given in dp.
        int imageWidthPx = DensityUtil.getScreenWidthInPx(this);
        // The express size is in dp, so the pixel screen height is converted to match the dp
        // width; the image size below stays in pixels.
        float expressViewHeightDp = DensityUtil.px2dip(this, DensityUtil.getScreenHeight(this));
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(mCodeId)
                .setSupportDeepLink(true)
                .setExpressViewAcceptedSize(expressViewWidth, expressViewHeightDp)
                .setImageAcceptedSize(imageWidthPx, DensityUtil.getScreenHeight(this))
                .build();
        //step5:请求广告，调用开屏广告异步请求接口，对请求回调的广告作渲染处理
        mTTAdNative.loadSplashAd(adSlot, new TTAdNative.CSJSplashAdListener() {
            // Nothing happens on load; the ad appears only after it has rendered.
            @Override
            public void onSplashLoadSuccess(CSJSplashAd ad) {

            }

            @Override
            public void onSplashLoadFail(CSJAdError error) {
                //开屏广告请求失败
                goToMainActivity();
                KLog.e("Callback --> onError: " + error.getCode() + ", " + error.getMsg());
            }

            @Override
            public void onSplashRenderSuccess(CSJSplashAd ad) {
                //开屏广告渲染成功
                if (ad == null) {
                    return;
                }
                //获取SplashView
                View splashView = ad.getSplashView();
                // The view is attached only to an activity that is not finishing; otherwise the
                // splash skips straight to the main screen.
                if (splashView != null && mSplashContainer != null && !CsjSplashActivity.this.isFinishing()) {
                    mSplashContainer.removeAllViews();
                    //把SplashView 添加到ViewGroup中
                    mSplashContainer.addView(splashView);
                    // The countdown starts only once the ad view is in the container.
                    updateHandler.sendEmptyMessage(2);
                } else {
                    goToMainActivity();
                }

                // A click and a close both lead to the main screen; showing the ad needs no
                // action.
                ad.setSplashAdListener(new CSJSplashAd.SplashAdListener() {
                    @Override
                    public void onSplashAdShow(CSJSplashAd csjSplashAd) {

                    }

                    @Override
                    public void onSplashAdClick(CSJSplashAd csjSplashAd) {
                        goToMainActivity();
                    }

                    @Override
                    public void onSplashAdClose(CSJSplashAd csjSplashAd, int i) {
                        goToMainActivity();
                    }
                });
            }

            @Override
            public void onSplashRenderFail(CSJSplashAd ad, CSJAdError error) {
                goToMainActivity();
            }
        }, AD_TIME_OUT);
    }

    /**
     * Reached from the countdown, ad click, ad close, load or render failure and resume; each call
     * starts MainTabFrame and finishes this activity.
     */
    private void goToMainActivity() {
        Intent intent = new Intent(CsjSplashActivity.this, MainTabFrame.class);
        startActivity(intent);
        // Clearing the container drops the ad view before the activity finishes.
        mSplashContainer.removeAllViews();
        finish();

    }

    @Override
    protected void onDestroy() {
        // Removing every callback and message stops a pending countdown tick from calling
        // goToMainActivity after destruction.
        if (updateHandler != null) {
            updateHandler.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
    }
}
