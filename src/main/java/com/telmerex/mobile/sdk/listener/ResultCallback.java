/*
 * Receives the outcome of one backend request as one result.
 */
package com.telmerex.mobile.sdk.listener;

import com.telmerex.mobile.sdk.network.Result2;

import org.json.JSONObject;

public interface ResultCallback {

	void onResult(Result2<JSONObject> result);

}
