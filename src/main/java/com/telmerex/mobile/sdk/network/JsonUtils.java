package com.telmerex.mobile.sdk.network;

import com.telmerex.mobile.sdk.failure.SdkReason;
import com.telmerex.mobile.sdk.failure.SdkStatus;
import com.telmerex.mobile.sdk.failure.SdkStatusException;
import com.telmerex.mobile.sdk.model.BackendErrorCode;
import com.telmerex.mobile.sdk.syncerror.SyncException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The backend's JSON envelopes ({"&lt;op&gt;Request": …} and {"&lt;op&gt;Response": …}), its
 * operation paths, and failures as SyncException.
 */
public final class JsonUtils {
    private JsonUtils() {
    }

    public static JSONObject wrap(String key, JSONObject content) throws JSONException {
        return new JSONObject().put(key, content);
    }

    public static JSONObject unwrap(String key, JSONObject envelope) throws JSONException {
        return envelope.getJSONObject(key);
    }

    public static JSONObject parse(String text) throws JSONException {
        return new JSONObject(text);
    }

    public static String operationPath(String operation) {
        return operation;
    }

    public static JSONObject unwrapResult(Result2<JSONObject> result) throws SyncException {
        if (!result.isSuccess()) {
            throw toSyncException(result.getError());
        }
        return result.getValue();
    }

    public static SyncException toSyncException(Throwable e) {
        if (e instanceof SyncException) {
            return (SyncException) e;
        }
        if (e instanceof SdkStatusException) {
            return new SyncException(((SdkStatusException) e).getStatus(), e);
        }
        SdkReason reason = new SdkReason(BackendErrorCode.GENERAL_ERROR.getCode(), String.valueOf(e));
        return new SyncException(new SdkStatus(SdkStatus.StatusCode.BACKEND_ERROR, reason), e);
    }
}
