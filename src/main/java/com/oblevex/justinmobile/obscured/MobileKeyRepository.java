package com.oblevex.justinmobile.obscured;

import com.oblevex.justinmobile.sdk.model.MobileKey;

/**
 * Returns the MobileKey for a given username.
 */
public interface MobileKeyRepository {

    MobileKey retrieve(String username);
}
