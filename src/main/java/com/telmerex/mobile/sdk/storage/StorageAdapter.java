/*
 * Built from the SDK core's SdkInternalApi2; the constructor keeps no reference to it, so an
 * instance holds no state.
 */
package com.telmerex.mobile.sdk.storage;

import com.telmerex.mobile.sdk.core2.SdkInternalApi2;

/**
 * The SDK core's storage as PluginBridgeImpl hands it to the plugin host. The host keeps its own
 * file database and asks nothing of it.
 */
public class StorageAdapter {
    public StorageAdapter(SdkInternalApi2 storage) {
    }
}
