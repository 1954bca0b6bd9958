/*
 * Package-private Parcelable carrying registration values, a server account and a key list so they
 * can travel between Android components. One constructor takes device id, server, user and
 * password and starts with no keys. The other takes only wallet id, registration code and keys,
 * leaving the other four fields null. writeToParcel and the Parcel constructor must keep the same
 * field order.
 */
package com.dortanex.sdk.keystore.kaba;

import android.os.Parcel;
import android.os.Parcelable;

class KabaConfiguration implements Parcelable {

    public static final Creator<KabaConfiguration> CREATOR = new
            Creator<KabaConfiguration>() {
                @Override
                public KabaConfiguration createFromParcel(Parcel in) {
                    return new KabaConfiguration(in);
                }

                @Override
                public KabaConfiguration[] newArray(int size) {
                    return new KabaConfiguration[size];
                }
            };

    private final String registrationCode;

    private final String walletId;

    private final String deviceId;

    private final String server;

    private final String user;

    private final String password;

    private final String[] keys;

    public String[] keys() {
        return keys;
    }

    public String password() {
        return password;
    }

    public String registrationCode() {
        return registrationCode;
    }

    public String registrationDeviceId() {
        return deviceId;
    }

    public String server() {
        return server;
    }

    public String user() {
        return user;
    }

    public String walletId() {
        return walletId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(registrationCode);
        dest.writeString(walletId);
        dest.writeString(deviceId);
        dest.writeString(server);
        dest.writeString(user);
        dest.writeString(password);
        // Writing the length first lets the reader size the array before readStringArray fills it;
        // because keys.length is read here, keys must not be null.
        dest.writeInt(keys.length);
        dest.writeStringArray(keys);
    }

    private KabaConfiguration(Parcel in) {
        registrationCode = in.readString();
        walletId = in.readString();
        deviceId = in.readString();
        server = in.readString();
        user = in.readString();
        // writeString accepts null and readString returns it, so null fields from the keys-only
        // constructor survive a round trip.
        password = in.readString();
        keys = new String[in.readInt()];
        in.readStringArray(keys);
    }

    public KabaConfiguration(String walletId, String registrationDeviceId, String registrationCode, String server, String user, String password) {
        this.walletId = walletId;
        this.deviceId = registrationDeviceId;
        this.registrationCode = registrationCode;
        this.server = server;
        this.user = user;
        this.password = password;
        this.keys = new String[]{};
    }

    public KabaConfiguration(String walletId, String registrationCode, String[] keys) {
        this.walletId = walletId;
        this.deviceId = null;
        this.registrationCode = registrationCode;
        this.server = null;
        this.user = null;
        this.password = null;
        // The array is stored as passed, so later changes by the caller show through keys().
        this.keys = keys;
    }
}
