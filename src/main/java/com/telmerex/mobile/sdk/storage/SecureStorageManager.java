/*
 * Keeps all SDK state in one private SharedPreferences file, with scalar settings under fixed keys
 * and the files and LC messages as JSON arrays serialized to strings. initialize must run first;
 * until then every access goes through prefs, which throws INVALID_STORAGE_DATA. Malformed stored
 * JSON is reported with the same code. Writes use apply, so they reach memory at once and disk in
 * the background. List updates reread and rewrite the whole array each time. LC messages follow a
 * cycle: stored as not pending, marked pending when read for sending, and removed once pending.
 */
package com.telmerex.mobile.sdk.storage;

import android.content.Context;
import android.content.SharedPreferences;

import com.telmerex.mobile.sdk.core2.ErrorCode;
import com.telmerex.mobile.sdk.core2.ErrorFactory;
import com.telmerex.mobile.sdk.core2.SdkInternalApi2;
import com.telmerex.mobile.sdk.failure.InterfaceFlags;
import com.telmerex.mobile.sdk.message.CertStatus;
import com.telmerex.mobile.sdk.message.DeployStatus;
import com.telmerex.mobile.sdk.message.FileDefinitionId;
import com.telmerex.mobile.sdk.message.FileId;
import com.telmerex.mobile.sdk.message.FileRequest;
import com.telmerex.mobile.sdk.message.LcMessage;
import com.telmerex.mobile.sdk.message.NotificationPriority;
import com.telmerex.mobile.sdk.message.ParamRef;
import com.telmerex.mobile.sdk.storage2.StorageException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.security.cert.Certificate;
import java.util.ArrayList;
import java.util.List;

/**
 * The SDK's own settings and state, kept in the app's private preferences: registration, device
 * data, push token, BLE settings, the files and the LC messages waiting for the backend. A
 * message read for sending is marked and removed once the backend has it.
 */
public class SecureStorageManager {
    private static final String PREFERENCES = "telmerex_sdk_storage";
    /**
     * Stored under storageVersion by migrate; isMigrationRequired compares the stored value
     * against this.
     */
    private static final int STORAGE_VERSION = 1;

    private final Context context;
    private SharedPreferences preferences;
    /**
     * Upper bound, in characters, of the serialized LC message array; unlimited until
     * setMaxFileSize is called.
     */
    private int maxFileSize = Integer.MAX_VALUE;

    public SecureStorageManager(Context context, SdkInternalApi2 sdk) {
        this.context = context;
    }

    public void initialize() throws StorageException {
        preferences = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }

    private SharedPreferences prefs() throws StorageException {
        // Guards every access made before initialize, so no method works on a null preferences
        // object.
        if (preferences == null) {
            throw new StorageException(ErrorFactory.create(ErrorCode.INVALID_STORAGE_DATA, "Storage not initialized"));
        }
        return preferences;
    }

    private String getString(String key) throws StorageException {
        // A missing string key reads as empty text.
        return prefs().getString(key, "");
    }

    private void put(String key, String value) throws StorageException {
        prefs().edit().putString(key, value).apply();
    }

    private static StorageException invalid(Exception e) {
        return new StorageException(ErrorFactory.create(ErrorCode.INVALID_STORAGE_DATA, "Invalid stored data", e));
    }

    public boolean isMigrationRequired() throws StorageException {
        // True only when a registered key exists, whatever its value, and the stored version is
        // missing or below STORAGE_VERSION; a fresh install has no registered key, so it needs no
        // migration.
        return prefs().getInt("storageVersion", 0) < STORAGE_VERSION && prefs().contains("registered");
    }

    public void migrate(long projectId) throws StorageException {
        // Stamps the current version together with the project id, so isMigrationRequired gives
        // false afterwards.
        prefs().edit().putInt("storageVersion", STORAGE_VERSION).putLong("projectId", projectId).apply();
    }

    public void clearRegistrationData() throws StorageException {
        // Removes the registration keys only; the device id, device data, push token, settings,
        // files and messages stay.
        prefs().edit().remove("registered").remove("storedData").remove("mobileAppId").remove("interfaces").apply();
    }

    public void clearStorage() throws StorageException {
        // Removes every key, the device id included, so getDeviceId makes a new one afterwards.
        prefs().edit().clear().apply();
    }

    public boolean isRegistered() throws StorageException {
        return prefs().getBoolean("registered", false);
    }

    public void setRegistered(boolean registered) throws StorageException {
        prefs().edit().putBoolean("registered", registered).apply();
    }

    public String getStoredData() throws StorageException {
        return prefs().getString("storedData", "");
    }

    public void setStoredData(String data) throws StorageException {
        put("storedData", data);
    }

    public long getMobileAppId() throws StorageException {
        // Gives 0 when no app id is stored.
        return prefs().getLong("mobileAppId", 0L);
    }

    public void setMobileAppId(long mobileAppId) throws StorageException {
        prefs().edit().putLong("mobileAppId", mobileAppId).apply();
    }

    /** The id of this installation, made once. */
    public String getDeviceId() throws StorageException {
        String id = getString("deviceId");
        if (id.isEmpty()) {
            // A random UUID without dashes gives 32 hexadecimal characters; it is stored at once
            // so later calls return the same id.
            id = java.util.UUID.randomUUID().toString().replace("-", "");
            put("deviceId", id);
        }
        return id;
    }

    public String getSdkVersion() throws StorageException {
        return getString("sdkVersion");
    }

    public void setSdkVersion(String sdkVersion) throws StorageException {
        put("sdkVersion", sdkVersion);
    }

    public String getManufacturer() throws StorageException {
        return getString("manufacturer");
    }

    public void setManufacturer(String manufacturer) throws StorageException {
        put("manufacturer", manufacturer);
    }

    public String getModel() throws StorageException {
        return getString("model");
    }

    public void setModel(String model) throws StorageException {
        put("model", model);
    }

    public String getOsVersion() throws StorageException {
        return getString("osVersion");
    }

    public void setOsVersion(String osVersion) throws StorageException {
        put("osVersion", osVersion);
    }

    public String getPushToken() throws StorageException {
        return getString("pushToken");
    }

    public void setPushToken(String pushToken) throws StorageException {
        put("pushToken", pushToken);
    }

    public CertStatus getPushTokenType() throws StorageException {
        // A stored name that is no CertStatus constant makes valueOf throw
        // IllegalArgumentException rather than StorageException.
        return CertStatus.valueOf(prefs().getString("pushTokenType", CertStatus.UNKNOWN.name()));
    }

    public void setPushTokenType(CertStatus type) throws StorageException {
        put("pushTokenType", type.name());
    }

    public NotificationPriority getPowerLevel() throws StorageException {
        // Defaults to medium when nothing is stored.
        return NotificationPriority.valueOf(prefs().getString("powerLevel", NotificationPriority.medium.name()));
    }

    public void setPowerLevel(NotificationPriority powerLevel) throws StorageException {
        put("powerLevel", powerLevel.name());
    }

    public int getRssiThreshold() throws StorageException {
        // Defaults to -70 when nothing is stored.
        return prefs().getInt("rssiThreshold", -70);
    }

    public void setRssiThreshold(int rssiThreshold) throws StorageException {
        prefs().edit().putInt("rssiThreshold", rssiThreshold).apply();
    }

    private InterfaceFlags getFlags(String key) throws StorageException {
        try {
            String json = getString(key);
            // An absent key gives both interfaces off; present text that is not valid JSON becomes
            // INVALID_STORAGE_DATA.
            return json.isEmpty() ? new InterfaceFlags(false, false) : InterfaceFlags.fromJson(new JSONObject(json));
        } catch (JSONException e) {
            throw invalid(e);
        }
    }

    public InterfaceFlags getRegisteredInterfaces() throws StorageException {
        return getFlags("interfaces");
    }

    public void setRegisteredInterfaces(InterfaceFlags interfaces) throws StorageException {
        try {
            put("interfaces", InterfaceFlags.toJson(interfaces).toString());
        } catch (JSONException e) {
            throw invalid(e);
        }
    }

    /** The radio interfaces of this device: BLE and NFC card emulation where it has them. */
    public InterfaceFlags getSupportedInterfaces() throws StorageException {
        // Read from the package manager on each call rather than from preferences, so it works
        // before initialize.
        android.content.pm.PackageManager pm = context.getPackageManager();
        return new InterfaceFlags(pm.hasSystemFeature(android.content.pm.PackageManager.FEATURE_BLUETOOTH_LE),
                pm.hasSystemFeature(android.content.pm.PackageManager.FEATURE_NFC_HOST_CARD_EMULATION));
    }

    /** The backend's pinned certificates; none are shipped with the app. */
    public Certificate[] getProductionCertificates() throws StorageException {
        return new Certificate[0];
    }

    public Certificate[] getTestCertificates() throws StorageException {
        return new Certificate[0];
    }

    // Files

    private static JSONObject toJson(FileRequest file) throws JSONException {
        // The ids are written only when present, so fromJson restores a missing one as null; the
        // definition is written under the projectId and definition keys.
        JSONObject j = new JSONObject();
        if (file.getFileId() != null) {
            j.put("fileId", FileId.toJson(file.getFileId()));
        }
        if (file.getDefinitionId() != null) {
            j.put("projectId", file.getDefinitionId().getProjectId()).put("definition", file.getDefinitionId().getNumber());
        }
        JSONArray params = new JSONArray();
        for (ParamRef param : file.getParams()) {
            params.put(ParamRef.toJson(param));
        }
        return j.put("status", file.getDeployStatus().name()).put("displayName", file.getDisplayName())
                .put("params", params).put("activated", file.isActivated())
                .put("projectDefault", file.isLcProjectDefault()).put("appDefault", file.isMobileAppDefault())
                .put("keyFile", file.getFileState()).put("ble", file.getFileMode()).put("hce", file.getFileOptions());
    }

    private static FileRequest fromJson(JSONObject j) throws JSONException {
        // The presence of definition decides whether projectId is read, so a stored definition
        // always needs its projectId; every other key is required, and a missing one throws
        // JSONException.
        FileRequest file = new FileRequest(j.has("fileId") ? FileId.fromJson(j.getJSONObject("fileId")) : null,
                j.has("definition") ? new FileDefinitionId(j.getLong("projectId"), j.getString("definition")) : null);
        List<ParamRef> params = new ArrayList<>();
        JSONArray array = j.getJSONArray("params");
        for (int i = 0; i < array.length(); i++) {
            params.add(ParamRef.fromJson(array.getJSONObject(i)));
        }
        file.setParams(params);
        // A status name that is no DeployStatus constant throws IllegalArgumentException from
        // valueOf.
        file.setDeployStatus(DeployStatus.valueOf(j.getString("status")));
        file.setDisplayName(j.getString("displayName"));
        file.setActivated(j.getBoolean("activated"));
        file.setLcProjectDefault(j.getBoolean("projectDefault"));
        file.setMobileAppDefault(j.getBoolean("appDefault"));
        file.setFileFlags(j.getBoolean("keyFile"), j.getBoolean("ble"), j.getBoolean("hce"));
        return file;
    }

    public ArrayList<FileRequest> getFiles() throws StorageException {
        try {
            ArrayList<FileRequest> files = new ArrayList<>();
            // An absent files key reads as an empty list; one malformed entry makes the whole read
            // fail with INVALID_STORAGE_DATA.
            JSONArray array = new JSONArray(prefs().getString("files", "[]"));
            for (int i = 0; i < array.length(); i++) {
                files.add(fromJson(array.getJSONObject(i)));
            }
            return files;
        } catch (JSONException e) {
            throw invalid(e);
        }
    }

    private void putFiles(List<FileRequest> files) throws StorageException {
        try {
            JSONArray array = new JSONArray();
            for (FileRequest file : files) {
                array.put(toJson(file));
            }
            put("files", array.toString());
        } catch (JSONException e) {
            throw invalid(e);
        }
    }

    /** Stores the file, replacing the stored one of the same id or definition. */
    public void storeFile(FileRequest file) throws StorageException {
        ArrayList<FileRequest> files = getFiles();
        // List.remove drops only the first entry equal by FileRequest.equals, meaning the same
        // file id and the same definition id. The new file is then appended, so a replaced file
        // moves to the end of the list.
        files.remove(file);
        files.add(file);
        putFiles(files);
    }

    public void removeFile(FileRequest file) throws StorageException {
        ArrayList<FileRequest> files = getFiles();
        // When no entry is equal, the list is written back unchanged.
        files.remove(file);
        putFiles(files);
    }

    // LC messages for the backend: {"message": …, "pending": bool}

    private JSONArray messages() throws StorageException {
        try {
            // An absent key reads as an empty queue.
            return new JSONArray(prefs().getString("lcMessages", "[]"));
        } catch (JSONException e) {
            throw invalid(e);
        }
    }

    public void setMaxFileSize(int maxFileSize) {
        this.maxFileSize = maxFileSize;
    }

    public void storeLcMessage(LcMessage message) throws StorageException {
        try {
            JSONArray all = messages();
            // New messages start as not pending, so a removal that follows a send leaves them in
            // place until the next getPendingLcMessages.
            all.put(new JSONObject().put("message", LcMessage.toJson(message)).put("pending", false));
            String text = all.toString();
            // The limit applies to the whole serialized array, in characters, after the new
            // message is added; with a limit of 1000, any message that makes the text 1001
            // characters or longer is refused. Nothing is written then, and the stored queue stays
            // unchanged.
            if (text.length() > maxFileSize) {
                throw new StorageException(ErrorFactory.create(ErrorCode.LC_MESSAGE_TO_BACKEND_QUEUE_FULL, "LC message store is full"));
            }
            put("lcMessages", text);
        } catch (JSONException e) {
            throw invalid(e);
        }
    }

    public int getLcMessageCounter() throws StorageException {
        // Counts every stored message, pending or not.
        return messages().length();
    }

    /** Every stored message; each is marked pending until the backend has it. */
    public JSONArray getPendingLcMessages() throws StorageException {
        try {
            JSONArray all = messages();
            JSONArray result = new JSONArray();
            for (int i = 0; i < all.length(); i++) {
                // Marks every entry pending, not only new ones, and writes the array back before
                // returning, so a later removePendingLcMessages deletes what was handed out here
                // plus anything marked since.
                all.getJSONObject(i).put("pending", true);
                // The result holds the message objects without their pending wrapper, in stored
                // order.
                result.put(all.getJSONObject(i).getJSONObject("message"));
            }
            put("lcMessages", all.toString());
            return result;
        } catch (JSONException e) {
            throw invalid(e);
        }
    }

    /** Marks the message at the given index pending; gives the number of pending messages. */
    public int markLcMessagePending(int messageId) throws StorageException {
        try {
            JSONArray all = messages();
            // The index is a position in the stored array; an index out of range throws
            // JSONException, which is reported as INVALID_STORAGE_DATA.
            all.getJSONObject(messageId).put("pending", true);
            put("lcMessages", all.toString());
            int count = 0;
            // Counts over the whole array after the write; for example, marking index 2 of three
            // entries when index 0 is already pending gives 2.
            for (int i = 0; i < all.length(); i++) {
                count += all.getJSONObject(i).getBoolean("pending") ? 1 : 0;
            }
            return count;
        } catch (JSONException e) {
            throw invalid(e);
        }
    }

    /** Removes the pending messages and gives their number. */
    public int removePendingLcMessages() throws StorageException {
        try {
            JSONArray all = messages();
            JSONArray kept = new JSONArray();
            for (int i = 0; i < all.length(); i++) {
                // For example, with three messages handed out by getPendingLcMessages and one
                // stored afterwards, the three are removed, the new one is kept, and 3 is
                // returned.
                if (!all.getJSONObject(i).getBoolean("pending")) {
                    kept.put(all.getJSONObject(i));
                }
            }
            put("lcMessages", kept.toString());
            return all.length() - kept.length();
        } catch (JSONException e) {
            throw invalid(e);
        }
    }
}
