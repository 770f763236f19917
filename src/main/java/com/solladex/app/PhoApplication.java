/*
 * Runs once when the process starts, before any activity. HiManager.init comes first because each
 * later step gets its services through HiManager.getBean. The WeChat handle is built and
 * registered next. Then two requests go out without waiting: channel info always, and user info
 * only when a token was saved. Their results reach InfoCache only when the replies arrive, so
 * InfoCache can still be empty for a while after onCreate returns.
 */
package com.solladex.app;

import android.app.Application;
import android.text.TextUtils;

import com.solladex.app.ad.ADConstants;
import com.solladex.app.util.AppChannelUtil;
import com.solladex.base.HiManager;
import com.solladex.base.cache.InfoCache;
import com.solladex.base.entity.ChannelInfo;
import com.solladex.base.entity.User;
import com.solladex.base.http.CommonMethods;
import com.solladex.base.http.subscribers.NoLoadingSubscriber;
import com.solladex.base.http.subscribers.SubscriberOnNextListener;
import com.solladex.base.manager.SharedPrefManager;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * Sets up the base framework and WeChat, then fetches the channel info and, when a token is
 * saved, the user into InfoCache.
 */
public class PhoApplication extends Application {
    /**
     * Set by a watched reward ad; the next save clears it.
     */
    public static boolean isAllow = false;
    /**
     * Shared WeChat API handle; it stays null until onCreate has run.
     */
    public static IWXAPI api;

    @Override
    public void onCreate() {
        super.onCreate();
        HiManager.init(this);
        api = WXAPIFactory.createWXAPI(this, ADConstants.WXAPPID, true);
        api.registerApp(ADConstants.WXAPPID);
        // The request is keyed by AppChannelUtil.getChannelId(), and InfoCache gets the channel
        // only when onNext fires.
        HiManager.getBean(CommonMethods.class).getChannelInfo(new NoLoadingSubscriber<ChannelInfo>(new SubscriberOnNextListener<ChannelInfo>() {
            @Override
            public void onNext(ChannelInfo info) {
                HiManager.getBean(InfoCache.class).setChannelInfo(info);
            }
        }), AppChannelUtil.getChannelId());
        // A missing token reads as the default "", so no user request is sent and InfoCache gets
        // no user from here.
        if (!TextUtils.isEmpty(HiManager.getBean(SharedPrefManager.class).getStringByKey("token", ""))) {
            HiManager.getBean(CommonMethods.class).getUserInfo(new NoLoadingSubscriber<User>(new SubscriberOnNextListener<User>() {
                @Override
                public void onNext(User user) {
                    HiManager.getBean(InfoCache.class).setUserInfo(user);
                }
            }));
        }
    }
}
