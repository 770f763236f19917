package com.solladex.base.util;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Package information of the app.
 */
public class ApkUtil {

    /** The app's version name, or "" when it cannot be read. */
    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
