/*
 * Models the server's key records and runs the network calls that fetch, share, upload and log
 * keys. Nested types are filled from JSON by Gson, and their getters turn missing or unknown
 * values into defaults instead of throwing. Private request methods build URLs and JSON bodies and
 * send them through NetworkHelper under a named transaction. Public methods either wrap those
 * calls in Request.enqueue or call them straight away on the caller's thread. Account and device
 * ids come from HelperLocator storage, and a finished sync replaces every key in the secure key
 * storage.
 */
package com.dortanex.sdk.domain;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.annotations.SerializedName;
import com.dortanex.sdk.Request;
import com.dortanex.sdk.internal.HelperLocator;
import com.dortanex.sdk.internal.NetworkHelper;
import com.dortanex.sdk.internal.StorageClient;
import com.dortanex.sdk.internal.Transaction;
import com.dortanex.sdk.internal.Utils;
import com.dortanex.sdk.keystore.LocalKey;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Objects;

/**
 * Has no instance fields or constructors of its own; every member is a static method, a constant
 * or a nested type, so callers use it as a namespace.
 */
public class Key {
    private static final String TAG = "Key";
    /**
     * Passed to withTransaction by both local-key uploads and by the /v3/keys/synced read, so the
     * upload and the later status check share one transaction name.
     */
    private static final String SYNC_TRANSACTION_KEY = "sync_transaction_key";

    /**
     * Each constant's value equals its ordinal (0 to 5 in declaration order), and valueOf(int)
     * depends on that by indexing values() directly. A new constant must keep that order, or int
     * decoding will return the wrong type.
     */
    public enum Type {
        KEY_DORTANEX(0),
        KEY_KABA(1),
        KEY_VINGCARD(2),
        KEY_SALTO(3),
        KEY_ONITY(4),
        KEY_DORTANEX_V2(5);

        public final int value;

        Type(int value) {
            this.value = value;
        }

        /**
         * A null type is sent as KEY_DORTANEX's value, 0.
         */
        public static int getValue(Type type) {
            if (type == null) {
                type = KEY_DORTANEX;
            }

            return type.value;
        }

        public static Type valueOf(int keyType) {
            Type[] types = Type.values();
            // Any int outside the declared range falls back to KEY_DORTANEX. For example -1 or 6
            // both map to KEY_DORTANEX, since only 0 to 5 exist.
            if (keyType < 0 || keyType >= types.length) {
                return KEY_DORTANEX;
            }

            // Indexing works only because value and ordinal agree; for example 2 returns types[2],
            // KEY_VINGCARD, whose value is also 2.
            return types[keyType];
        }
    }

    /**
     * Decoded from the server's integer by ordinal, so declaration order is the wire mapping:
     * inserting or reordering constants changes what every stored state number means.
     */
    public enum State {
        CREATED,
        CLAIMED,
        ACTIVE,
        REJECTED,
        REVOKED,
        FORRECLAIM,
        PENDING_EXTERNAL_CREATE_REQUEST,
        PENDING_EXTERNAL_CREATE,
        PENDING_EXTERNAL_DELETE_REQUEST,
        PENDING_EXTERNAL_DELETE,
        PENDING_CLAIM,
        ERROR_REMOTE,
        ERROR_NO_DEVICE,
        CARD_ACTIVE;

        public static State valueOf(int ordinal) {
            State[] states = State.values();
            // Out-of-range numbers fall back to CREATED. Data.getState passes -1 when the JSON has
            // no state, so a missing state also reads as CREATED.
            if (ordinal < 0 || ordinal >= states.length) {
                return CREATED;
            }

            return states[ordinal];
        }
    }

    /**
     * Gson fills these private final fields by reflection; the null initializer is only what
     * remains when the JSON lacks the key.
     */
    public static class KeysResponse {
        @SerializedName("keys")
        private final Key.Data[] keys = null;

        public Data[] getKeys() {
            return Utils.ensureNotNull(keys, Data.class);
        }
    }

    /**
     * Body of the GET /v3/keys/synced response that requestUploadSyncData reads to decide whether
     * to replace the locally stored keys.
     */
    public static class SyncData {
        @SerializedName("are_keys_synced")
        private final String are_keys_synced = null;
        @SerializedName("synced_keys")
        private final Key.Data[] synced_keys = null;
        @SerializedName("keys_in_transit")
        private final Integer keys_in_transit = null;

        public Data[] getKeys() {
            return Utils.ensureNotNull(synced_keys, Data.class);
        }

        public int getKeysInTransit() {
            return Utils.getNative(keys_in_transit, 0);
        }

        /**
         * Enum.valueOf needs an exact constant name such as "FINISH_OK". A null field throws
         * NullPointerException and any other text throws IllegalArgumentException; both become
         * UNKNOWN.
         */
        public SyncState getState() {
            try {
                return SyncState.valueOf(are_keys_synced);
            } catch (NullPointerException | IllegalArgumentException ex) {
                return SyncState.UNKNOWN;
            }
        }
    }

    /**
     * Only FINISH_OK has an effect in this class: it makes requestUploadSyncData clear and refill
     * the key storage. The other states just return the data.
     */
    public enum SyncState {
        PENDING,
        FINISH_OK,
        FINISH_FAIL,
        UNKNOWN
    }

    /**
     * Nested "key_details" object of a key. Its constructor and fields are private, so outside
     * code reads it only through Data's accessors. A missing keystore_id keeps the 0L initializer.
     */
    public static class Details {
        @SerializedName("key_type")
        private final Integer key_type = null;
        @SerializedName("third_party_content")
        private final String third_party_content = null;
        @SerializedName("third_party_key_identifier")
        private final String third_party_key_identifier = null;
        @SerializedName("keystore_id")
        private final Long keystore_id = 0L;
        @SerializedName("dtstart")
        private final String dtstart = null;
        @SerializedName("dtend")
        private final String dtend = null;

        private Details() {}
    }

    /**
     * Third-party keystore record. Unlike Data, its key_type and state arrive as enum names rather
     * than numbers and are decoded by name.
     */
    public static class Store {
        @SerializedName("id")
        private final Long id = null;
        @SerializedName("registration_device_id")
        private final String registration_device_id = null;
        @SerializedName("registration_code")
        private final String registration_code = null;
        @SerializedName("registration_url")
        private final String registration_url = null;
        @SerializedName("key_type")
        private final String key_type = null;
        @SerializedName("site_zuid")
        private final String site_zuid = null;
        @SerializedName("state")
        private final String state = null;
        @SerializedName("app_wallet_password")
        private final String app_wallet_password = null;
        @SerializedName("app_wallet_user")
        private final String app_wallet_user = null;
        @SerializedName("wallet_id")
        private final String wallet_id = null;
        @SerializedName("application_id")
        private final String application_id = null;
        @SerializedName("mobile_keys_option_version")
        private final String mobile_keys_option_version = null;
        @SerializedName("assa_uuids")
        private final String[] assa_uuids = null;

        private Store() {}

        public String getAssaAppId() {
            return application_id;
        }

        public String getAssaOptionVersion() {
            return mobile_keys_option_version;
        }

        public String[] getAssaUuids() {
            return assa_uuids;
        }

        public String getFirstSiteId() {
            return site_zuid;
        }

        /**
         * Passes -1 as the default for an absent id, unlike Data.getKeyStoreId, which passes 0.
         */
        public long getId() {
            return Utils.getNative(id, -1L);
        }

        public String getKabaWalletId() {
            return wallet_id;
        }

        public String getKabaWalletPassword() {
            return app_wallet_password;
        }

        public String getKabaWalletUser() {
            return app_wallet_user;
        }

        public Type getKeyType() {
            try {
                // The string overload matches enum names such as "KEY_KABA", not numbers. So "1"
                // falls back to KEY_DORTANEX.
                return Type.valueOf(key_type);
            } catch (NullPointerException | IllegalArgumentException ex) {
                return Type.KEY_DORTANEX;
            }
        }

        public String getRegistrationCode() {
            return registration_code;
        }

        public String getRegistrationDeviceId() {
            return registration_device_id;
        }

        public String getRegistrationUrl() {
            return registration_url;
        }

        /**
         * Same name-based decoding as SyncData.getState: a null or unrecognized state yields
         * UNKNOWN.
         */
        public StoreState getState() {
            try {
                return StoreState.valueOf(state);
            } catch (NullPointerException | IllegalArgumentException ex) {
                return StoreState.UNKNOWN;
            }
        }

        @Override
        public String toString() {
            // Prints only the registration, type, site and state fields; the wallet user, password
            // and ASSA values are left out of the text.
            return new StringBuilder("id: ").append(getId())
                    .append("\nregistration_device_id: ").append(getRegistrationDeviceId())
                    .append("\nregistration_code: ").append(getRegistrationCode())
                    .append("\nregistration_url: ").append(getRegistrationUrl())
                    .append("\nkey_type: ").append(getKeyType())
                    .append("\nsite_zuid: ").append(getFirstSiteId())
                    .append("\nstate: ").append(getState())
                    .append("\n").toString();
        }
    }

    /**
     * One key as returned by the key endpoints and as saved to secure storage after a sync.
     * Getters hide a missing key_details object by returning null or a default.
     */
    public static class Data {
        @SerializedName("door_zuids")
        private final String[] door_zuids = null;
        @SerializedName("door_titles")
        private final String[] door_titles = null;
        @SerializedName("key_details")
        private final Key.Details key_details = null;
        @SerializedName("key_zuid")
        private final String key_zuid = null;
        @SerializedName("state")
        private final Integer state = null;
        @SerializedName("share_depth")
        private final Integer share_depth = null;
        @SerializedName("site_zuid")
        private final String site_zuid = null;
        @SerializedName("is_original")
        private final String is_original = null;
        @SerializedName("is_shareable")
        private final String is_shareable = null;

        public String[] getDoorIds() {
            return Utils.ensureNotNull(door_zuids, String.class);
        }

        public String[] getDoorNames() {
            return Utils.ensureNotNull(door_titles, String.class);
        }

        public String getId() {
            return key_zuid;
        }

        /**
         * Gives 0 both when key_details is absent and when it has no keystore_id, so 0 cannot tell
         * those two cases apart.
         */
        public long getKeyStoreId() {
            return (key_details != null) ? Utils.getNative(key_details.keystore_id, 0L) : 0L;
        }

        public String getSiteZuid() {
            return site_zuid;
        }

        /**
         * A missing state becomes -1, which State.valueOf maps to CREATED.
         */
        public State getState() {
            return State.valueOf(Utils.getNative(state, -1));
        }

        public String getThirdPartyContent() {
            return (key_details != null) ? key_details.third_party_content : null;
        }

        public String getThirdPartyIdentifier() {
            return (key_details != null) ? key_details.third_party_key_identifier : null;
        }

        /**
         * A null key_details or key_type throws NullPointerException when dereferenced, and the
         * catch turns that into KEY_DORTANEX. An out-of-range number such as 9 reaches
         * Type.valueOf(int) and also gives KEY_DORTANEX.
         */
        public Type getType() {
            try {
                return Type.valueOf(key_details.key_type.intValue());
            } catch (NullPointerException | IllegalArgumentException ex) {
                return Type.KEY_DORTANEX;
            }
        }

        /**
         * Returns null when key_details or dtend is missing; otherwise the text is parsed by
         * Utils.parseDate.
         */
        public Date getValidityEnd() {
            return (key_details != null && key_details.dtend != null) ? Utils.parseDate(key_details.dtend) : null;
        }

        /**
         * Returns null when key_details or dtstart is missing; otherwise the text is parsed by
         * Utils.parseDate.
         */
        public Date getValidityStart() {
            return (key_details != null && key_details.dtstart != null) ? Utils.parseDate(key_details.dtstart) : null;
        }

        public boolean isKeyStoreDependant() {
            // Only Kaba and VingCard keys depend on a third-party keystore. Every other type,
            // including the fallback KEY_DORTANEX, returns false.
            switch (getType()) {
                case KEY_KABA:
                case KEY_VINGCARD:
                    return true;
            }

            return false;
        }

        /**
         * Defaults to true when the field is absent. Only text containing the exact lowercase
         * "false" gives false: "false" returns false, but "False" or "0" return true.
         */
        public boolean isOriginal() {
            return is_original == null || !is_original.contains("false");
        }

        /**
         * A share_depth of 1 or more allows resharing; 0, a negative number or a missing value
         * gives false.
         */
        public boolean isReshareable() {
            return share_depth != null && share_depth > 0;
        }

        /**
         * Ignores the is_shareable field and asks the site instead. It calls waitForResult on the
         * local-store site lookup, and any share limit other than the string "0" counts as
         * shareable.
         */
        public boolean isShareable() {
            return !Site.getSite(site_zuid).fromLocalStore().waitForResult().getShareLimit().equals("0");
        }

        @Override
        public String toString() {
            return "Data{" +
                    "door_zuids=" + Arrays.toString(door_zuids) +
                    ", door_titles=" + Arrays.toString(door_titles) +
                    ", key_details=" + key_details +
                    ", key_zuid='" + key_zuid + '\'' +
                    ", state=" + state +
                    ", share_depth=" + share_depth +
                    ", site_zuid='" + site_zuid + '\'' +
                    ", is_original='" + is_original + '\'' +
                    ", is_shareable='" + is_shareable + '\'' +
                    '}';
        }
    }

    /*
     * HTTP requests
     */

    private static Data[] requestKeysByZuids(List<String> keysZuids, String account_zuid, String device_zuid) {
        // Joins each zuid as a keys[] query parameter, for example ["a","b"] becomes
        // "keys[]=a&keys[]=b". An empty list leaves the string empty, so the URL ends in "keys?".
        StringBuilder keyList = new StringBuilder();
        for (int i = 0; i < keysZuids.size(); i++) {
            if (i > 0) {
                keyList.append("&");
            }
            keyList.append(String.format("keys[]=%s", keysZuids.get(i)));
        }

        return NetworkHelper.getInstance().withTransaction(Transaction.Type.SHARE_KEY)
                .get(String.format("/v3/accounts/%s/devices/%s/keys?%s", account_zuid, device_zuid, keyList.toString()), KeysResponse.class).getKeys();
    }

    private static Data[] requestKeysForAccountAndDevice(String account_zuid, String device_zuid) {
        return NetworkHelper.getInstance().withTransaction(Transaction.Type.SHARE_KEY)
                .get(String.format("/v3/accounts/%s/devices/%s/keys", account_zuid, device_zuid), KeysResponse.class).getKeys();
    }

    /**
     * Only on FINISH_OK does it replace stored keys. Storage is reset before saving, so keys
     * missing from the server answer do not stay behind. Each key is saved under "/v3/keys/<id>".
     * Any other state leaves storage untouched, and the result is returned in every case.
     */
    private static SyncData requestUploadSyncData() {
        SyncData result = NetworkHelper.getInstance().withTransaction(Key.SYNC_TRANSACTION_KEY).get("/v3/keys/synced", SyncData.class);

        if (result.getState() == SyncState.FINISH_OK) {
            Key.Data[] keys = result.getKeys();
            StorageClient keyStorage = HelperLocator.keyStorage();
            keyStorage.reset();
            for (Key.Data key : keys) {
                keyStorage.saveSecure(String.format("/v3/keys/%s", key.getId()), key);
            }
        }

        return result;
    }

    /**
     * Wrapper so the POST body serializes as {"unlock_events": [...]}.
     */
    public static class UnlockLogEvents {
        @SerializedName("unlock_events")
        public ArrayList<UnlockLogEvent> unlock_events;
    }

    /**
     * One unlock attempt for the log endpoint. The constructor fills every field with an empty
     * string, 0, a new Metric or null, so an event needs only the fields a caller sets.
     */
    public static class UnlockLogEvent {
        @SerializedName("unlock_zuid")
        public String unlock_zuid;
        @SerializedName("key_zuid")
        public String key_zuid;
        @SerializedName("key_type")
        public int key_type;
        @SerializedName("state")
        public int state;
        @SerializedName("created_at")
        public final long created_at;
        /**
         * Stays null until setAckedAt; Gson skips null fields by default, so an unacknowledged
         * event is sent without acked_at.
         */
        @SerializedName("acked_at")
        public Long acked_at;
        @SerializedName("metric")
        public Metric metric;
        @SerializedName("door_zuid")
        public String door_zuid;
        @SerializedName("device_zuid")
        public String device_zuid;
        @SerializedName("reason")
        public String reason;

        public UnlockLogEvent() {
            unlock_zuid = "";
            key_zuid = "";
            // Defaults to KEY_DORTANEX's wire value, 0.
            key_type = Type.getValue(Type.KEY_DORTANEX);
            state = 0;
            // Stored in whole seconds, for example 12,345 ms becomes 12. The field is final and
            // has no setter, so it keeps the time the object was built.
            created_at = System.currentTimeMillis() / 1000;
            acked_at = null;
            metric = new Metric();
            door_zuid = "";
            device_zuid = "";
            reason = "";
        }

        /**
         * Device measurements sent with an unlock event. Both times start at -1, the battery
         * strings start empty and error_code starts at 0 until a setter changes them.
         */
        public static class Metric {
            @SerializedName("access_time")
            public long access_time;
            @SerializedName("battery_voltage")
            public String battery_voltage;
            @SerializedName("disconnect_time")
            public long disconnect_time;
            @SerializedName("battery_status")
            public String battery_status;
            @SerializedName("error_code")
            public int error_code;

            public Metric() {
                this.access_time = -1;
                this.battery_voltage = "";
                this.disconnect_time = -1;
                this.battery_status = "";
                this.error_code = 0;
            }

            public long getAccessTime() {
                return access_time;
            }

            public String getBatteryVoltage() {
                return battery_voltage;
            }

            public long getDisconnectTime() {
                return disconnect_time;
            }

            public String getBatteryStatus() {
                return battery_status;
            }

            public int getErrorCode() {
                return error_code;
            }

            public void setAccessTime(long access_time) {
                this.access_time = access_time;
            }

            public void setBatteryVoltage(String battery_voltage) {
                this.battery_voltage = battery_voltage;
            }

            public void setDisconnectTime(long disconnect_time) {
                this.disconnect_time = disconnect_time;
            }

            public void setBatteryStatus(String battery_status) {
                this.battery_status = battery_status;
            }

            public void setErrorCode(int error_code) {
                this.error_code = error_code;
            }
        }

        public enum LogUnlockState {
            CREATED,
            SUCCESS,
            REJECTED,
            ERROR,
            EXPIRED
        }

        public String getUnlockZuid() {
            return unlock_zuid;
        }

        public int getState() {
            return state;
        }

        public long getCreatedAt() {
            return created_at;
        }

        public String getKeyZuid() {
            return key_zuid;
        }

        public int getKeyType() {
            return key_type;
        }

        public Metric getMetric() {
            return metric;
        }

        public Long getAckedAt() {
            return acked_at;
        }

        public String getDoorZuid() {
            return door_zuid;
        }

        public String getDeviceZuid() {
            return device_zuid;
        }

        public String getReason() {
            return reason;
        }

        public void setKeyType(int key_type) {
            this.key_type = key_type;
        }

        public void setReason(String reason) {
            this.reason = reason;
        }

        public void setMetric(Metric metric) {
            this.metric = metric;
        }

        public void setUnlockZuid(String unlock_zuid) {
            this.unlock_zuid = unlock_zuid;
        }

        /**
         * Boxes the long into the Long field, so once called, acked_at appears in the serialized
         * JSON.
         */
        public void setAckedAt(long acked_at) {
            this.acked_at = acked_at;
        }

        public void setDoorZuid(String door_zuid) {
            this.door_zuid = door_zuid;
        }

        public void setDeviceZuid(String device_zuid) {
            this.device_zuid = device_zuid;
        }

        public void setKeyZuid(String key_zuid) {
            this.key_zuid = key_zuid;
        }

        public void setState(int state) {
            this.state = state;
        }
    }

    /**
     * Builds the body as a Gson tree and posts it to /v3/keys/logunlock. It returns null because
     * the response type is Void.
     */
    private static Void requestSendUnlockLogs(ArrayList<UnlockLogEvent> events) {
        UnlockLogEvents logEvents = new UnlockLogEvents();
        logEvents.unlock_events = events;

        final JsonElement data = new Gson().toJsonTree(logEvents);
        Objects.toString(data);

        NetworkHelper.getInstance()
                .withTransaction(Transaction.Type.LOG_THIRD_PARTY_UNLOCK)
                .post("/v3/keys/logunlock", data, Void.class);
        return null;
    }

    /**
     * All inputs go into the URL path, /v3/keys/<key>/identities/<identity>/codes/<email>, and the
     * POST body is an empty JSON object.
     */
    private static Void requestShareKey(String keyZuid, String identityZuid, String recipientEmail) {
        JsonObject data = new JsonObject();
        NetworkHelper.getInstance()
                .withTransaction(Transaction.Type.SHARE_KEY)
                .post(String.format("/v3/keys/%s/identities/%s/codes/%s", keyZuid, identityZuid, recipientEmail),
                        data, Void.class);

        return null;
    }

    /**
     * Each string must already be valid JSON: JsonParser.parseString throws on malformed text,
     * which stops the method before anything is posted. The body adds device_zuid from stored
     * "device_id", count and offset of 0 and an empty encryption_key_hex.
     */
    private static Void requestUploadRawLocalKeys(List<String> keysRaw) {
        JsonArray keysArray = new JsonArray();
        for (String key : keysRaw) {
            keysArray.add(JsonParser.parseString(key));
        }

        JsonObject data = new JsonObject();
        data.add("local_keys", keysArray);
        data.addProperty("device_zuid", (String) HelperLocator.storage().get("device_id", String.class));
        data.addProperty("count", 0);
        data.addProperty("offset", 0);
        data.addProperty("encryption_key_hex", "");

        // Tagged with SYNC_TRANSACTION_KEY, which requestUploadSyncData later reads under the same
        // name.
        NetworkHelper.getInstance()
                .withTransaction(Transaction.Type.SYNC_KEYS, Key.SYNC_TRANSACTION_KEY)
                .post("/v3/keys/sync", data, Void.class);

        return null;
    }

    /**
     * Same body and endpoint as requestUploadRawLocalKeys, but each LocalKey is turned into JSON
     * by Gson instead of being parsed from text.
     */
    private static Void requestUploadLocalKeyObjects(List<LocalKey> keys) {
        JsonArray keysArray = new JsonArray();
        Gson gson = new Gson();
        for (LocalKey key : keys) {
            keysArray.add(gson.toJsonTree(key));
        }

        JsonObject data = new JsonObject();
        data.add("local_keys", keysArray);
        data.addProperty("device_zuid", (String) HelperLocator.storage().get("device_id", String.class));
        data.addProperty("count", 0);
        data.addProperty("offset", 0);
        data.addProperty("encryption_key_hex", "");

        NetworkHelper.getInstance()
                .withTransaction(Transaction.Type.SYNC_KEYS, Key.SYNC_TRANSACTION_KEY)
                .post("/v3/keys/sync", data, Void.class);

        return null;
    }

    /*
     * Public calls
     */

    /**
     * Retrieves particular keys from the given account and device.
     *
     * @param account_zuid Unique account identifier
     * @param device_zuid Unique device identifier
     * @param keyZuids List of key zuids to be collected
     * @return an array of the found keys
     */
    public static Request<Data[]> getKeysByZuids(final String account_zuid, final String device_zuid, final List<String> keyZuids) {
        return Request.enqueue(new KeyDortanexInvocable(keyZuids, account_zuid, device_zuid));
    }

    /**
     * Retrieves the keys of the given account and device.
     *
     * @param account_zuid Unique account identifier
     * @param device_zuid Unique device identifier
     * @return an array of the found keys
     */
    public static Request<Data[]> getKeysForAccountAndDevice(final String account_zuid, final String device_zuid) {
        return Request.enqueue(new TwoArgInvoker(account_zuid, device_zuid, 4));
    }

    /**
     * Retrieves the upload sync data of the keys
     *
     * @return the sync data about the keys
     */
    public static Request<SyncData> getUploadSyncData() {
        return Request.enqueue(ServiceCallInvocable.KEY_FOUR);
    }

    /**
     * Sends the given collection of unlock log events to the server.
     *
     * @param events collection of UnlockLogEvent
     */
    public static Request<Void> logUnlockAttempt(final ArrayList<UnlockLogEvent> events) {
        return Request.enqueue(new FindReservationsTask(events));
    }

    /**
     * Shares a specific key with the given site and email (recipient).
     *
     * @param keyId Key unique identifier
     * @param siteId Site identifier
     * @param email The user's email to whom the shared key will be sent to
     */
    public static Request<Void> shareKey(final String keyId, final String siteId, final String email) {
        return Request.enqueue(new StringArgsInvocable(keyId, siteId, email, 1));
    }

    /**
     * Account and device ids are read from storage when the queued work runs, not when this method
     * is called. The body looks like
     * {"third_party_keystore":{"key_type":"KEY_KABA","state":"OPERATIONAL"}}, sending enum names
     * as Store decodes them.
     */
    public static Request<Void> updateKeyStoreState(final long keystoreId, final Type storeType, final StoreState state) {
        return Request.enqueue(() -> {
            StorageClient storage = HelperLocator.storage();
            String account_zuid = storage.get("account_id", String.class);
            String device_zuid = storage.get("device_id", String.class);

            String url = String.format("/v3/accounts/%s/devices/%s/thirdpartykeystores/%s", account_zuid, device_zuid, keystoreId);

            JsonObject body = new JsonObject();
            body.addProperty("key_type", storeType.name());
            body.addProperty("state", state.name());

            JsonObject request = new JsonObject();
            request.add("third_party_keystore", body);

            NetworkHelper.getInstance()
                    .withTransaction(Transaction.Type.UPDATE_THIRD_PARTY_KEYSTORE)
                    .put(url, request, Void.class);

            return null;
        });
    }

    public static Request<Void> upload(List<String> localKeys) {
        return Request.enqueue(new ListInvocable(localKeys, 0));
    }

    public static Request<Void> uploadLocalKeys(List<LocalKey> localKeyList) {
        return Request.enqueue(new ListInvocable(localKeyList, 1));
    }

    /**
     * This and the wrappers below call the request methods directly on the caller's thread,
     * without Request.enqueue, and pass back their results.
     */
    public static Void sendUnlockLogs(ArrayList<Key.UnlockLogEvent> unlockLog) {
        return requestSendUnlockLogs(unlockLog);
    }

    public static Data[] fetchKeysByZuids(List<String> keyZuids, String account_zuid, String device_zuid) {
        return requestKeysByZuids(keyZuids, account_zuid, device_zuid);
    }

    public static Void submitShareCode(String keyZuid, String identityZuid, String recipientEmail) {
        return requestShareKey(keyZuid, identityZuid, recipientEmail);
    }

    public static Data[] fetchDeviceKeys(String account_zuid, String device_zuid) {
        return requestKeysForAccountAndDevice(account_zuid, device_zuid);
    }

    public static Void uploadRawLocalKeys(List<String> keysRaw) {
        return requestUploadRawLocalKeys(keysRaw);
    }

    public static Void uploadLocalKeyObjects(List<LocalKey> keys) {
        return requestUploadLocalKeyObjects(keys);
    }

    /**
     * Has the same side effect as the sync read: when the state is FINISH_OK, the secure key
     * storage is cleared and refilled.
     */
    public static SyncData fetchSyncStatus() {
        return requestUploadSyncData();
    }

    /**
     * Store.getState decodes these by name and uses UNKNOWN as the fallback; updateKeyStoreState
     * sends the constant's name as the "state" field.
     */
    public enum StoreState {
        CREATED,
        PENDING_SETUP,
        OPERATIONAL,
        FAILED,
        INVALID,
        UNKNOWN
    }
}
