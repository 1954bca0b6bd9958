package com.oblevex.justinmobile.obscured;

import android.util.Pair;

import com.oblevex.justinmobile.sdk.model.MobileKey;

/**
 * Gives the protocol the key to open with.
 */
public interface KeyProvider {

    MobileKey getMobileKey();

    /**
     * The key for the given id and whether it may be read and written.
     */
    Pair<MobileKey, Boolean> getRwKeyPair(String keyId);
}
