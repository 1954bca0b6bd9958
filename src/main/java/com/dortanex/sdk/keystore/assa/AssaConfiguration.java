/*
 * Holds registration values and a key list so they can be passed between Android components in a
 * Parcel; writeToParcel and the Parcel constructor must handle the fields in the same order:
 * registration code, application id, device id, then keys.
 */
package com.dortanex.sdk.keystore.assa;

import android.os.Parcel;
import android.os.Parcelable;

public class AssaConfiguration implements Parcelable {

    public static final Creator<AssaConfiguration> CREATOR = new Creator<AssaConfiguration>() {
        @Override
        public AssaConfiguration createFromParcel(Parcel in) {
            return new AssaConfiguration(in);
        }

        @Override
        public AssaConfiguration[] newArray(int size) {
            return new AssaConfiguration[size];
        }
    };

    private final String registrationCode;

    private final String applicationId;

    private final String deviceId;

    private final String[] keys;

    public String applicationId() {
        return applicationId;
    }

    public String[] keys() {
        return keys;
    }

    public String registrationCode() {
        return registrationCode;
    }

    public String registrationDeviceId() {
        return deviceId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(registrationCode);
        dest.writeString(applicationId);
        dest.writeString(deviceId);
        // The length goes first so the reader can size the array before readStringArray fills it.
        dest.writeInt(keys.length);
        dest.writeStringArray(keys);
    }

    public AssaConfiguration(String applicationId, String registrationDeviceId, String registrationCode) {
        this.applicationId = applicationId;
        this.deviceId = registrationDeviceId;
        this.registrationCode = registrationCode;
        // Configurations built here start with zero keys, which parcel as a length of 0.
        this.keys = new String[]{};
    }

    private AssaConfiguration(Parcel in) {
        registrationCode = in.readString();
        applicationId = in.readString();
        deviceId = in.readString();
        keys = new String[in.readInt()];
        in.readStringArray(keys);
    }
}
