package com.oblevex.justinmobile.obscured;

import com.oblevex.justinmobile.sdk.model.MobileKey;

/**
 * Receives an updated key together with its time-to-live string.
 */
public interface MobileKeyListener extends ResultCallback {
    void onMobileKeyUpdated(MobileKey mobileKey, String timeToLive);
}
