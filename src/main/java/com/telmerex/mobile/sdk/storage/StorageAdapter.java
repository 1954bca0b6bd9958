package com.telmerex.mobile.sdk.storage;

import com.telmerex.mobile.sdk.core2.SdkInternalApi2;

/**
 * What the plugin host gets of the SDK core's storage: the core, whose version the plugin's
 * session is keyed with.
 */
public class StorageAdapter {
    private final SdkInternalApi2 storage;

    public StorageAdapter(SdkInternalApi2 storage) {
        this.storage = storage;
    }

    public String getSdkVersion() {
        return storage.getSdkVersion();
    }
}
