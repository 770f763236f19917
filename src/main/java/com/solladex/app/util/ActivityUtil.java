/*
 * Builds explicit intents for a frame class and starts them, either bare, with a bundle or with
 * one int extra, from the caller's context or, for login, from the application context.
 */
package com.solladex.app.util;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.solladex.app.login.LoginFrame;
import com.solladex.base.HiManager;

/**
 * Starts the app's frames.
 */
public class ActivityUtil {

    public static void launchActivity(Context context, Class<?> cls) {
        context.startActivity(new Intent(context, cls));
    }

    /**
     * The bundle becomes the frame's extras.
     */
    public static void launchActivity(Context context, Class<?> cls, Bundle bundle) {
        Intent intent = new Intent(context, cls);
        // putExtras copies the bundle's entries into the intent's extras, so the started frame
        // reads them with getIntent().getExtras().
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    public static void launchActivity(Context context, Class<?> cls, String key, int value) {
        Intent intent = new Intent(context, cls);
        intent.putExtra(key, value);
        context.startActivity(intent);
    }

    /**
     * Opens the login frame from the application context.
     */
    public static void launchLoginActivity() {
        Intent intent = new Intent(HiManager.getContext(), LoginFrame.class);
        // The application context is not an activity, and Android needs FLAG_ACTIVITY_NEW_TASK to
        // start an activity from a context like that.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        HiManager.getContext().startActivity(intent);
    }
}
