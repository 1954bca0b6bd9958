/*
 * Stand-in for the oblevex JustIN Mobile SDK's opening callbacks (not in the repository, not
 * served): the result of an opening and the discovery of the lock. Only the members the app uses.
 */
package com.oblevex.justinmobile.sdk.ble;

import com.oblevex.justinmobile.sdk.exceptions.JustinException;
import com.oblevex.justinmobile.sdk.model.Result;

public interface IJustinBleResultAndDiscoverCallbacks {
    void onSuccess(Result result);

    void onFailure(JustinException e);

    void onPeripheralFound();
}
