/*
 * Shows a full-screen launch advert for three seconds, then opens the main tab screen and
 * finishes. A Timer ticks once a second to count down the skip label, while a Handler runnable
 * posted on the main thread does the redirect after PREVIEW_WAITING_TIME. Tapping skip removes
 * that runnable and redirects at once, and onDestroy cancels both the runnable and the timer so
 * neither fires after the activity is gone. Tapping the advert image opens its target address in a
 * browser when its module type is 1.
 */
package com.solladex.app.frame;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.solladex.app.R;
import com.solladex.app.main.MainTabFrame;
import com.solladex.app.util.ActivityUtil;
import com.solladex.base.entity.Advert;
import com.solladex.ui.base.HiBaseFrame;
import com.solladex.ui.custom.HiImageView;

import java.util.Timer;
import java.util.TimerTask;

public class ADActivity extends HiBaseFrame {

    /**
     * Equals recLen (3) seconds, so the redirect fires at the moment the label reaches 0.
     */
    private static final int PREVIEW_WAITING_TIME = 3000; // 预览广告时间3s
    @Bind(R.id.launcher_ad)
    HiImageView mLauncherAd;
    @Bind(R.id.launcher_skip)
    TextView skipView;
    /**
     * Seconds left on the skip label; the timer task decrements it once per tick.
     */
    private int recLen = 3;
    private Handler mHandler;
    private Runnable runnable;
    Timer timer = new Timer();
    /**
     * The TimerTask runs on the Timer's own background thread, so the label change is posted
     * through runOnUiThread, because views may only be touched on the main thread.
     */
    TimerTask task = new TimerTask() {
        @Override
        public void run() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    recLen--;
                    skipView.setText("跳过 " + recLen);
                    // Starting from 3, ticks at 1 s, 2 s, 3 s and 4 s give 2, 1, 0 and -1; only on
                    // the fourth tick does the timer stop and the label hide.
                    if (recLen < 0) {
                        timer.cancel();
                        skipView.setVisibility(View.GONE);
                    }
                }
            });
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.pager_launcher_ad);
        ButterKnife.bind(this);

        // The advert is built locally with a fixed image, target and type rather than fetched.
        Advert info = new Advert();
        info.setImageUrl("https://timgsa.baidu.com/timg?image&quality=80&size=b9999_10000&sec=1583735116771&di=f1899cae6d6e85b1b577ae46671b57d4&imgtype=jpg&src=http%3A%2F%2Fimg4.imgtn.bdimg.com%2Fit%2Fu%3D3333140324%2C2062174871%26fm%3D214%26gp%3D0.jpg");
        info.setModuleParam("https://www.baidu.com");
        info.setModuleType(1);
        String url = info.getImageUrl();
        // With an empty image URL nothing is loaded and the image gets no click listener, but the
        // countdown and redirect still run.
        if (!TextUtils.isEmpty(url)) {
            mLauncherAd.asyncLoadImage(url);

            mLauncherAd.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // module type 1 opens the advert target in a browser
                    if (info.getModuleType() == 1) {
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(info.getModuleParam()));
                        startActivity(intent);
                    }
                }
            });
        }

        skipView.setText("跳过 " + recLen);
        // First tick after 1 s, then one every 1 s.
        timer.schedule(task, 1000, 1000);

        skipView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removing the pending runnable keeps the delayed redirect from opening the main
                // screen a second time; mHandler is assigned further down, but clicks are only
                // delivered after onCreate has returned.
                mHandler.removeCallbacks(runnable);
                ActivityUtil.launchActivity(ADActivity.this, MainTabFrame.class);
                finish();
            }
        });

        mHandler = new Handler();
        runnable = new Runnable() {
            @Override
            public void run() {
                ActivityUtil.launchActivity(ADActivity.this, MainTabFrame.class);
                finish();
            }
        };
        // The Handler is created on the main thread, so the runnable runs there and may start an
        // activity.
        mHandler.postDelayed(runnable, PREVIEW_WAITING_TIME);
    }

    @Override
    protected void onDestroy() {
        // Left before the redirect (back): the main screen must not open after all.
        mHandler.removeCallbacks(runnable);
        // Without cancel the timer thread would keep posting label updates to a finished activity.
        timer.cancel();
        super.onDestroy();
    }
}
