/*
 * Adapter with empty bodies for all seven events, so a subclass overrides only the events it needs
 * and every other event does nothing.
 */
package com.oblevex.justinmobile.obscured;

import android.app.Activity;
import android.os.Bundle;

/**
 * An activity lifecycle handler that ignores every event it doesn't override.
 */
public abstract class ActivityLifecycleListener implements ActivityCallbackHandler {
    /**
     * Android passes null for savedInstanceState when the activity starts fresh.
     */
    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    /**
     * The default leaves outState untouched, so nothing is saved.
     */
    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
