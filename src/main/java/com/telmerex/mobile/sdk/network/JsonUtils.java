/*
 * Static helpers for the backend's JSON: wrapping and unwrapping a single-key envelope, parsing
 * text, and turning a failed Result2 or any throwable into a SyncException whose status carries a
 * backend error code.
 */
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
 * operation paths, and failures as SyncException (network, timeout and TLS failures by their
 * backend codes).
 */
public final class JsonUtils {
    private JsonUtils() {
    }

    public static JSONObject wrap(String key, JSONObject content) throws JSONException {
        return new JSONObject().put(key, content);
    }

    public static JSONObject unwrap(String key, JSONObject envelope) throws JSONException {
        // Throws JSONException when the envelope lacks the key or its value is not an object.
        return envelope.getJSONObject(key);
    }

    public static JSONObject parse(String text) throws JSONException {
        return new JSONObject(text);
    }

    public static String operationPath(String operation) {
        // Paths are the operation names unchanged.
        return operation;
    }

    public static JSONObject unwrapResult(Result2<JSONObject> result) throws SyncException {
        if (!result.isSuccess()) {
            throw toSyncException(result.getError());
        }
        return result.getValue();
    }

    public static SyncException toSyncException(Throwable e) {
        // An existing SyncException passes through as it is, and an SdkStatusException keeps its
        // own status.
        if (e instanceof SyncException) {
            return (SyncException) e;
        }
        if (e instanceof SdkStatusException) {
            return new SyncException(((SdkStatusException) e).getStatus(), e);
        }
        // Order matters: SocketTimeoutException and SSLException are both IOExceptions, so they
        // are tested before the general IO case. A read timeout therefore gives code 12,
        // HTTP_TIMEOUT, while a refused connection falls through to 10.
        BackendErrorCode code = e instanceof java.net.SocketTimeoutException ? BackendErrorCode.HTTP_TIMEOUT
                : e instanceof javax.net.ssl.SSLException ? BackendErrorCode.HTTP_SSL_PROBLEM
                : e instanceof java.io.IOException ? BackendErrorCode.HTTP_NETWORK_PROBLEM
                : BackendErrorCode.GENERAL_ERROR;
        // The reason text is String.valueOf of the throwable, meaning its class name with its
        // message.
        SdkReason reason = new SdkReason(code.getCode(), String.valueOf(e));
        return new SyncException(new SdkStatus(SdkStatus.StatusCode.BACKEND_ERROR, reason), e);
    }
}
