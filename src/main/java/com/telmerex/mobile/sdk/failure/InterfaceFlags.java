/*
 * Immutable pair of BLE and HCE enable flags with value equality. It has a JSON form using the
 * keys ble and hce, and fromJson reverses toJson.
 */
package com.telmerex.mobile.sdk.failure;

import org.json.JSONException;
import org.json.JSONObject;

public final class InterfaceFlags {
    public final boolean ble;
    public final boolean hce;

    public InterfaceFlags(boolean ble, boolean hce) {
        this.ble = ble;
        this.hce = hce;
    }

    public boolean isBle() {
        return this.ble;
    }

    public boolean isHce() {
        return this.hce;
    }

    public boolean equals(Object o) {
        if(this == o) {
            return true;
        } else if(o != null && InterfaceFlags.class == o.getClass()) {
            InterfaceFlags that = (InterfaceFlags)o;
            return this.ble != that.ble?false:this.hce == that.hce;
        } else {
            return false;
        }
    }

    /**
     * Each of the four flag combinations hashes to a different value: 0 for neither, 1 for HCE
     * only, 31 for BLE only and 32 for both.
     */
    public int hashCode() {
        int result1 = (this.ble?1:0) * 31 + (this.hce?1:0);
        return result1;
    }

    public String toString() {
        return "RfInterfaces, BLE:" + this.ble + ", HCE: " + this.hce;
    }

    /**
     * Both keys are required; getBoolean throws JSONException when a key is missing or cannot be
     * read as a boolean.
     */
    public static final InterfaceFlags fromJson(JSONObject json) throws JSONException {
        boolean ble = json.getBoolean("ble");
        boolean hce = json.getBoolean("hce");
        return new InterfaceFlags(ble, hce);
    }

    public static JSONObject toJson(InterfaceFlags interfaceFlags) throws JSONException {
        JSONObject json = new JSONObject();
        json.put("ble", interfaceFlags.isBle());
        json.put("hce", interfaceFlags.isHce());
        return json;
    }
}
