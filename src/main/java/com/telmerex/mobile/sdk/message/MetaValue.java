/*
 * Holds one typed metadata value, either a string, a long, a Base64 text or nothing, with
 * valueType saying which slot is meaningful. Unused slots keep their defaults of empty string and
 * zero. A value is built from a spec object, from JSON, or directly, and toJson writes back only
 * the slot named by valueType.
 */
package com.telmerex.mobile.sdk.message;

import org.json.JSONException;
import org.json.JSONObject;

import com.telmerex.mobile.sdk.spec.MetaValueSpec;

public final class MetaValue {

    private String base64Value;
    private Long longValue;
    private String stringValue;
    /**
     * Public, so callers can change the type without touching the value slots.
     */
    public MetaValueType valueType;

    public MetaValue() {
        this.stringValue = "";
        this.longValue = Long.valueOf(0);
        this.base64Value = "";
        this.valueType = MetaValueType.emptyValue;
    }

    public MetaValueType getValueType() {
        return this.valueType;
    }

    public String getBase64Value() {
        return this.base64Value;
    }

    public Long getLongValue() {
        return this.longValue;
    }

    public String getStringValue() {
        return this.stringValue;
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj != null) {
            if (MetaValue.class == obj.getClass()) {
                MetaValue metaValue = (MetaValue) obj;
                // valueType is not compared, so new MetaValue() equals new MetaValue(0L,
                // MetaValueType.longValue), because both hold "", 0 and "".
                if (!this.stringValue.equals(metaValue.stringValue) || !this.longValue.equals(metaValue.longValue) || !this.base64Value.equals(metaValue.base64Value)) {
                    return false;
                }
                return true;
            }
        }
        return false;
    }

    public int hashCode() {
        // Folds the three slots with a factor of 37 from a fixed seed, matching the fields equals
        // compares; null slots contribute 0.
        int i = 242905 + (this.stringValue != null ? this.stringValue.hashCode() : 0) + 6565;
        int i2 = (i * 37) + (this.longValue != null ? this.longValue.hashCode() : 0) + i;
        return (i2 * 37) + (this.base64Value != null ? this.base64Value.hashCode() : 0) + i2;
    }

    public static MetaValue fromData(MetaValueSpec specMetaValue) {
        MetaValue metaValue = new MetaValue();
        // Precedence is string, then long, then Base64; only the first non-null spec value is
        // kept, and none at all gives emptyValue.
        if (specMetaValue.getStringValue() != null) {
            metaValue.stringValue = specMetaValue.getStringValue();
            metaValue.valueType = MetaValueType.stringValue;
        } else if (specMetaValue.getLongValue() != null) {
            metaValue.longValue = specMetaValue.getLongValue();
            metaValue.valueType = MetaValueType.longValue;
        } else if (specMetaValue.getBase64Value() != null) {
            metaValue.base64Value = specMetaValue.getBase64Value();
            metaValue.valueType = MetaValueType.base64Value;
        } else {
            metaValue.valueType = MetaValueType.emptyValue;
        }
        return metaValue;
    }

    /**
     * Only stringValue and base64Value store the argument; any other type keeps all slots at their
     * defaults while valueType takes the given type.
     */
    public MetaValue(String value, MetaValueType valueType) {
        this();
        this.valueType = valueType;
        if (valueType == MetaValueType.stringValue) {
            this.stringValue = value;
        } else if (valueType == MetaValueType.base64Value) {
            this.base64Value = value;
        }
    }

    /**
     * The number is stored only for longValue; for other types it is dropped and the slot stays 0.
     */
    public MetaValue(long value, MetaValueType valueType) {
        this();
        this.valueType = valueType;
        if (valueType == MetaValueType.longValue) {
            this.longValue = Long.valueOf(value);
        }
    }

    public static MetaValue fromJson(JSONObject j) throws JSONException {
        MetaValue v = new MetaValue();
        // unknownValue is always replaced by one of the branches below, so a parsed value never
        // ends up unknown.
        v.valueType = MetaValueType.unknownValue;

        if (j.has("stringValue")) {
            v.stringValue = j.getString("stringValue");
            v.valueType = MetaValueType.stringValue;
        } else if (j.has("longValue")) {
            Long longValue = j.getLong("longValue");
            v.longValue = longValue;
            v.valueType = MetaValueType.longValue;
        } else if (j.has("base64BinaryValue")) {
            v.base64Value = j.getString("base64BinaryValue");
            v.valueType = MetaValueType.base64Value;
        } else {
            v.valueType = MetaValueType.emptyValue;
        }

        return v;
    }

    public static JSONObject toJson(MetaValue v) throws JSONException {
        JSONObject j = new JSONObject();

        switch (v.valueType) {
        case stringValue:  j.put("stringValue",       v.getStringValue()); break;
        case longValue:    j.put("longValue",         v.getLongValue());   break;
        case base64Value:  j.put("base64BinaryValue", v.getBase64Value()); break;
        // unknownValue cannot be serialized; emptyValue falls to default and yields {}, which
        // fromJson reads back as emptyValue.
        case unknownValue: throw new JSONException("Unknown meta value type");
        default:
            break;
        }

        return j;
    }

}
