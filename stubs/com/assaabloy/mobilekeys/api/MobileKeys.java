/*
 * Stand-in for the ASSA ABLOY Mobile Keys SDK (com.assaabloy.mobilekeys.api), which is not in the
 * repository and not served; only the members the app calls. The endpoint (this phone's key wallet).
 * ASSA's key issuing server can't be had here: an endpoint setup with an invitation code completes
 * on the phone, and no mobile key is ever issued to the endpoint, so its key list stays empty.
 */
package com.assaabloy.mobilekeys.api;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class MobileKeys {
    /** The parameters of the SDK's administrative Seos session. */
    public static final com.assaabloy.seos.access.SessionParameters ADMIN_SESSION_PARAMS =
            new com.assaabloy.seos.access.SessionParameters.Builder().build();

    private String invitationCode;
    private final List<MobileKey> keys = new ArrayList<>();

    public synchronized boolean isEndpointSetupComplete() {
        return invitationCode != null;
    }

    /** The result is reported on the main thread. */
    public void endpointSetup(final MobileKeysCallback callback, final String invitationCode) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (invitationCode == null || invitationCode.isEmpty()) {
                callback.handleMobileKeysTransactionFailed(new MobileKeysException("Invalid invitation code"));
                return;
            }
            synchronized (MobileKeys.this) {
                MobileKeys.this.invitationCode = invitationCode;
            }
            callback.handleMobileKeysTransactionCompleted();
        });
    }

    public synchronized List<MobileKey> listMobileKeys() throws MobileKeysException {
        if (invitationCode == null) throw new MobileKeysException("Endpoint is not set up");
        return new ArrayList<>(keys);
    }

    /** A session on the phone's mobile key: none is ever issued here, so none opens. */
    public com.assaabloy.mobilekeys.api.session.ReaderSession openReaderSession() throws MobileKeysException {
        throw new MobileKeysException("No mobile key to open a reader session with");
    }

    /** Asks the SDK to read the keys back from its server: there is none, so nothing is scheduled. */
    public void scheduleReadback() {
    }
}
