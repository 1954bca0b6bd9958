/*
 * The narrowest callback type, taking only a failure; JustinBle.startOpening accepts it.
 */
package com.oblevex.justinmobile.sdk.ble;

import com.oblevex.justinmobile.sdk.exceptions.JustinException;

/**
 * Receives the failure of an opening.
 */
public interface IJustinBleResultBaseCallbacks {
    void onFailure(JustinException e);
}
