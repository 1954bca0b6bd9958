/*
 * Holds an integer reason code and a description, defaulting to code 0 with description OK. It
 * converts to and from a JSON object with code and description keys.
 */
package com.telmerex.mobile.sdk.failure;

import org.json.JSONException;
import org.json.JSONObject;

public final class SdkReason {
    private int code;
    private String description;
    public SdkReason() {
        this.code = 0;
        this.description = "OK";
    }

    public int getCode() {
        return this.code;
    }

    public String getDescription() {
        return this.description;
    }

    public String toString() {
        return "code: " + this.code + ", description: " + this.description;
    }

    public static JSONObject toJson(SdkReason reason) throws JSONException {
        JSONObject r = new JSONObject();
        r.put("code", reason.code);
        r.put("description", reason.description);
        return r;
    }

    public SdkReason(int code, String description) {
        this.code = code;
        this.description = description;
    }

    /**
     * Reverses toJson; getInt and getString throw JSONException if either key is missing.
     */
    public SdkReason(JSONObject json) throws JSONException {
        this.code = json.getInt("code");
        this.description = json.getString("description");
    }
}
