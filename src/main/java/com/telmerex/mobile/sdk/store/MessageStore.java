/*
 * One call that returns the pending messages as a JSON array for the next sync, or throws
 * SdkStatusError.
 */
package com.telmerex.mobile.sdk.store;

import com.telmerex.mobile.sdk.failure.SdkStatusError;

import org.json.JSONArray;

/**
 * The LC messages waiting to go to the backend with the next sync.
 */
public interface MessageStore {
    JSONArray getMessages() throws SdkStatusError;
}
