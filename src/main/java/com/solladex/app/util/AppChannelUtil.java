package com.solladex.app.util;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.solladex.base.HiManager;

/**
 * The distribution channel, read from the manifest's application meta-data: CHANNEL_ID
 * ("huawei", "vivo", "other", ...) and CHANNEL_NAME (the app's name shown on that channel).
 */
public class AppChannelUtil {

    public static String getChannelId() {
        return getMetaData("CHANNEL_ID");
    }

    public static String getChannelName() {
        return getMetaData("CHANNEL_NAME");
    }

    private static String getMetaData(String key) {
        try {
            ApplicationInfo info = HiManager.getContext().getPackageManager().getApplicationInfo(
                    HiManager.getContext().getPackageName(), PackageManager.GET_META_DATA);
            return info.metaData == null ? "" : info.metaData.getString(key, "");
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
