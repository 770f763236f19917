// Stand-in for the GDT (Tencent) ad SDK's RewardVideoAD: a placeholder reward video (a solid "广告"
// view over the activity) watched to the end; callbacks come from the main looper after the call returns.
package com.qq.e.ads.rewardvideo;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.Collections;

public class RewardVideoAD {
    private final Activity activity;
    private final RewardVideoADListener listener;

    public RewardVideoAD(Activity activity, String posId, RewardVideoADListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    public void loadAD() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onADLoad();
            }
        });
    }

    /**
     * Shows the placeholder, then reports shown, complete, rewarded and closed.
     */
    public void showAD() {
        TextView view = new TextView(activity);
        view.setText("广告");
        view.setTextColor(Color.WHITE);
        view.setGravity(Gravity.CENTER);
        view.setBackgroundColor(0xFF2E7D32);
        activity.addContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onADShow();
                listener.onVideoComplete();
                listener.onReward(Collections.<String, Object>emptyMap());
                listener.onADClose();
            }
        });
    }
}
