/*
 * Binds a metadata value to a parameter that is either a built-in ParamName (system) or a
 * free-form custom name. The system and custom flags record which name applies, and isValid checks
 * that exactly one of them is set. Instances come from a spec object, from JSON, or from the two
 * typed constructors. toJson writes the value plus either systemParamName or customParamName.
 */
package com.telmerex.mobile.sdk.message;

import org.json.JSONException;
import org.json.JSONObject;

import com.telmerex.mobile.sdk.spec.ParamSpec;

public final class ParamRef {

    private boolean custom;
    private String customName;
    private ParamName paramName;
    private boolean system;
    private MetaValue value;

    /**
     * Leaves both flags false, so a default instance reports isValid() as false until a name is
     * assigned.
     */
    public ParamRef() {
        this.paramName = ParamName.unknown;
        this.customName = "";
        this.value = new MetaValue();
        this.system = false;
        this.custom = false;
    }

    public boolean isValid() {
        // XOR: true only when exactly one flag is set; both false or both true fail.
        return this.system ^ this.custom;
    }

    public ParamName getParamName() {
        return this.paramName;
    }

    public boolean isSystem() {
        return this.system;
    }

    public boolean isCustom() {
        return this.custom;
    }

    public String getCustomName() {
        return this.customName;
    }

    public boolean equals(Object obj) {
        boolean z = false;
        if (this == obj) {
            return true;
        }
        if (obj != null) {
            if (ParamRef.class == obj.getClass()) {
                ParamRef paramRef = (ParamRef) obj;
                if (this.custom != paramRef.custom) {
                    return false;
                }
                if (this.system != paramRef.system) {
                    return false;
                }
                if (this.paramName != paramRef.paramName) {
                    return false;
                }
                // customName and value can be null after the typed constructors, hence the
                // null-aware comparisons.
                if (this.customName != null ? !this.customName.equals(paramRef.customName) : paramRef.customName != null) {
                    return false;
                }
                if (this.value != null) {
                    z = this.value.equals(paramRef.value);
                } else if (paramRef.value == null) {
                    z = true;
                }
                return z;
            }
        }
        return false;
    }

    public MetaValue getValue() {
        return this.value;
    }

    public int hashCode() {
        int i = 0;
        // Hashes the same five fields that equals compares, seeded with 11563 and multiplied by 31
        // at each step.
        int i2 = (((this.paramName != null ? this.paramName.hashCode() : 0) + 11563) * 31) + (this.customName != null ? this.customName.hashCode() : 0);
        if (this.value != null) {
            i = this.value.hashCode();
        }
        return (((((i2 * 31) + i) * 31) + (this.system ? 1 : 0)) * 31) + (this.custom ? 1 : 0);
    }

    public static ParamRef fromData(ParamSpec specParamRef) {
        ParamRef paramRef = new ParamRef();
        // A missing spec value becomes an empty MetaValue, so value is never null on this path.
        if (specParamRef.getValue() != null) {
            paramRef.value = MetaValue.fromData(specParamRef.getValue());
        } else {
            paramRef.value = new MetaValue();
        }
        // A built-in name wins over a custom one; each spec constant maps to the ParamName of the
        // same name, and any other constant maps to unknown. With neither name present both flags
        // stay false and the result is invalid.
        if (specParamRef.getName() != null) {
            switch (specParamRef.getName()) {
                case displayName:
                    paramRef.paramName = ParamName.displayName;
                    break;
                case icon:
                    paramRef.paramName = ParamName.icon;
                    break;
                case description:
                    paramRef.paramName = ParamName.description;
                    break;
                case vcp:
                    paramRef.paramName = ParamName.vcp;
                    break;
                case rfInterfaceBleEnabled:
                    paramRef.paramName = ParamName.rfInterfaceBleEnabled;
                    break;
                case rfInterfaceHceEnabled:
                    paramRef.paramName = ParamName.rfInterfaceHceEnabled;
                    break;
                default:
                    paramRef.paramName = ParamName.unknown;
                    break;
            }
            paramRef.system = true;
            paramRef.custom = false;
        } else if (specParamRef.getCustomName() != null) {
            paramRef.customName = specParamRef.getCustomName();
            paramRef.system = false;
            paramRef.custom = true;
        }
        return paramRef;
    }

    /**
     * Skips the default constructor, so customName stays null here.
     */
    public ParamRef(ParamName paramName, MetaValue metaValue) {
        this.paramName = paramName;
        this.value = metaValue;
        this.system = true;
        this.custom = false;
    }

    /**
     * Likewise, paramName stays null for a custom reference.
     */
    public ParamRef(String customName, MetaValue metaValue) {
        this.customName = customName;
        this.value = metaValue;
        this.system = false;
        this.custom = true;
    }

    public static JSONObject toJson(ParamRef v) throws JSONException {
        JSONObject j = new JSONObject();

        if (v.value != null) {
            j.put("value", MetaValue.toJson(v.value));
        }

        if (v.isSystem()) {
            // Stores the ParamName enum object itself; fromJson reads it back through
            // ParamName.valueOf on its string form.
            j.put("systemParamName", v.paramName);
        } else if (v.isCustom()) {
            j.put("customParamName", v.customName);
        }

        return j;
    }

    public static ParamRef fromJson(JSONObject j) throws JSONException {
        ParamRef p = new ParamRef();

        // Both flags start false, so JSON with neither name key yields an invalid reference.
        p.system = false;
        p.custom = false;

        // Without a value key the default empty MetaValue is kept.
        if (j.has("value")) {
            p.value = MetaValue.fromJson(j.getJSONObject("value"));
        }

        if (j.has("systemParamName")) {
            // valueOf throws IllegalArgumentException, not JSONException, for a name that matches
            // no constant.
            p.paramName = ParamName.valueOf(j.getString("systemParamName"));
            p.system = true;
        } else if (j.has("customParamName")) {
            p.customName = j.getString("customParamName");
            p.custom = true;
        }

        return p;
    }

}
