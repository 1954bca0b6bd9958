/*
 * Takes a JSON array of operations, runs them and returns their results as another JSON array, or
 * throws SdkStatusError.
 */
package com.telmerex.mobile.sdk.store;

import com.telmerex.mobile.sdk.failure.SdkStatusError;

import org.json.JSONArray;

/**
 * Runs the secure-element operations of a sync response and gives their results.
 */
public interface OperationProcessor {
    JSONArray process(JSONArray operations) throws SdkStatusError;
}
