/*
 * Holds one message with its versions, source and destination, an optional file reference, mobile
 * app identifiers, radio transport and raw payload. The no-argument constructor fills defaults,
 * and the full constructor runs it first and then overwrites every field. The payload is copied on
 * construction and again on getData. toJson writes a flat object with the payload in Base64, the
 * transport reduced to one of three strings, and the file reference nested under fileInfo and then
 * fileName.
 */
package com.telmerex.mobile.sdk.message;

import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;

import com.telmerex.mobile.sdk.core2.Base64Exception;
import com.telmerex.mobile.sdk.core2.ErrorFactory;
import com.telmerex.mobile.sdk.device.TransportType;

public final class LcMessage {

    private int storageVersion;
    private int lcMessageVersion;
    private SourceType source;
    private DestinationType destination;
    /**
     * Public and may be null; equals, hashCode and toJson each handle the null case.
     */
    public FileId fileInfo;
    private long mobileAppId;
    public String mobileAppInstanceId;
    public TransportType rfInterface;
    /**
     * Never exposed directly: the constructor and getData both clone it.
     */
    private byte[] data;

    /**
     * Defaults are both versions 1, UNKNOWN source, UNKOWN destination, no file, app id 0, an
     * empty instance id, UNKNOWN transport and an empty payload.
     */
    public LcMessage() {
        this.storageVersion = 1;
        this.lcMessageVersion = 1;
        this.source = SourceType.UNKNOWN;
        this.destination = DestinationType.UNKOWN;
        this.fileInfo = null;
        this.mobileAppId = 0;
        this.mobileAppInstanceId = "";
        this.rfInterface = TransportType.UNKNOWN;
        this.data = new byte[0];
    }

    public int getStorageVersion() {
        return this.storageVersion;
    }

    public int getLcMessageVersion() {
        return this.lcMessageVersion;
    }

    public SourceType getSource() {
        return this.source;
    }

    public DestinationType getDestination() {
        return this.destination;
    }

    public FileId getFileInfo() {
        return this.fileInfo;
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || LcMessage.class != obj.getClass()) {
            return false;
        }
        LcMessage lcMessage = (LcMessage) obj;
        // Equality covers source, destination, payload bytes, fileInfo, mobileAppId and instance
        // id; the two version numbers and rfInterface are ignored, so messages that differ only
        // there compare equal.
        if (this.source != lcMessage.getSource()) {
            return false;
        }
        if (this.destination != lcMessage.getDestination()) {
            return false;
        }
        if (!Arrays.equals(this.data, lcMessage.getData())) {
            return false;
        }
        if (this.fileInfo == null) {
            if (lcMessage.getFileInfo() != null) {
                return false;
            }
        } else if (!this.fileInfo.equals(lcMessage.getFileInfo())) {
            return false;
        }
        if (this.mobileAppId != lcMessage.getMobileAppId()) {
            return false;
        }
        // Dereferences this.mobileAppInstanceId, so it must be non-null here.
        if (!this.mobileAppInstanceId.equals(lcMessage.getMobileAppInstanceId())) {
            return false;
        }
        return true;
    }

    public long getMobileAppId() {
        return this.mobileAppId;
    }

    public String getMobileAppInstanceId() {
        return this.mobileAppInstanceId;
    }

    public TransportType getRfInterface() {
        return this.rfInterface;
    }

    public int hashCode() {
        int i = 0;
        // Hashes the same fields that equals compares, starting from 11129 and folding each one in
        // with a factor of 31, so equal messages get equal hashes.
        int hashCode = (((((((this.source.hashCode() + 11129) * 31) + this.destination.hashCode()) * 31) + (this.data != null ? Arrays.hashCode(this.data) : 0)) * 31) + (this.fileInfo != null ? this.fileInfo.hashCode() : 0)) * 31;
        int hashCode2 = Long.valueOf(this.mobileAppId).hashCode();
        int hashCode3 = (hashCode + hashCode2) * 31;
        if (this.mobileAppInstanceId != null) {
            i = this.mobileAppInstanceId.hashCode();
        }
        return hashCode3 + i;
    }

    public byte[] getData() {
        return this.data.clone();
    }

    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("LC Message with ");
        sb.append(this.data.length);
        sb.append(" bytes, source: ");
        sb.append(this.source);
        sb.append(" / destination: ");
        sb.append(this.destination);
        return sb.toString();
    }

    public LcMessage(int storageVersion, int lcMessageVersion, SourceType source, DestinationType destination, FileId fileInfo, long mobileAppId, String mobileAppInstanceId, TransportType rfInterface, byte[] data) {
        // Runs the defaults first, though every field is then overwritten; data must be non-null
        // because it is cloned.
        this();
        this.storageVersion = storageVersion;
        this.lcMessageVersion = lcMessageVersion;
        this.source = source;
        this.destination = destination;
        this.fileInfo = fileInfo;
        this.mobileAppId = mobileAppId;
        this.mobileAppInstanceId = mobileAppInstanceId;
        this.data = data.clone();
        this.rfInterface = rfInterface;
    }

    /**
     * JSON key names used by toJson; fileNameKey names the inner object that wraps the serialized
     * FileId.
     */
    private static String storageVersionKey = "storageVersion";
    private static String lcMessageVersionKey = "lcMessageVersion";
    private static String sourceKey = "source";
    private static String destinationKey = "destination";
    private static String dataKey = "data";
    private static String fileInfoKey = "fileInfo";
    private static String fileNameKey = "fileName";
    private static String mobileAppIdKey = "mobileAppId";
    private static String mobileAppInstanceIdKey = "mobileAppInstanceId";
    private static String rfInterfaceKey = "rfInterface";

    public static JSONObject toJson(LcMessage v) throws JSONException {
        JSONObject j = new JSONObject();

        j.put(LcMessage.storageVersionKey, v.getStorageVersion());
        j.put(LcMessage.lcMessageVersionKey, v.getLcMessageVersion());
        j.put(LcMessage.sourceKey, v.getSource());
        j.put(LcMessage.destinationKey, v.getDestination());
        j.put(LcMessage.mobileAppIdKey, v.getMobileAppId());
        j.put(LcMessage.mobileAppInstanceIdKey, v.getMobileAppInstanceId());
        
        String rfInterfaceStr;
        TransportType rfInterface = v.getRfInterface();
        // Maps the transport explicitly so only HCE and BLE are written by name; every other
        // value, including UNKNOWN, is written as "UNKNOWN".
        switch (rfInterface) {
            case HCE: rfInterfaceStr = "HCE"; break;
            case BLE: rfInterfaceStr = "BLE"; break;
            default:  rfInterfaceStr = "UNKNOWN"; break;
        }

        j.put(LcMessage.rfInterfaceKey, rfInterfaceStr);

        // A null file reference omits the key entirely; otherwise the output is fileInfo:
        // {fileName: {projectId, fileId}}.
        if (v.getFileInfo() != null) {
            JSONObject fileInfoObject = FileId.toJson(v.getFileInfo());

            JSONObject fileNameObject = new JSONObject();
            fileNameObject.put(LcMessage.fileNameKey, fileInfoObject);
            j.put(LcMessage.fileInfoKey, fileNameObject);
        }

        // getData returns a fresh copy, which is what gets Base64-encoded; an encoding failure is
        // rethrown as JSONException carrying its details.
        byte[] dataBytes = v.getData();
        if (dataBytes != null) {
            try {
                j.put(LcMessage.dataKey, ErrorFactory.encodeBase64(dataBytes));
            } catch (Base64Exception e) {
                throw new JSONException(e.getDetails().toString());
            }
        } else {
            throw new JSONException("Data must not be null");
        }

        return j;
    }

}
