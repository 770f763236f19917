/*
 * A static registry that init must fill before getContext, getBean or anything built on them is
 * used. init stores the application context and registers lifecycle callbacks that point a weak
 * reference at the latest created or resumed activity. getBean lazily makes one instance per class
 * and keeps it for the life of the process.
 */
package com.solladex.base;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/**
 * Holds the application context, the shared beans and the activity in front.
 */
public class HiManager {
    /**
     * This holds the application context, not an activity, so keeping it static keeps no activity
     * alive. It is null until init runs.
     */
    private static Context sContext;
    /**
     * The reference is weak so that a finished activity can still be collected. It starts empty.
     */
    private static WeakReference<Activity> sTopActivity = new WeakReference<>(null);
    private static final Map<Class<?>, Object> sBeans = new HashMap<>();

    /**
     * Called once by the application; starts with fresh beans and tracks the resumed activity.
     */
    public static void init(Context context) {
        sContext = context.getApplicationContext();
        // The bean map is cleared under the class lock, the same lock the synchronized static
        // getBean uses.
        synchronized (HiManager.class) {
            sBeans.clear();
        }
        ((Application) sContext).registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                sTopActivity = new WeakReference<>(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
                sTopActivity = new WeakReference<>(activity);
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                // The reference is only cleared if the destroyed activity is the tracked one. If A
                // is destroyed after B has resumed, B stays.
                if (sTopActivity.get() == activity) {
                    sTopActivity = new WeakReference<>(null);
                }
            }
        });
    }

    public static Context getContext() {
        return sContext;
    }

    /**
     * The activity last created or resumed, or null when none is alive.
     */
    public static Activity getTopActivity() {
        return sTopActivity.get();
    }

    /**
     * One shared instance per class, made with its no-arg constructor.
     */
    public static synchronized <T> T getBean(Class<T> cls) {
        // The method is synchronized, so concurrent first calls still create only one instance per
        // class.
        Object bean = sBeans.get(cls);
        if (bean == null) {
            try {
                // This needs an accessible no-arg constructor. A failure is thrown as
                // RuntimeException and nothing is cached, so a later call tries again.
                bean = cls.newInstance();
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
            sBeans.put(cls, bean);
        }
        return cls.cast(bean);
    }
}
