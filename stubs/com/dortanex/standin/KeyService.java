/*
 * Stand-in for the key part of the Dortanex hotel backend (see HotelBackend, which routes to it):
 * doors, the keys of a reservation issued per device, the key sync of a device, the online unlock
 * of a door with its polling, the third-party key stores of a device and the unlock log.
 *
 * Real state, nothing canned: a reservation's keys (its doors, key type and state) are seeded by
 * tests and the start; a device syncing gets its own key for each key of every reservation its
 * account holds. A sync answers PENDING for the first polls, then FINISH_OK with the device's keys.
 * An online unlock of an ACTIVE key on one of its doors is pending for the first polls, then
 * success; a key that is not ACTIVE (e.g. revoked by the hotel after the sync) is rejected; a door
 * set offline never answers, so the phone times out. Unlock log events are kept per device.
 */
package com.dortanex.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class KeyService {
    /** Key types and states as the SDK numbers them (com.dortanex.sdk.domain.Key.Type / State). */
    public static final int KEY_DORTANEX = 0, KEY_KABA = 1, KEY_VINGCARD = 2, KEY_SALTO = 3, KEY_DORTANEX_V2 = 5;
    public static final int ACTIVE = 2, REVOKED = 4;

    private final HotelBackend backend;
    private final SecureRandom random = new SecureRandom();
    private int pendingPolls = 1;
    private long lastKeyStoreId;

    private final Map<String, JsonObject> doors = new LinkedHashMap<>();
    private final Map<String, Grant> grants = new LinkedHashMap<>();          // a reservation's key
    private final Map<String, JsonObject> keys = new LinkedHashMap<>();       // device keys by zuid
    private final Map<String, String> keyGrant = new HashMap<>();             // device key -> grant
    private final Map<String, String> keyDevice = new HashMap<>();            // device key -> device
    private final Map<String, Sync> syncs = new LinkedHashMap<>();            // by transaction id, oldest first
    private final Map<String, JsonObject> unlocks = new HashMap<>();
    private final Map<String, Integer> unlockPolls = new HashMap<>();
    private final Set<String> offlineDoors = new HashSet<>();
    private final Map<String, List<JsonObject>> unlockLog = new LinkedHashMap<>(); // device -> events

    private static final class Grant {
        String zuid, reservation, thirdPartyContent;
        int type, state;
        List<String> doors = new ArrayList<>();
    }

    private static final class Sync {
        String device;
        int pendingPolls;
        JsonArray localKeys;
    }

    KeyService(HotelBackend backend) {
        this.backend = backend;
    }

    // ---- seeding and inspection ----

    /** A door of the site; its title is {@code name}. */
    public String addDoor(String siteZuid, String name) {
        synchronized (backend) {
            String zuid = newZuid();
            JsonObject common = new JsonObject();
            common.addProperty("name", name);
            JsonObject details = new JsonObject();
            details.add("common_info", common);
            details.addProperty("reference", name);
            JsonObject door = new JsonObject();
            door.addProperty("door_zuid", zuid);
            door.addProperty("site_zuid", siteZuid);
            door.addProperty("site_name", backend.site(siteZuid).getAsJsonObject("site_details")
                    .getAsJsonObject("common_info").get("name").getAsString());
            door.add("door_details", details);
            doors.put(zuid, door);
            return zuid;
        }
    }

    /** A key of the reservation (ACTIVE) opening these doors; returns the grant's zuid. */
    public String addKey(String reservationZuid, int keyType, String... doorZuids) {
        synchronized (backend) {
            Grant grant = new Grant();
            grant.zuid = newZuid();
            grant.reservation = reservationZuid;
            grant.type = keyType;
            grant.state = ACTIVE;
            grant.doors.addAll(List.of(doorZuids));
            grant.thirdPartyContent = keyType == KEY_DORTANEX || keyType == KEY_DORTANEX_V2 ? null : newZuid();
            grants.put(grant.zuid, grant);
            return grant.zuid;
        }
    }

    /** Sets the state of the reservation's key and of every device key issued from it. */
    public void setKeyState(String grantZuid, int state) {
        synchronized (backend) {
            grants.get(grantZuid).state = state;
            for (Map.Entry<String, String> e : keyGrant.entrySet()) {
                if (e.getValue().equals(grantZuid)) keys.get(e.getKey()).addProperty("state", state);
            }
        }
    }

    /** An offline door never answers an online unlock. */
    public void setDoorOnline(String doorZuid, boolean online) {
        synchronized (backend) {
            if (online) offlineDoors.remove(doorZuid); else offlineDoors.add(doorZuid);
        }
    }

    /** How many polls a new sync or online unlock answers "pending" first. */
    public void setPendingPolls(int polls) {
        synchronized (backend) {
            pendingPolls = polls;
        }
    }

    /** A third-party key store of the device, e.g. ("KEY_VINGCARD", "OPERATIONAL"); returns its id. */
    public long addKeyStore(String deviceZuid, String keyType, String state, String registrationCode,
                            String applicationId) {
        synchronized (backend) {
            JsonObject device = device(deviceZuid);
            JsonArray stores = device.getAsJsonArray("third_party_keystores");
            long id = ++lastKeyStoreId;
            JsonObject store = new JsonObject();
            store.addProperty("id", id);
            store.addProperty("key_type", keyType);
            store.addProperty("state", state);
            store.addProperty("registration_code", registrationCode);
            store.addProperty("registration_device_id", deviceZuid);
            store.addProperty("application_id", applicationId);
            stores.add(store);
            return id;
        }
    }

    /** A Kaba key store of the device for a wallet of the wallet stand-in (its server); returns its id. */
    public long addKabaKeyStore(String deviceZuid, long walletId, String user, String password, String registrationCode) {
        synchronized (backend) {
            long id = addKeyStore(deviceZuid, "KEY_KABA", "CREATED", registrationCode, null);
            JsonArray stores = device(deviceZuid).getAsJsonArray("third_party_keystores");
            JsonObject store = stores.get(stores.size() - 1).getAsJsonObject();
            store.addProperty("registration_url", backend.getBaseUrl() + WalletBackend.PATH);
            store.addProperty("wallet_id", String.valueOf(walletId));
            store.addProperty("app_wallet_user", user);
            store.addProperty("app_wallet_password", password);
            return id;
        }
    }

    /** The keys issued to the device. */
    public List<JsonObject> keysOf(String deviceZuid) {
        synchronized (backend) {
            List<JsonObject> list = new ArrayList<>();
            for (Map.Entry<String, JsonObject> e : keys.entrySet()) {
                if (keyDevice.get(e.getKey()).equals(deviceZuid)) list.add(e.getValue());
            }
            return list;
        }
    }

    /** The grant a device key was issued from. */
    public String grantOf(String keyZuid) {
        synchronized (backend) {
            return keyGrant.get(keyZuid);
        }
    }

    /** The local keys the device uploaded with its last sync. */
    public JsonArray localKeysOf(String deviceZuid) {
        synchronized (backend) {
            JsonArray last = new JsonArray();
            for (Sync sync : syncs.values()) if (sync.device.equals(deviceZuid)) last = sync.localKeys;
            return last;
        }
    }

    /** The unlock log events the device posted. */
    public List<JsonObject> unlockLog(String deviceZuid) {
        synchronized (backend) {
            return new ArrayList<>(unlockLog.getOrDefault(deviceZuid, List.of()));
        }
    }

    // ---- HTTP (called by HotelBackend.route with the backend locked) ----

    boolean handles(String path) {
        return path.startsWith("/v3/keys") || path.startsWith("/v3/doors/")
                || path.matches("/v3/accounts/[^/]+/devices/[^/]+/(keys|thirdpartykeystores/[^/]+)");
    }

    /** session is {account zuid, device zuid} of the caller's token. */
    Object route(String method, String path, Map<String, List<String>> query, JsonObject body,
                 String transactionHeader, String[] session) {
        String account = session[0], device = session[1];
        Matcher m;
        if (method.equals("GET") && (m = match("/v3/doors/([^/]+)", path)) != null) return door(m.group(1));
        if (method.equals("GET") && (m = match("/v3/accounts/([^/]+)/devices/([^/]+)/keys", path)) != null) {
            own(account, device, m);
            List<String> wanted = query.get("keys[]");
            JsonArray list = new JsonArray();
            for (JsonObject key : keysOf(device)) {
                if (wanted == null || wanted.contains(key.get("key_zuid").getAsString())) list.add(key);
            }
            return wrap("keys", list);
        }
        if (method.equals("PUT") && (m = match("/v3/accounts/([^/]+)/devices/([^/]+)/thirdpartykeystores/([^/]+)", path)) != null) {
            own(account, device, m);
            JsonObject update = body.getAsJsonObject("third_party_keystore");
            for (JsonElement store : device(device).getAsJsonArray("third_party_keystores")) {
                if (store.getAsJsonObject().get("id").getAsString().equals(m.group(3))) {
                    store.getAsJsonObject().addProperty("state", update.get("state").getAsString());
                    return null;
                }
            }
            throw new HotelBackend.Failure(404, "KEYSTORE_NOT_FOUND", "No key store " + m.group(3));
        }
        if (method.equals("POST") && path.equals("/v3/keys/sync")) return startSync(body, transactionHeader, device);
        if (method.equals("GET") && path.equals("/v3/keys/synced")) return pollSync(transactionHeader, account, device);
        if (method.equals("POST") && path.equals("/v3/keys/logunlock")) {
            for (JsonElement event : body.getAsJsonArray("unlock_events")) {
                unlockLog.computeIfAbsent(device, k -> new ArrayList<>()).add(event.getAsJsonObject());
            }
            return null;
        }
        if (method.equals("POST") && (m = match("/v3/keys/([^/]+)/unlock", path)) != null) return startUnlock(m.group(1), body, device);
        if ((m = match("/v3/keys/([^/]+)/unlocks/([^/]+)", path)) != null) {
            JsonObject unlock = unlocks.get(m.group(2));
            if (unlock == null || !unlock.get("key_zuid").getAsString().equals(m.group(1))) {
                throw new HotelBackend.Failure(404, "UNLOCK_NOT_FOUND", "No unlock " + m.group(2));
            }
            if (method.equals("GET")) return pollUnlock(unlock);
            if (method.equals("POST")) { // the phone gives up: {state: ordinal of the status, reason}
                String[] statuses = {"created", "success", "rejected", "error", "expired", "pending", "unknown"};
                unlock.addProperty("status", statuses[body.get("state").getAsInt()]);
                unlock.getAsJsonObject("openpayload").addProperty("error", body.get("reason").getAsString());
                return unlock;
            }
        }
        throw new HotelBackend.Failure(404, "NOT_FOUND", method + " " + path);
    }

    private JsonObject door(String zuid) {
        JsonObject door = doors.get(zuid);
        if (door == null) throw new HotelBackend.Failure(404, "DOOR_NOT_FOUND", "No door " + zuid);
        return wrap("door", door);
    }

    /** The upload of the device's local keys opens a sync, named by the Z-Transaction id. */
    private Object startSync(JsonObject body, String transactionHeader, String device) {
        Sync sync = new Sync();
        sync.device = device;
        sync.pendingPolls = pendingPolls;
        sync.localKeys = body.has("local_keys") ? body.getAsJsonArray("local_keys") : new JsonArray();
        syncs.put(transactionId(transactionHeader), sync);
        return null;
    }

    /** PENDING while polls are pending, then the device's keys: one per key of each held reservation. */
    private JsonObject pollSync(String transactionHeader, String account, String device) {
        Sync sync = syncs.get(transactionId(transactionHeader));
        JsonObject answer = new JsonObject();
        if (sync == null || !sync.device.equals(device)) {
            answer.addProperty("are_keys_synced", "FINISH_FAIL");
            return answer;
        }
        if (sync.pendingPolls > 0) {
            sync.pendingPolls--;
            answer.addProperty("are_keys_synced", "PENDING");
            answer.addProperty("keys_in_transit", 1);
            return answer;
        }
        for (Grant grant : grants.values()) {
            if (backend.holds(account, grant.reservation)) issue(grant, device);
        }
        answer.addProperty("are_keys_synced", "FINISH_OK");
        answer.addProperty("keys_in_transit", 0);
        JsonArray list = new JsonArray();
        for (JsonObject key : keysOf(device)) list.add(key);
        answer.add("synced_keys", list);
        return answer;
    }

    private void issue(Grant grant, String device) {
        for (Map.Entry<String, String> e : keyGrant.entrySet()) {
            if (e.getValue().equals(grant.zuid) && keyDevice.get(e.getKey()).equals(device)) return;
        }
        JsonObject reservation = backend.reservation(grant.reservation);
        JsonObject details = new JsonObject();
        details.addProperty("key_type", grant.type);
        details.addProperty("third_party_content", grant.thirdPartyContent);
        details.addProperty("keystore_id", keyStoreOf(device, grant.type));
        details.addProperty("dtstart", reservation.get("checkin_at").getAsString());
        details.addProperty("dtend", reservation.get("checkout_at").getAsString());
        JsonArray doorZuids = new JsonArray();
        JsonArray titles = new JsonArray();
        for (String door : grant.doors) {
            doorZuids.add(door);
            titles.add(doors.get(door).getAsJsonObject("door_details").getAsJsonObject("common_info").get("name"));
        }
        JsonObject key = new JsonObject();
        key.addProperty("key_zuid", newZuid());
        key.addProperty("site_zuid", reservation.get("site_zuid").getAsString());
        key.addProperty("state", grant.state);
        key.addProperty("share_depth", 0);
        key.addProperty("is_original", "true");
        key.add("door_zuids", doorZuids);
        key.add("door_titles", titles);
        key.add("key_details", details);
        String zuid = key.get("key_zuid").getAsString();
        keys.put(zuid, key);
        keyGrant.put(zuid, grant.zuid);
        keyDevice.put(zuid, device);
        // The reservation links each key issued from it, as the SDK reads a reservation's key.
        JsonObject link = new JsonObject();
        link.addProperty("object", "KEY");
        link.addProperty("zuid", zuid);
        reservation.getAsJsonArray("object_links").add(link);
    }

    /** The id of the device's key store for this vendor key type, 0 if it has none. */
    private long keyStoreOf(String device, int keyType) {
        String name = keyType == KEY_KABA ? "KEY_KABA" : keyType == KEY_VINGCARD ? "KEY_VINGCARD" : null;
        for (JsonElement store : device(device).getAsJsonArray("third_party_keystores")) {
            if (store.getAsJsonObject().get("key_type").getAsString().equals(name)) return store.getAsJsonObject().get("id").getAsLong();
        }
        return 0;
    }

    /** The payload names the door as "deviceId". The key must be this device's and open that door. */
    private JsonObject startUnlock(String keyZuid, JsonObject body, String device) {
        JsonObject key = keys.get(keyZuid);
        if (key == null || !keyDevice.get(keyZuid).equals(device)) {
            throw new HotelBackend.Failure(404, "KEY_NOT_FOUND", "No key " + keyZuid + " on this device");
        }
        String door = body.getAsJsonObject("payload").getAsJsonObject("data").get("deviceId").getAsString();
        JsonObject payload = new JsonObject();
        JsonObject unlock = new JsonObject();
        unlock.addProperty("unlock_id", newZuid());
        unlock.addProperty("key_zuid", keyZuid);
        unlock.addProperty("door_zuid", door);
        unlock.add("openpayload", payload);
        int state = key.get("state").getAsInt();
        if (state != ACTIVE) {
            unlock.addProperty("status", "rejected");
            payload.addProperty("error", state == REVOKED ? "Key is revoked" : "Key is not active");
        } else if (!key.getAsJsonArray("door_zuids").contains(body.getAsJsonObject("payload").getAsJsonObject("data").get("deviceId"))) {
            unlock.addProperty("status", "rejected");
            payload.addProperty("error", "Key does not open door " + door);
        } else {
            unlock.addProperty("status", "pending");
        }
        unlocks.put(unlock.get("unlock_id").getAsString(), unlock);
        unlockPolls.put(unlock.get("unlock_id").getAsString(), pendingPolls);
        JsonObject answer = new JsonObject();
        answer.addProperty("unlock_id", unlock.get("unlock_id").getAsString());
        return answer;
    }

    /** A pending unlock of an online door opens it once its pending polls are used up. */
    private JsonObject pollUnlock(JsonObject unlock) {
        String id = unlock.get("unlock_id").getAsString();
        if (unlock.get("status").getAsString().equals("pending")
                && !offlineDoors.contains(unlock.get("door_zuid").getAsString())) {
            int left = unlockPolls.get(id);
            if (left > 0) {
                unlockPolls.put(id, left - 1);
            } else {
                unlock.addProperty("status", "success");
                unlock.getAsJsonObject("openpayload").addProperty("result", "opened");
            }
        }
        JsonObject answer = new JsonObject();
        answer.add("status", unlock.get("status"));
        answer.add("openpayload", unlock.get("openpayload"));
        return answer;
    }

    // ---- helpers ----

    private JsonObject device(String deviceZuid) {
        for (JsonObject device : backend.devices()) {
            if (device.get("device_zuid").getAsString().equals(deviceZuid)) {
                if (!device.has("third_party_keystores")) device.add("third_party_keystores", new JsonArray());
                return device;
            }
        }
        throw new HotelBackend.Failure(404, "DEVICE_NOT_FOUND", "No device " + deviceZuid);
    }

    private static void own(String account, String device, Matcher m) {
        if (!m.group(1).equals(account) || !m.group(2).equals(device)) {
            throw new HotelBackend.Failure(403, "FORBIDDEN", "Not this token's device");
        }
    }

    private static String transactionId(String header) {
        if (header == null) throw new HotelBackend.Failure(400, "NO_TRANSACTION", "Z-Transaction header missing");
        return com.google.gson.JsonParser.parseString(header).getAsJsonObject().get("transaction_id").getAsString();
    }

    private static Matcher match(String pattern, String path) {
        Matcher m = Pattern.compile(pattern).matcher(path);
        return m.matches() ? m : null;
    }

    private static JsonObject wrap(String name, JsonElement value) {
        JsonObject json = new JsonObject();
        json.add(name, value);
        return json;
    }

    private String newZuid() {
        byte[] bytes = new byte[16];
        random.nextBytes(bytes);
        StringBuilder hex = new StringBuilder();
        for (byte b : bytes) hex.append(String.format("%02x", b));
        return hex.toString();
    }
}
