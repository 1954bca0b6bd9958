/*
 * One-method supplier of the MobileKey that an opening should use.
 */
package com.oblevex.justinmobile.sdk.ble;

import com.oblevex.justinmobile.sdk.model.MobileKey;

/**
 * Gives the key to open a found lock with.
 */
public interface IJustinBleMobileKeyRetriever {
    MobileKey retrieve();
}
