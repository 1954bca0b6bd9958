package com.dortanex.sdk.internal;

/**
 * Key-value store of the SDK; values are kept as JSON, optionally encrypted.
 */
public interface StorageClient {
    <T> T get(String id, Class<T> model);

    boolean save(String id, Object value);

    boolean saveSecure(String id, Object value);

    boolean delete(String id);

    boolean exists(String id);

    void reset();
}
