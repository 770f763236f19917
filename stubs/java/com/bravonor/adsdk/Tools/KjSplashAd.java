// Stand-in for the KJ ad SDK's KjSplashAd: puts a solid "广告" placeholder in the container, reports it
// shown from the main looper, and dismissed when its 3 s are over. Nothing is fetched.
package com.bravonor.adsdk.Tools;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bravonor.adsdk.Interface.KjSplashAdListener;

public class KjSplashAd {

    public KjSplashAd(Activity activity, String posId, final ViewGroup container, final KjSplashAdListener listener) {
        final View view = placeholder(activity);
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                container.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                listener.onAdShow();
                listener.onADExposure();
            }
        });
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                listener.onAdDismiss();
            }
        }, 3000);
    }

    /**
     * The placeholder every ad of this SDK shows.
     */
    static View placeholder(Context context) {
        TextView view = new TextView(context);
        view.setText("广告");
        view.setTextColor(Color.WHITE);
        view.setGravity(Gravity.CENTER);
        view.setBackgroundColor(0xFFEF6C00);
        return view;
    }
}
