/*
 * Extends the failure callback with onSuccess, which receives the lock's Result.
 */
package com.oblevex.justinmobile.sdk.ble;

import com.oblevex.justinmobile.sdk.model.Result;

/**
 * Receives the outcome of an opening.
 */
public interface IJustinBleResultCallbacks extends IJustinBleResultBaseCallbacks {
    void onSuccess(Result result);
}
