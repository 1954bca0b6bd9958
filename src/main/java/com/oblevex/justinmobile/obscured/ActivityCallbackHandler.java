/*
 * The seven methods match the core ones of Android's Application.ActivityLifecycleCallbacks, but
 * this interface does not extend it, so an implementation cannot be registered with an Application
 * directly.
 */
package com.oblevex.justinmobile.obscured;

import android.app.Activity;
import android.os.Bundle;

/**
 * Receives the activity lifecycle events.
 */
public interface ActivityCallbackHandler {
    void onActivityCreated(Activity activity, Bundle savedInstanceState);

    void onActivityStarted(Activity activity);

    void onActivityResumed(Activity activity);

    void onActivityPaused(Activity activity);

    void onActivityStopped(Activity activity);

    void onActivitySaveInstanceState(Activity activity, Bundle outState);

    void onActivityDestroyed(Activity activity);
}
