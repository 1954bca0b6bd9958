/*
 * Stand-in for the ASSA ABLOY Mobile Keys SDK (com.assaabloy.mobilekeys.api), which is not in the
 * repository and not served; only the members the app calls. The SDK's entry point: set up with the
 * application id of the hotel's ASSA key store, it gives the endpoint's mobile keys and the
 * reader (lock) connection controller.
 */
package com.assaabloy.mobilekeys.api;

import android.content.Context;

public class MobileKeysApi {
    private static final MobileKeysApi INSTANCE = new MobileKeysApi();

    private String applicationId;
    private MobileKeys mobileKeys;
    private ReaderConnectionController readerConnectionController;

    public static MobileKeysApi getInstance() {
        return INSTANCE;
    }

    public synchronized void initialize(Context context, String applicationId) {
        if (mobileKeys != null && java.util.Objects.equals(applicationId, this.applicationId)) return;
        this.applicationId = applicationId;
        mobileKeys = new MobileKeys();
        readerConnectionController = new StandInReaderConnection(context);
    }

    public synchronized boolean isInitialized() {
        return mobileKeys != null;
    }

    public synchronized MobileKeys getMobileKeys() {
        return mobileKeys;
    }

    public synchronized ReaderConnectionController getReaderConnectionController() {
        return readerConnectionController;
    }
}
