/*
 * Shows a splash ad in splash_container and moves to MainTabFrame once the ad is dismissed, fails,
 * or the user comes back after clicking it. canJump, click and focus are shared between the
 * lifecycle callbacks and the ad listener: onPause clears canJump, onResume sets it, and
 * onWindowFocusChanged jumps once focus returns after a click. Several paths can call next(), and
 * each one starts MainTabFrame and finishes this screen.
 */
package com.solladex.app.ad.kj;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.widget.FrameLayout;

import com.solladex.app.R;
import com.solladex.app.main.MainTabFrame;
import com.bravonor.adsdk.Interface.KjSplashAdListener;
import com.bravonor.adsdk.Tools.KjSplashAd;
import com.socks.library.KLog;

public class KjSplashActivity extends Activity {

    private KjSplashAd ad;
    /**
     * Set by an ad click and read when window focus returns.
     */
    private boolean click = false;
    /**
     * True from onResume until onPause, and also set by an ad click; it gates every jump except
     * failure and focus return.
     */
    private boolean canJump = false;
    /**
     * Mirrors the latest window focus, for the delayed check.
     */
    private boolean focus = false;
    private FrameLayout ll_splash;

    private Handler handler = new Handler(Looper.getMainLooper());
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        ll_splash=findViewById(R.id.splash_container);
        // Results for this ad arrive in kjSplashAdListener.
        ad=new KjSplashAd(this,"5b6ab9be",ll_splash,kjSplashAdListener);
    }

    private KjSplashAdListener kjSplashAdListener =new  KjSplashAdListener(){

        @Override
        public void onAdShow() {
            KLog.i("ADstate","开屏展示");
        }

        @Override
        public void onAdDismiss() {
            KLog.i("ADstate","开屏消失");
            // A dismissal jumps only while the screen is in the foreground; otherwise onResume
            // handles the jump.
            if (canJump){
                next();
            }
        }

        @Override
        public void onADExposure() {

        }

        @Override
        public void onAdReWard(int i) {

        }

        @Override
        public void onAdClick() {
            // For example, a click sets canJump and posts a check for 1500 ms later; if an opened
            // page pauses this screen, onPause clears canJump and the check does nothing.
            canJump=true;
            delay();
            //        点击 为true
            click=true;
        }

        @Override
        public void onFailed(String error) {
            KLog.i("ADstate",error);
            next();
        }
    };
    /*
     * delay方法 作用： 延迟之后若仍可跳转且窗口没有焦点
                    跳转应用主页
     * */
    public void delay() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                KLog.i("ADstate",canJump+"....delay");
                // Jumps only when the window has lost focus but the screen was not paused, such as
                // when something covers it.
                if (canJump&&!focus){
                    // 跳转应用主页
                    Intent intent = new Intent(KjSplashActivity.this, MainTabFrame.class);
                    startActivity(intent);
                    finish();
                }
            }
        }, 1500);
    }

    public void next(){
        KLog.i("ADstate","跳转应用主页");
        // 跳转应用主页
        Intent intent = new Intent(KjSplashActivity.this, MainTabFrame.class);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onPause() {
        super.onPause();
        KLog.i("ADstate", "onPause：" + canJump);
        // Clearing this stops a pending delay or dismissal from jumping while the screen is in the
        // background.
        canJump = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        KLog.i("ADstate", "onResume：" + canJump);
        // The first resume only arms canJump; a jump happens here only if canJump was set while
        // paused, for example by onAdClick arriving after onPause.
        if (canJump){
            next();
        }
        canJump = true;
    }
    // 当window焦点切换时调用
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        KLog.i("ADstate。。。。hasFocus", "focus：" + hasFocus);
        focus=hasFocus;
        KLog.i("ADstate。。。。hasFocus11", hasFocus+"");
        KLog.i("ADstate。。。。click", click+"");
//        判断是否有焦点并且已经点击了  跳转应用主页
        if (hasFocus && click){
            next();
        }
    }



}
