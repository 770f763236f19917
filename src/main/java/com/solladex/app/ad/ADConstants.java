/*
 * Central string constants for the app's SDK ids, grouped by provider. Each ad-network group has
 * an app id plus ids for individual ad slots, and callers refer to them by name.
 */
package com.solladex.app.ad;

public class ADConstants {

    public static final String QQID = "YOUR_QQ_APP_ID";
    public static final String WXAPPID = "YOUR_WX_APP_ID";
    public static final String qq = "YOUR_QQ_NUMBER";

    //============================广点通配置============================

    public static final String GDT_APP_ID = "YOUR_GDT_APP_ID";
    /**
     * GDT_APP_ID above is the value HiAdFrame and HiAdPage pass to GDTAdSdk.init. The ids from
     * here on each name one ad slot request.
     */
    public static final String GDT_SPLASH_ID = "YOUR_GDT_SPLASH_ID";
    public static final String GDT_BANNER_ID = "YOUR_GDT_BANNER_ID";
    public static final String GDT_ADD_ID = "YOUR_GDT_ADD_ID";
    public static final String GDT_RECORD_ID = "YOUR_GDT_RECORD_ID";

    //============================头条配置============================

    public static final String CSJ_APP_ID = "YOUR_CSJ_APP_ID";
    /**
     * CSJ_SPLASH_ID is the code CsjSplashActivity requests its splash ad with, and CSJ_RECORD_ID
     * is the rewarded video that CsjRewardVideoActivity loads.
     */
    public static final String CSJ_SPLASH_ID = "YOUR_CSJ_SPLASH_ID";
    public static final String CSJ_BANNER_ID = "YOUR_CSJ_BANNER_ID";
    public static final String CSJ_ADD_ID = "YOUR_CSJ_ADD_ID";
    public static final String CSJ_FULL_ID = "YOUR_CSJ_FULL_ID";
    public static final String CSJ_INSERT_ID = "YOUR_CSJ_INSERT_ID";
    public static final String CSJ_RECORD_ID = "YOUR_CSJ_RECORD_ID";

    //============================快接配置============================

    public static final String KJ_APP_ID = "YOUR_KJ_APP_ID";
    public static final String KJ_SPLASH_ID = "YOUR_KJ_SPLASH_ID";
    public static final String KJ_INSERT_ID = "YOUR_KJ_INSERT_ID";
    public static final String KJ_RECORD_ID = "YOUR_KJ_RECORD_ID";

    //============================游戏配置============================

    public static final String GAME_ID = "YOUR_GAME_ID";
    public static final String GAME_SECRET = "YOUR_GAME_SECRET";

    //============================Bugly配置============================

    public static final String BUGLY_APPID = "YOUR_BUGLY_APP_ID";

}
