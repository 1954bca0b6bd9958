/*
 * Stand-in for the telmerex wallet backend that the telmerex mobile SDK's backend client
 * (com/telmerex backendimpl/BackendClientImpl over network/ApiClient) talks to, behind a Kaba key
 * store, and that can't be had here. Served by the HotelBackend server under /wallet/ (a Kaba key
 * store of the hotel stand-in names that address as its server).
 *
 * Each request is a POST to /wallet/<operation> with Basic auth (the wallet's user and password;
 * else 401) and a body {"<operation>Request": {...}}; the answer is {"<operation>Response": {...}}.
 * It keeps real state: wallets with their user, password, and the registration code issued for
 * one device id; the device that registers (register, then confirmRegistration with that code, else
 * 403), its interfaces and device info; the wallet's files, added (addFile) and removed
 * (removeFile) on request. A synchronize of the registered device sends an LC-API deploy operation
 * for each wallet file it lacks and a delete for each file it holds that the wallet dropped; the
 * next synchronize reads the operations' results and answers the files' states, then DONE.
 */
package com.dortanex.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class WalletBackend {
    public static final String PATH = "/wallet";

    private final SecureRandom random = new SecureRandom();
    private final Map<Long, Wallet> wallets = new LinkedHashMap<>();
    private long lastWalletId = 1000;

    private static final class Wallet {
        long id;
        String user, password, deviceId, code;
        final Map<String, String[]> files = new LinkedHashMap<>(); // file id -> {definition, name, data}
        Device device;
    }

    private static final class Device {
        String id, registration;
        boolean confirmed;
        JsonObject interfaces, info = new JsonObject();
        final Map<String, String> states = new HashMap<>();      // file id -> deployed / rejected
        final List<String> sent = new ArrayList<>();             // file ids of the operations sent
    }

    /** A failed request: its HTTP status and text. */
    private static final class Refused extends RuntimeException {
        final int status;

        Refused(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    // ---- seeding and inspection ----

    /** A wallet whose user signs in with the password; the code registers the device id. */
    public synchronized long addWallet(String user, String password, String deviceId, String registrationCode) {
        Wallet wallet = new Wallet();
        wallet.id = ++lastWalletId;
        wallet.user = user;
        wallet.password = password;
        wallet.deviceId = deviceId;
        wallet.code = registrationCode;
        wallets.put(wallet.id, wallet);
        return wallet.id;
    }

    /** A file of the wallet (a mobile key of this definition); returns its file id (Base64). */
    public synchronized String addFile(long walletId, String definition, String displayName) {
        byte[] id = new byte[12];
        byte[] data = new byte[32];
        random.nextBytes(id);
        random.nextBytes(data);
        String fileId = Base64.getEncoder().encodeToString(id);
        wallets.get(walletId).files.put(fileId, new String[]{definition, displayName, Base64.getEncoder().encodeToString(data)});
        return fileId;
    }

    /** The device id registered (and confirmed) to the wallet, or null. */
    public synchronized String registeredDevice(long walletId) {
        Device device = wallets.get(walletId).device;
        return device != null && device.confirmed ? device.id : null;
    }

    // ---- HTTP (called by HotelBackend.exchange) ----

    boolean handles(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getRawPath();
        if (!path.startsWith(PATH + "/")) return false;
        String operation = path.substring(PATH.length() + 1);
        int status = 200;
        String answer;
        try (InputStreamReader in = new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8)) {
            JsonObject request = JsonParser.parseReader(in).getAsJsonObject().getAsJsonObject(operation + "Request");
            JsonObject result;
            synchronized (this) {
                result = route(operation, signIn(exchange.getRequestHeaders().getFirst("Authorization")), request);
            }
            JsonObject envelope = new JsonObject();
            envelope.add(operation + "Response", result);
            answer = envelope.toString();
        } catch (RuntimeException e) { // refused, or a fault of this stand-in
            status = e instanceof Refused ? ((Refused) e).status : 500;
            answer = "{\"error\": " + new JsonPrimitive(String.valueOf(e.getMessage())) + "}";
        }
        byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Connection", "close");
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
        exchange.close();
        return true;
    }

    /** The wallet of the Basic credentials; a wrong user or password is refused. */
    private Wallet signIn(String authorization) {
        if (authorization != null && authorization.startsWith("Basic ")) {
            String[] credentials = new String(Base64.getDecoder().decode(authorization.substring(6)), StandardCharsets.UTF_8).split(":", 2);
            for (Wallet wallet : wallets.values()) {
                if (wallet.user.equals(credentials[0]) && credentials.length == 2 && wallet.password.equals(credentials[1])) return wallet;
            }
        }
        throw new Refused(401, "Wrong user or password");
    }

    private JsonObject route(String operation, Wallet wallet, JsonObject request) {
        JsonObject result = new JsonObject();
        if (operation.equals("register")) {
            if (request.get("projectId").getAsLong() != wallet.id) throw new Refused(403, "Not this user's wallet");
            Device device = new Device();
            device.id = request.get("userName").getAsString();
            device.interfaces = request.getAsJsonObject("interfaces");
            device.registration = Long.toHexString(random.nextLong());
            wallet.device = device;
            result.addProperty("registration", device.registration);
            return result;
        }
        Device device = wallet.device;
        if (device == null) throw new Refused(403, "No device registered");
        if (operation.equals("confirmRegistration")) {
            if (!device.id.equals(wallet.deviceId) || !request.get("token").getAsString().equals(wallet.code)) {
                throw new Refused(403, "Wrong registration code");
            }
            device.confirmed = true;
            result.addProperty("dataRecord", device.registration);
            return result;
        }
        if (!device.confirmed) throw new Refused(403, "Registration not confirmed");
        switch (operation) {
            case "unregister":
                wallet.device = null;
                return result;
            case "deviceInfo":
                for (Map.Entry<String, JsonElement> e : request.entrySet()) device.info.add(e.getKey(), e.getValue());
                return result;
            case "addFile":
                addFile(wallet.id, request.get("definition").getAsString(), request.get("definition").getAsString());
                return result;
            case "removeFile":
                if (wallet.files.remove(request.getAsJsonObject("fileName").get("fileId").getAsString()) == null) {
                    throw new Refused(404, "No such file");
                }
                return result;
            case "synchronize":
                return synchronize(wallet, device, request.has("seOperations") ? request.getAsJsonArray("seOperations") : new JsonArray());
            default:
                throw new Refused(404, "Unknown operation " + operation);
        }
    }

    /** The results of the operations sent last, in their order, then the operations still due. */
    private JsonObject synchronize(Wallet wallet, Device device, JsonArray results) {
        JsonArray files = new JsonArray();
        for (int i = 0; i < results.size() && i < device.sent.size(); i++) {
            String id = device.sent.get(i);
            boolean done = results.get(i).getAsJsonObject().getAsJsonObject("status").get("code").getAsInt() == 0;
            boolean held = wallet.files.containsKey(id);
            if (done && !held) device.states.remove(id); else device.states.put(id, done ? "deployed" : "rejected");
            files.add(entry(wallet, id, done ? (held ? "deployed" : "removed") : "rejected"));
        }
        device.sent.clear();
        JsonArray operations = new JsonArray();
        for (String id : wallet.files.keySet()) {
            if (device.states.containsKey(id)) continue;
            operations.add(operation("LC_DEPLOY_2", wallet, id));
            files.add(entry(wallet, id, "deploy_in_progress"));
            device.sent.add(id);
        }
        for (Map.Entry<String, String> state : device.states.entrySet()) {
            if (wallet.files.containsKey(state.getKey()) || !state.getValue().equals("deployed")) continue;
            operations.add(operation("LC_DELETE_2", wallet, state.getKey()));
            files.add(entry(wallet, state.getKey(), "remove_in_progress"));
            device.sent.add(state.getKey());
        }
        JsonObject result = new JsonObject();
        result.addProperty("operation", operations.size() > 0 ? "MORE_AVAILABLE" : "DONE");
        result.add("files", files);
        result.add("seOperations", operations);
        return result;
    }

    private static JsonObject fileName(Wallet wallet, String id) {
        JsonObject name = new JsonObject();
        name.addProperty("projectId", wallet.id);
        name.addProperty("fileId", id);
        return name;
    }

    private static JsonObject entry(Wallet wallet, String id, String status) {
        JsonObject entry = new JsonObject();
        entry.add("fileName", fileName(wallet, id));
        entry.addProperty("status", status);
        String[] file = wallet.files.get(id);
        if (file != null) {
            JsonObject content = new JsonObject();
            content.addProperty("definition", file[0]);
            content.addProperty("displayName", file[1]);
            entry.add("content", content);
        }
        return entry;
    }

    /** An LC-API request of the plugin for the file (with its data when deploying). */
    private static JsonObject operation(String name, Wallet wallet, String id) {
        JsonObject item = new JsonObject();
        item.add("fileName", fileName(wallet, id));
        if (wallet.files.containsKey(id)) item.addProperty("data", wallet.files.get(id)[2]);
        JsonArray list = new JsonArray();
        list.add(item);
        JsonObject operation = new JsonObject();
        operation.addProperty("apiVersion", 3);
        operation.addProperty("caller", "LC");
        operation.addProperty("operation", name);
        operation.add("mainFileName", fileName(wallet, id));
        operation.add("fileList", list);
        return operation;
    }
}
