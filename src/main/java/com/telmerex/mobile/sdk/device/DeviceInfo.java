/*
 * Holds optional phone and SDK details, and every field may be null. hasData reports whether any
 * field is set, and toString prints only the set fields. equals and hashCode go field by field and
 * treat two nulls as equal, so they stay consistent with each other. difference builds a sparse
 * info that holds only the fields of a newer info that changed, so calling hasData on its result
 * tells whether anything changed.
 */
package com.telmerex.mobile.sdk.device;

import com.telmerex.mobile.sdk.failure.InterfaceFlags;
import com.telmerex.mobile.sdk.message.CertStatus;

/**
 * The {@link DeviceInfo} class holds information about the phone and the SDK.
 */

public class DeviceInfo {

    /* phone data */
    private String phoneVendor;
    private String phoneModel;
    private String phoneOsVersion;

    /* SDK data */
    private String sdkVersion;
    private CertStatus pushType;
    private String pushToken;

    private InterfaceFlags interfaces;

    /**
     * @return the vendor of this mobile
     */
    public String getPhoneVendor() {
        return phoneVendor;
    }

    /**
     * @return the model of this mobile
     */
    public String getPhoneModel() {
        return phoneModel;
    }

    /**
     * @return the OS version of your mobile
     */
    public String getPhoneOsVersion() {
        return phoneOsVersion;
    }

    /**
     * @return the SDK version used within your app
     */
    public String getSdkVersion() {
        return sdkVersion;
    }

    /**
     * @return the push type of this mobile
     */
    public CertStatus getPushType() {
        return pushType;
    }

    /**
     * @return push token of this mobile
     */
    public String getPushToken() {
        return pushToken;
    }

    /**
     * @return the interfaces of this mobile
     */
    public InterfaceFlags getInterfaces() {
        return interfaces;
    }

    /**
     * @return true, if at least one field of this object is set
     */
    public boolean hasData() {
        // The result starts from sdkVersion, and each later line can only turn it true, never back
        // to false, so it is an OR over all seven fields; for example, with only pushToken set,
        // the result is true.
        boolean result = this.sdkVersion != null;

        result = (this.phoneVendor != null) ? true : result;
        result = (this.phoneModel != null) ? true : result;
        result = (this.phoneOsVersion != null) ? true : result;
        result = (this.pushType != null) ? true : result;
        result = (this.pushToken != null) ? true : result;
        result = (this.interfaces != null) ? true : result;

        return result;
    }

    /**
     * Builds an info with no fields set, so hasData returns false until a setter stores a non-null
     * value; difference starts from this state.
     */
    public DeviceInfo() {

        this.phoneVendor = null;
        this.phoneModel = null;
        this.phoneOsVersion = null;

        /* SDK data */
        this.sdkVersion = null;
        this.pushType = null;

        this.pushToken = null;
        this.interfaces = null;

    }

    /**
     * Stores the arguments as given, nulls included; deviceToken becomes the push token.
     */
    public DeviceInfo(
            String vendor,
            String model,
            String osVersion,
            String sdkVersion,
            CertStatus pushType,
            String deviceToken,
            InterfaceFlags interfaces) {

        this.phoneVendor = vendor;
        this.phoneModel = model;
        this.phoneOsVersion = osVersion;

        this.sdkVersion = sdkVersion;
        this.pushType = pushType;
        this.pushToken = deviceToken;
        this.interfaces = interfaces;
    }

    /**
     * Compares all fields of this object with those of {@code object}.
     */
    @Override public boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        // Because this compares getClass, an instance of a subclass never equals a plain
        // DeviceInfo, even when all fields match.
        if (object == null || getClass() != object.getClass()) {
            return false;
        }

        DeviceInfo that = (DeviceInfo) object;

        String thisItem;
        String thatItem;

        thisItem = this.phoneVendor;
        thatItem = that.phoneVendor;
        // Null-safe test: two nulls count as equal, while null against a value counts as
        // different; the same pattern repeats for each field below.
        if (thisItem != null ? !thisItem.equals(thatItem) : thatItem != null) {
            return false;
        }

        thisItem = this.phoneModel;
        thatItem = that.phoneModel;
        if (thisItem != null ? !thisItem.equals(thatItem) : thatItem != null) {
            return false;
        }

        thisItem = this.phoneOsVersion;
        thatItem = that.phoneOsVersion;
        if (thisItem != null ? !thisItem.equals(thatItem) : thatItem != null) {
            return false;
        }

        InterfaceFlags thisFlags;
        InterfaceFlags thatFlags;

        thisFlags = this.interfaces;
        thatFlags = that.interfaces;
        // Flags and push type are compared through their own equals methods.
        if (thisFlags != null ? !thisFlags.equals(thatFlags) : thatFlags != null) {
            return false;
        }

        CertStatus thisCertStatus;
        CertStatus thatCertStatus;

        thisCertStatus = this.pushType;
        thatCertStatus = that.pushType;
        if (thisCertStatus != null ? !thisCertStatus.equals(thatCertStatus) : thatCertStatus != null) {
            return false;
        }

        thisItem = this.pushToken;
        thatItem = that.pushToken;
        if (thisItem != null ? !thisItem.equals(thatItem) : thatItem != null) {
            return false;
        }

        // Once every other field matches, sdkVersion alone decides the result.
        return this.sdkVersion != null ? this.sdkVersion.equals(that.sdkVersion) : that.sdkVersion == null;

    }

    /**
     * Generates a hash over all fields of this object.
     */
    @Override public int hashCode() {
        String item;
        InterfaceFlags flag;
        CertStatus status;
        int result;

        item = phoneVendor;
        // This covers the same seven fields as equals, so equal infos hash alike. A null field
        // adds 0; with vendor null this step gives 17 * 31 = 527, and each later step multiplies
        // by 31 before adding, wrapping silently on int overflow.
        result = 17 * 31 + (item != null ? item.hashCode() : 0);

        item = phoneModel;
        result = 31 * result + (item != null ? item.hashCode() : 0);

        item = phoneOsVersion;
        result = 31 * result + (item != null ? item.hashCode() : 0);

        item = sdkVersion;
        result = 31 * result + (item != null ? item.hashCode() : 0);

        status = pushType;
        result = 31 * result + (status != null ? status.hashCode() : 0);

        item = pushToken;
        result = 31 * result + (item != null ? item.hashCode() : 0);

        flag = interfaces;
        result = 31 * result + (flag != null ? flag.hashCode() : 0);

        return result;
    }

    @Override
    public String toString() {
        // Fields are appended in a fixed order and only when non-null; for example, an info
        // holding only model "X" prints "SDK Device Info with data: -> Phone Model: X".
        String result = "SDK Device Info";
        if (hasData()) {
            result = result + " with data:";

            if (phoneVendor != null) {
                result += " -> Phone Vendor: " + phoneVendor;
            }
            if (phoneModel != null) {
                result += " -> Phone Model: " + phoneModel;
            }
            if (phoneOsVersion != null) {
                result += " -> Phone OS Version: " + phoneOsVersion;
            }
            if (sdkVersion != null) {
                result += " -> SDK Version: " + sdkVersion;
            }
            if (pushType != null) {
                // The push type is printed through its own toString.
                result += " -> Push Type: " + pushType;
            }
            if (pushToken != null) {
                result += " -> Push Token: " + pushToken;
            }
            if (interfaces != null) {
                result += " -> Interfaces: " + interfaces.toString();
            }
        } else {
            result = result + " without data";
        }
        return result;
    }

    /**
     * The setters do no checks; storing null makes the field count as unset for hasData, toString
     * and difference.
     */
    public void setPhoneVendor(String phoneVendor) {
        this.phoneVendor = phoneVendor;
    }
    public void setPhoneModel(String phoneModel) {
        this.phoneModel = phoneModel;
    }
    public void setPhoneOsVersion(String phoneOsVersion) {
        this.phoneOsVersion = phoneOsVersion;
    }
    public void setSdkVersion(String sdkVersion) {
        this.sdkVersion = sdkVersion;
    }
    public void setPushToken(String pushToken) {
        this.pushToken = pushToken;
    }
    public void setPushType(CertStatus pushType) {
        this.pushType = pushType;
    }
    public void setInterfaces(InterfaceFlags interfaces) {
        this.interfaces = interfaces;
    }

    /**
     * Returns an info that holds only those values of {@code newInfo} which differ from {@code oldInfo}.
     */
    public static DeviceInfo difference(DeviceInfo oldInfo, DeviceInfo newInfo) {

        // Both arguments must be non-null, because their getters are called directly. A field that
        // goes from a value to null leaves the result field null, just like an unchanged field.
        DeviceInfo result;

        result = new DeviceInfo();

        // For example, old vendor "A" and new vendor "B" set the result vendor to "B", while "A"
        // in both leaves it null.
        if ( ! same( oldInfo.getPhoneVendor(), newInfo.getPhoneVendor() )) {
            result.setPhoneVendor( newInfo.getPhoneVendor() );
        }

        if ( ! same( oldInfo.getPhoneModel(), newInfo.getPhoneModel() )) {
            result.setPhoneModel( newInfo.getPhoneModel() );
        }

        if ( ! same( oldInfo.getPhoneOsVersion(), newInfo.getPhoneOsVersion() )) {
            result.setPhoneOsVersion( newInfo.getPhoneOsVersion() );
        }

        if ( ! same( oldInfo.getSdkVersion(), newInfo.getSdkVersion() )) {
            result.setSdkVersion( newInfo.getSdkVersion() );
        }

        if ( ! same( oldInfo.getPushType(), newInfo.getPushType() )) {
            result.setPushType( newInfo.getPushType() );
        }

        if ( ! same( oldInfo.getPushToken(), newInfo.getPushToken() )) {
            result.setPushToken( newInfo.getPushToken() );
        }

        if ( ! same( oldInfo.getInterfaces(), newInfo.getInterfaces() )) {
            result.setInterfaces( newInfo.getInterfaces() );
        }
        return result;
    }

    /**
     * Null-safe equality through the equals method of a: both null gives true, and exactly one
     * null gives false.
     */
    private static boolean same(Object a, Object b) {
        return a != null ? a.equals(b) : b == null;
    }
}
