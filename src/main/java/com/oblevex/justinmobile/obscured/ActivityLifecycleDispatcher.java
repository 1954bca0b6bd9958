/*
 * Fans activity lifecycle events out from one shared instance to every registered handler, in the
 * order they were added. Handlers are added and removed under a lock on the list. Each event
 * method copies the list under that same lock and then calls the handlers outside it. A handler
 * may therefore add or remove handlers during a callback without changing who receives the current
 * event. The dispatcher implements the same callback interface as its handlers, so it can be
 * passed anywhere one handler is expected.
 */
package com.oblevex.justinmobile.obscured;

import android.app.Activity;
import android.os.Bundle;

import java.util.ArrayList;

public class ActivityLifecycleDispatcher implements ActivityCallbackHandler {

    /**
     * Created eagerly, and the constructor is private, so getInstance is the only way to reach
     * this object.
     */
    private static final ActivityLifecycleDispatcher instance = new ActivityLifecycleDispatcher();
    /**
     * Guarded by its own monitor. Duplicates are kept, so a handler added twice is called twice
     * for each event.
     */
    private ArrayList<ActivityCallbackHandler> listeners;

    private ActivityLifecycleDispatcher() {
        this.listeners = new ArrayList<>();
    }

    public static ActivityLifecycleDispatcher getInstance() {
        return instance;
    }

    public void addListener(ActivityCallbackHandler callbackHandler) {
        synchronized (this.listeners) {
            listeners.add(callbackHandler);
        }
    }

    public void removeListener(ActivityCallbackHandler callbackHandler) {
        synchronized (this.listeners) {
            // Removes only the first entry equal to the argument, so a handler added twice needs
            // two removals.
            listeners.remove(callbackHandler);
        }
    }

    /**
     * Returns a copy taken under the lock, or null when no handler is registered so callers can
     * skip the loop. Iterating the copy means a change to the list during dispatch cannot raise
     * ConcurrentModificationException.
     */
    private Object[] snapshotListeners() {

        synchronized (this.listeners) {

            if (this.listeners.size() > 0) {
                return this.listeners.toArray();
            }
            return null;
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

        // The copy is taken first and the calls are made outside the lock, so a slow or re-entrant
        // handler does not block addListener or removeListener.
        Object[] listeners = this.snapshotListeners();
        if (listeners != null) {
            // No exception is caught, so a handler that throws stops delivery of this event to the
            // handlers after it.
            for (Object callbackHandler : listeners) {
                ((ActivityCallbackHandler) callbackHandler).onActivityCreated(
                        activity, savedInstanceState);
            }
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
        Object[] listeners = this.snapshotListeners();
        if (listeners != null) {
            for (Object callbackHandler : listeners) {
                ((ActivityCallbackHandler) callbackHandler)
                        .onActivityStarted(activity);
            }
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        Object[] listeners = this.snapshotListeners();
        if (listeners != null) {
            for (Object callbackHandler : listeners) {
                ((ActivityCallbackHandler) callbackHandler)
                        .onActivityResumed(activity);
            }
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        Object[] listeners = this.snapshotListeners();
        if (listeners != null) {
            for (Object callbackHandler : listeners) {
                ((ActivityCallbackHandler) callbackHandler)
                        .onActivityPaused(activity);
            }
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        Object[] listeners = this.snapshotListeners();
        if (listeners != null) {
            for (Object callbackHandler : listeners) {
                ((ActivityCallbackHandler) callbackHandler)
                        .onActivityStopped(activity);
            }
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        Object[] listeners = this.snapshotListeners();
        if (listeners != null) {
            for (Object callbackHandler : listeners) {
                ((ActivityCallbackHandler) callbackHandler)
                        .onActivitySaveInstanceState(activity, outState);
            }
        }
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        Object[] listeners = this.snapshotListeners();
        if (listeners != null) {
            for (Object callbackHandler : listeners) {
                ((ActivityCallbackHandler) callbackHandler)
                        .onActivityDestroyed(activity);
            }
        }
    }

}
