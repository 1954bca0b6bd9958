package com.dortanex.sdk.internal;

import com.dortanex.sdk.domain.Key;

import java.util.List;

/**
 * The store of the device's keys.
 */
public interface KeyStorageClient extends StorageClient {
    List<Key.Data> getAllKeys();
}
