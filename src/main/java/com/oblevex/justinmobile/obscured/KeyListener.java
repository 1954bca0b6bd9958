package com.oblevex.justinmobile.obscured;

import com.oblevex.justinmobile.sdk.model.MobileKey;

/**
 * Receives a MobileKey and reports the permission strings the listener needs.
 */
public interface KeyListener {

    void onKeyReceived(MobileKey key);

    String[] getPermissions();
}
