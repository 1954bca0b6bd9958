/*
 * Hooks an activity callback handler into lifecycle events, either through the shared
 * ActivityLifecycleDispatcher or through the Application's own lifecycle callbacks wrapped in an
 * ActivityCallbacksDelegate.
 */
package com.oblevex.justinmobile.obscured;

import android.annotation.TargetApi;
import android.app.Application;
import android.os.Build;

public class LifecycleCallbacks {

    /**
     * Compile-time switch; with false, both registration and removal take the Application path.
     */
    public static final boolean DEBUG = false;

    private static void registerGlobalCallbacks(ActivityCallbackHandler global) {
        ActivityLifecycleDispatcher.getInstance().addListener(global);
    }

    private static void unregisterGlobalCallbacks(ActivityCallbackHandler global) {
        ActivityLifecycleDispatcher.getInstance().removeListener(global);
    }

    /**
     * Registration and removal branch on the same final flag, so both always use the same
     * mechanism.
     */
    public static void registerActivityCallbacks(Application application, ActivityCallbackHandler global) {
        if (DEBUG) {
            registerGlobalCallbacks(global);
        } else {
            registerLifecycle(application, global);
        }
    }

    public static void unregisterActivityCallbacks(Application application, ActivityCallbackHandler global) {
        if (DEBUG) {
            unregisterGlobalCallbacks(global);
        } else {
            unregisterLifecycle(application, global);
        }
    }

    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    private static void registerLifecycle(Application application, ActivityCallbackHandler global) {
        application.registerActivityLifecycleCallbacks(new ActivityCallbacksDelegate(global));
    }

    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    private static void unregisterLifecycle(Application application, ActivityCallbackHandler global) {
        application.unregisterActivityLifecycleCallbacks(new ActivityCallbacksDelegate(global));
    }

}
