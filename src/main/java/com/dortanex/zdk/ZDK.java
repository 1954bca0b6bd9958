/*
 * Holds the process-wide manager. setup starts the asynchronous platform initialisation, and from
 * then on getDortanexManager returns the manager instead of throwing. A failed setup clears the
 * ready flag and reports UKNOWN_ERROR to the listener.
 */
package com.dortanex.zdk;

import android.content.Context;
import android.util.Log;

import com.dortanex.sdk.domain.ZDKDortanexManager;
import com.dortanex.sdk.domain.Dortanex;

/**
 * Static entry point. Setup must complete before getDortanexManager returns anything.
 */
public class ZDK {

    private ZDK() { }
    private static final String TAG = ZDK.class.getName();

    /**
     * Static, so one setup serves the whole process, and a later successful setup replaces the
     * manager.
     */
    private static boolean mIsSetup;
    private static DortanexManager mDortanexManager;

    private static final String DEFAULT_REST_URL = "https://zdk.acme.example";
    private static final String BUILD_NUMBER = "1.6.2";

    public static DortanexManager getDortanexManager() throws DortanexException {
        // Until a setup has succeeded this throws with SDK_NOT_INITIALIZED; the views in this
        // package catch that and turn it into listener errors.
        if (!mIsSetup) {
            throw new DortanexException(ZDKErrorType.SDK_NOT_INITIALIZED);
        }
        return mDortanexManager;
    }

    public static void setup(Context context, String configName, final OnSetupListener listener) {
        // Uses the default REST URL; the four-argument overload takes an override.
        setup(context, configName, DEFAULT_REST_URL, listener);
    }

    public boolean isSetup() {
        return mIsSetup;
    }

    public static void setup(final Context context, String configName, String overrideRestUrl, final OnSetupListener listener) {
        Log.i(TAG, "INFO_CALL_SETUP_ZDK " + BUILD_NUMBER);
        // Asynchronous. The manager is created and the flag is set only inside the success
        // callback, so getDortanexManager fails until then.
        Dortanex.setup(context, overrideRestUrl, null, configName, null, BUILD_NUMBER).withSuccessListener(aVoid -> {
            mDortanexManager = new ZDKDortanexManager(context);
            mIsSetup = true;
            // The manager and flag are set before the listener runs, so onSetupComplete may call
            // getDortanexManager.
            listener.onSetupComplete(mDortanexManager);
            Log.i(TAG, "INFO_DID_SETUP_ZDK");
            return false;
        }).withErrorListener(throwable -> {
            // The flag is cleared but the previous manager reference is kept, so
            // getDortanexManager can no longer return it.
            mIsSetup = false;
            Log.e(TAG, "setup done with errors: " + throwable.getLocalizedMessage(), throwable);
            listener.onSetupFailed(ZDKErrorType.UKNOWN_ERROR);
            Log.e(TAG, "ERROR_SETUP_ZDK_FAILED", throwable);
            return false;
        });
    }

    public interface OnSetupListener {
        void onSetupComplete(DortanexManager dortanexManager);

        void onSetupFailed(ErrorType errorType);
    }
}
