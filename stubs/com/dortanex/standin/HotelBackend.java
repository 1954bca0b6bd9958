/*
 * Stand-in for the Dortanex hotel backend, the REST API under /v3/ that the bundled SDK
 * (com.dortanex.sdk, internal/NetworkHelper) talks to and that can't be had here.
 *
 * A small in-memory HTTP server on 127.0.0.1, port 18080 by default (the app's setting
 * zdk_api_url points there). It keeps real state: anonymous accounts with their login tokens
 * (every call but account creation and login needs "Authorization: Zauth <token>", else 401),
 * devices with their push token, customers (picked by the Z-Branding header) with their sites and
 * per-language find/guest configurations, reservations with their transactions (find, fetch,
 * claim by share code, share, check-in, check-out, profile update; pending on the first polls,
 * then done), offers, and phone identities whose SMS code goes to an outbox. Tests and the start seed it through its add and set methods; no answer
 * is canned. Errors come back as {"error": code, "message": text} with a 4xx status.
 *
 * Run alone: java com.dortanex.standin.HotelBackend [port]
 */
package com.dortanex.standin;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class HotelBackend {
    public static final int DEFAULT_PORT = 18080;

    private static final Gson GSON = new Gson();

    private HttpServer server;
    /** The booking portal and asset host stand-in, served under /portal/. */
    public final BookingPortal portal = new BookingPortal(this);
    private ExecutorService executor;
    private final SecureRandom random = new SecureRandom();
    /** How many polls a new reservation transaction answers "not done" before it is carried out. */
    int pendingPolls = 1;
    /** Folios, payments, the payment provider's page and signatures (ReservationOperations.java). */
    public final ReservationOperations operations = new ReservationOperations(this);
    /** The hotel-operations (chat) API stand-in, served under /guest/v1/ and /staff/v1/. */
    public final HotelOperationsApi hotelOperations = new HotelOperationsApi();
    /** Auth0's logout page stand-in, served at /v2/logout. */
    public final Auth0LogoutPage auth0 = new Auth0LogoutPage();
    /** The telmerex wallet backend stand-in (Kaba key stores), served under /wallet/. */
    public final WalletBackend wallet = new WalletBackend();

    private final Map<String, JsonObject> customers = new LinkedHashMap<>();
    private final Map<String, String> brands = new HashMap<>();             // brand -> customer zuid
    private final Map<String, JsonObject> sites = new LinkedHashMap<>();
    private final Map<String, String> siteConfigs = new LinkedHashMap<>();  // site/lang/kind -> JSON
    private final Map<String, Account> accounts = new LinkedHashMap<>();
    private final Map<String, String[]> tokens = new HashMap<>();           // token -> {account, device}
    private final Map<String, JsonObject> reservations = new LinkedHashMap<>();
    private final Map<String, String> mainOffers = new HashMap<>();         // reservation -> offer
    private final Map<String, Set<String>> shareCodes = new HashMap<>();    // reservation -> codes
    private final Map<String, JsonObject> offers = new LinkedHashMap<>();
    private final Map<String, Transaction> transactions = new HashMap<>();
    private final Map<String, Identity> identities = new HashMap<>();
    private final Map<String, String> outbox = new HashMap<>();             // phone/email -> last code
    /** Doors, keys, key sync, online unlocks and the unlock log (KeyService.java). */
    public final KeyService keys = new KeyService(this);

    static final class Account {
        String zuid, name, password, createdAt;
        final Map<String, JsonObject> devices = new LinkedHashMap<>();      // device zuid -> device
        final List<String> identityZuids = new ArrayList<>();
    }

    private static final class Identity {
        String zuid, account, value, code;
        boolean confirmed;
    }

    private static final class Transaction {
        String id, account;
        JsonObject request;
        int pendingPolls;
        JsonObject result;
    }

    /** A 4xx answer: thrown by a handler, sent as {"error": code, "message": text}. */
    static final class Failure extends RuntimeException {
        final int status;
        final String code;

        Failure(int status, String code, String message) {
            super(message);
            this.status = status;
            this.code = code;
        }
    }

    // ---- start and stop ----

    public static void main(String[] args) throws IOException {
        HotelBackend backend = new HotelBackend();
        backend.start(args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT);
        System.out.println("Hotel backend stand-in listening on " + backend.getBaseUrl());
    }

    public void start() throws IOException {
        start(DEFAULT_PORT);
    }

    /** Starts listening on 127.0.0.1:port (0 picks a free port). */
    public synchronized void start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "hotel-backend");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(executor);
        server.createContext("/", this::exchange);
        server.createContext("/provider/", operations::provider);
        server.createContext("/v2/logout", auth0::logout);
        server.start();
    }

    public synchronized void stop() {
        if (server != null) {
            server.stop(0);
            executor.shutdownNow();
            server = null;
        }
    }

    public synchronized String getBaseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    // ---- seeding and inspection ----

    /** A customer; the app names its customer through the Z-Branding header, here {@code brand}. */
    public synchronized String addCustomer(String name, String brand) {
        String zuid = newZuid();
        JsonObject customer = new JsonObject();
        customer.addProperty("customer_zuid", zuid);
        customer.addProperty("name", name);
        customer.add("assets", new JsonObject());
        customers.put(zuid, customer);
        brands.put(brand, zuid);
        return zuid;
    }

    /** The customer's stored JSON, to set e.g. its "assets" headers. */
    public synchronized JsonObject customer(String zuid) {
        return customers.get(zuid);
    }

    /** A site of the customer; {@code geo} is "lat,lon". */
    public synchronized String addSite(String customerZuid, String name, String description,
                                       String timezone, String geo) {
        String zuid = newZuid();
        JsonObject common = new JsonObject();
        common.addProperty("name", name);
        common.addProperty("description", description);
        common.addProperty("status", 1);
        common.addProperty("type", "HOTEL");
        JsonObject address = new JsonObject();
        address.addProperty("geo", geo);
        JsonObject details = new JsonObject();
        details.add("common_info", common);
        details.add("address_info", address);
        details.add("contact_info", new JsonObject());
        details.add("app_resource_info", new JsonObject());
        details.add("door_resource_info", new JsonObject());
        details.add("app_asset_info", new JsonObject());
        details.addProperty("timezone", timezone);
        details.addProperty("alice_site", false);
        details.addProperty("share_limit", "1"); // how often a key may be shared; "0" forbids it
        JsonObject site = new JsonObject();
        site.addProperty("site_zuid", zuid);
        site.addProperty("customer_zuid", customerZuid);
        site.addProperty("customer_name", customers.get(customerZuid).get("name").getAsString());
        site.add("site_details", details);
        site.addProperty("created_at", now());
        site.addProperty("updated_at", now());
        sites.put(zuid, site);
        return zuid;
    }

    /** The site's stored JSON, to change its "site_details". */
    public synchronized JsonObject site(String zuid) {
        return sites.get(zuid);
    }

    /** The form configuration of a site for a language; {@code kind} is "find" or "guest". */
    public synchronized void setSiteConfig(String siteZuid, String language, String kind, String json) {
        siteConfigs.put(siteZuid + "/" + language + "/" + kind, json);
    }

    /** An AUTHORIZED reservation; dates as "yyyy-MM-dd'T'HH:mm:ss'Z'". */
    public synchronized String addReservation(String siteZuid, String externalReference,
                                              String firstName, String lastName,
                                              String checkinAt, String checkoutAt) {
        String zuid = newZuid();
        JsonObject properties = new JsonObject();
        properties.addProperty("first_name", firstName);
        properties.addProperty("last_name", lastName);
        JsonObject guest = new JsonObject();
        guest.addProperty("name", firstName + " " + lastName);
        guest.addProperty("primary_reference", newZuid());
        guest.add("properties", properties);
        JsonObject references = new JsonObject();
        references.addProperty("external", externalReference);
        JsonObject reservation = new JsonObject();
        reservation.addProperty("zuid", zuid);
        reservation.addProperty("site_zuid", siteZuid);
        reservation.addProperty("state", "AUTHORIZED");
        reservation.add("guest", guest);
        reservation.add("references", references);
        reservation.addProperty("checkin_at", checkinAt);
        reservation.addProperty("checkout_at", checkoutAt);
        reservation.addProperty("number_of_adults", 1);
        reservation.addProperty("number_of_children", 0);
        reservation.add("properties", new JsonObject());
        reservation.add("accounts_and_states", new JsonArray());
        reservation.add("object_links", new JsonArray());
        reservation.add("additional_guests", new JsonArray());
        reservation.addProperty("created_at", now());
        reservation.addProperty("updated_at", now());
        reservations.put(zuid, reservation);
        return zuid;
    }

    /** The reservation's stored JSON, to set e.g. "state" or the PMS reference, references.internal. */
    public synchronized JsonObject reservation(String zuid) {
        return reservations.get(zuid);
    }

    /** A code with which another guest can claim the reservation (as a share link carries it). */
    public synchronized void addShareCode(String reservationZuid, String code) {
        shareCodes.computeIfAbsent(reservationZuid, k -> new LinkedHashSet<>()).add(code);
    }

    /** An offer of the customer, for one site or (siteZuid null) for all; type e.g. "GENERAL". */
    public synchronized String addOffer(String customerZuid, String siteZuid, String type,
                                        String title, long amount, String currency) {
        String zuid = newZuid();
        JsonObject price = new JsonObject();
        price.addProperty("amount", amount);
        price.addProperty("iso_currency_code", currency);
        JsonObject offer = new JsonObject();
        offer.addProperty("zuid", zuid);
        offer.addProperty("customer_zuid", customerZuid);
        offer.addProperty("site_zuid", siteZuid);
        offer.addProperty("type", type);
        offer.addProperty("title", title);
        offer.addProperty("active", true);
        offer.add("price", price);
        offer.add("linked_offers", new JsonArray());
        offer.addProperty("direct_to_link", false);
        offer.addProperty("created_at", now());
        offer.addProperty("updated_at", now());
        offers.put(zuid, offer);
        return zuid;
    }

    public synchronized JsonObject offer(String zuid) {
        return offers.get(zuid);
    }

    /** The reservation's room offer; the offers linked to it are the reservation's special offers. */
    public synchronized void setMainOffer(String reservationZuid, String offerZuid) {
        mainOffers.put(reservationZuid, offerZuid);
    }

    public synchronized void linkOffer(String mainOfferZuid, String linkedOfferZuid) {
        offers.get(mainOfferZuid).getAsJsonArray("linked_offers").add(linkedOfferZuid);
    }

    public synchronized void setPendingPolls(int polls) {
        pendingPolls = polls;
    }

    /** The last code sent by SMS or e-mail to this phone number or address, or null. */
    public synchronized String sentCode(String phoneOrEmail) {
        return outbox.get(phoneOrEmail);
    }

    /** Every device record (JSON as the SDK reads it), of every account. */
    public synchronized List<JsonObject> devices() {
        List<JsonObject> list = new ArrayList<>();
        for (Account account : accounts.values()) list.addAll(account.devices.values());
        return list;
    }

    public synchronized List<String> accountZuids() {
        return new ArrayList<>(accounts.keySet());
    }

    /** Whether the account holds the reservation (found it, claimed it or had it shared). */
    public synchronized boolean holds(String accountZuid, String reservationZuid) {
        return holdsReservation(accountZuid, reservations.get(reservationZuid));
    }

    // ---- HTTP ----

    final class Call {
        final String method, path;
        final Map<String, List<String>> query = new HashMap<>();
        final HttpExchange exchange;
        final JsonObject body;
        String[] groups;

        Call(HttpExchange exchange) throws IOException {
            this.exchange = exchange;
            method = exchange.getRequestMethod();
            path = exchange.getRequestURI().getRawPath();
            String rawQuery = exchange.getRequestURI().getRawQuery();
            if (rawQuery != null) {
                for (String pair : rawQuery.split("&")) {
                    if (pair.isEmpty()) continue;
                    int eq = pair.indexOf('=');
                    String name = decode(eq < 0 ? pair : pair.substring(0, eq));
                    String value = eq < 0 ? "" : decode(pair.substring(eq + 1));
                    query.computeIfAbsent(name, k -> new ArrayList<>()).add(value);
                }
            }
            String text = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            body = text.isBlank() ? new JsonObject() : JsonParser.parseString(text).getAsJsonObject();
        }

        boolean is(String method, String pathPattern) {
            Matcher m = Pattern.compile(pathPattern).matcher(path);
            if (!this.method.equals(method) || !m.matches()) return false;
            groups = new String[m.groupCount() + 1];
            for (int i = 0; i <= m.groupCount(); i++) groups[i] = decode(m.group(i));
            return true;
        }

        String group(int i) {
            return groups[i];
        }

        String param(String name) {
            List<String> values = query.get(name);
            return values == null ? null : values.get(0);
        }

        String field(String name) {
            JsonElement e = body.get(name);
            return e == null || e.isJsonNull() ? null : e.getAsString();
        }

        String header(String name) {
            return exchange.getRequestHeaders().getFirst(name);
        }

        /** The account of the Zauth token; 401 without a valid one. */
        Account account() {
            String auth = header("Authorization");
            String[] session = auth != null && auth.startsWith("Zauth ") ? tokens.get(auth.substring(6)) : null;
            if (session == null) throw new Failure(401, "UNAUTHORIZED", "Missing or unknown Zauth token");
            return accounts.get(session[0]);
        }

        /** The token's account, which must be the one named in the path. */
        Account account(String pathAccount) {
            Account account = account();
            if (!account.zuid.equals(pathAccount)) throw new Failure(403, "FORBIDDEN", "Not this token's account");
            return account;
        }

        String customerZuid() {
            return brands.get(header("Z-Branding"));
        }
    }

    private void exchange(HttpExchange exchange) throws IOException {
        if (hotelOperations.handles(exchange)) return;
        if (portal.handles(exchange)) return;
        if (wallet.handles(exchange)) return;
        int status;
        String answer;
        try {
            Call call = new Call(exchange);
            Object result;
            synchronized (this) {
                result = route(call);
            }
            status = result == null ? 204 : 200;
            answer = result == null ? null : result instanceof String ? (String) result : GSON.toJson(result);
        } catch (Failure f) {
            status = f.status;
            answer = error(f.code, f.getMessage());
        } catch (RuntimeException e) { // a malformed body, or a fault of this stand-in
            status = e instanceof JsonParseException ? 400 : 500;
            answer = error(status == 400 ? "BAD_REQUEST" : "SERVER_ERROR", String.valueOf(e));
        }
        // No keep-alive: a pooled connection would outlive a stop() between tests.
        exchange.getResponseHeaders().set("Connection", "close");
        if (answer == null) {
            exchange.sendResponseHeaders(status, -1);
        } else {
            byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            exchange.sendResponseHeaders(status, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        }
        exchange.close();
    }

    /** Answers a call: a JsonElement or raw JSON String for 200, null for 204. */
    private Object route(Call c) {
        if (keys.handles(c.path)) {
            c.account();
            return keys.route(c.method, c.path, c.query, c.body, c.header("Z-Transaction"), tokens.get(c.header("Authorization").substring(6)));
        }
        // accounts and devices
        if (c.is("POST", "/v3/accounts")) return createAccount(c);
        if (c.is("POST", "/v3/login")) return login(c);
        if (c.is("POST", "/v3/logout")) return logout(c);
        if (c.is("GET", "/v3/accounts/([^/]+)")) return getAccount(c.account(c.group(1)));
        if (c.is("POST", "/v3/accounts/([^/]+)/identity")) return addIdentity(c, c.account(c.group(1)));
        if (c.is("POST", "/v3/accounts/([^/]+)/identity/([^/]+)/confirm")) return confirmIdentity(c, c.account(c.group(1)));
        if (c.is("GET", "/v3/accounts/([^/]+)/devices/([^/]+)")) return deviceOf(c.account(c.group(1)), c.group(2));
        if (c.is("POST", "/v3/accounts/([^/]+)/device/([^/]+)")) return updateDevice(c, c.account(c.group(1)));
        if (c.is("POST", "/v3/accounts/([^/]+)/deviceref")) return updateDeviceReference(c, c.account(c.group(1)));
        // sites
        if (c.is("GET", "/v3/sites")) return customerSites(c);
        if (c.is("GET", "/v3/sites/([^/]+)")) return wrap("site", siteOf(c, c.group(1)));
        if (c.is("GET", "/v3/sites/([^/]+)/config/([^/]+)/(find|guest)")) return siteConfig(c);
        if (c.is("GET", "/v3/sites/([^/]+)/offers")) return siteOffers(c);
        // reservations
        if (c.is("GET", "/v3/reservation/([^/]+)")) return wrap("reservation", render(reservationOf(c, c.group(1))));
        if (c.is("GET", "/v3/reservations")) return myReservations(c);
        if (c.is("GET", "/v3/reservations/([^/]+)")) return bundles(List.of(reservationOf(c, c.group(1))));
        if (c.is("PUT", "/v3/reservations/([^/]+)")) return reservationAction(c);
        if (c.is("PUT", "/v3/reservation/transaction/([^/]+)")) return startTransaction(c, c.group(1), c.body);
        if (c.is("GET", "/v3/reservation/transaction/([^/]+)")) return pollTransaction(c);
        Object operation = operations.route(c);
        if (operation != ReservationOperations.UNHANDLED) return operation;
        // offers
        if (c.is("GET", "/v3/offers")) return customerOffers(c);
        if (c.is("GET", "/v3/reservations/([^/]+)/offers")) return reservationOffers(c);
        throw new Failure(404, "NOT_FOUND", c.method + " " + c.path);
    }

    // ---- accounts, login, devices, phone identities ----

    private JsonObject createAccount(Call c) {
        if (c.field("password") == null || c.field("password").isEmpty()) {
            throw new Failure(400, "PASSWORD_EMPTY", "A password is needed");
        }
        Account account = new Account();
        account.zuid = newZuid();
        account.name = c.field("name");
        account.password = c.field("password");
        account.createdAt = now();
        accounts.put(account.zuid, account);
        return wrap("account", accountJson(account));
    }

    private JsonObject login(Call c) {
        String identity = c.field("identity");
        Account account = accounts.get(identity);
        for (Identity known : identities.values()) {
            if (account == null && known.confirmed && known.value.equals(identity)) account = accounts.get(known.account);
        }
        if (account == null || !account.password.equals(c.field("password"))) {
            throw new Failure(401, "INVALID_CREDENTIALS", "Unknown identity or wrong password");
        }
        String reference = c.field("device_reference");
        JsonObject device = null;
        for (JsonObject d : account.devices.values()) {
            if (d.get("device_reference").getAsString().equals(reference)) device = d;
        }
        if (device == null) {
            device = new JsonObject();
            device.addProperty("device_zuid", newZuid());
            device.addProperty("account_zuid", account.zuid);
            device.addProperty("device_reference", reference);
            device.addProperty("blocked", false);
            device.addProperty("created_at", now());
            device.add("third_party_keystores", new JsonArray());
            account.devices.put(device.get("device_zuid").getAsString(), device);
        }
        device.addProperty("platform", c.field("platform"));
        device.addProperty("application_version", c.field("software_version"));
        device.addProperty("push_reference", c.field("push_reference"));
        device.add("locale", c.body.get("locale"));
        device.addProperty("logged_in_at", now());
        String token = newZuid() + newZuid();
        tokens.put(token, new String[]{account.zuid, device.get("device_zuid").getAsString()});
        JsonObject answer = new JsonObject();
        answer.addProperty("token", token);
        answer.addProperty("auth", "Zauth");
        answer.addProperty("timestamp", System.currentTimeMillis());
        answer.addProperty("nonce", newZuid());
        answer.add("account", accountJson(account));
        return answer;
    }

    private Object logout(Call c) {
        c.account();
        tokens.remove(c.header("Authorization").substring(6));
        return null;
    }

    private JsonObject accountJson(Account account) {
        JsonObject common = new JsonObject();
        common.addProperty("name", account.name);
        JsonArray confirmed = new JsonArray();
        JsonArray pending = new JsonArray();
        for (String zuid : account.identityZuids) {
            Identity identity = identities.get(zuid);
            JsonObject item = new JsonObject();
            item.addProperty("identityZuid", identity.zuid);
            item.addProperty("identity", identity.value);
            (identity.confirmed ? confirmed : pending).add(item);
        }
        JsonObject json = new JsonObject();
        json.addProperty("account_zuid", account.zuid);
        json.add("common_info", common);
        json.add("devices", GSON.toJsonTree(account.devices.values()));
        json.add("confirmed_identities", confirmed);
        json.add("pending_identities", pending);
        json.addProperty("password_generation", 1);
        json.addProperty("required_change_password", false);
        json.addProperty("created_at", account.createdAt);
        json.addProperty("updated_at", account.createdAt);
        return json;
    }

    /** The account read (GetAccountResponseBody): its identities with their confirmed flag. */
    private JsonObject getAccount(Account account) {
        JsonObject json = accountJson(account);
        JsonArray confirmed = new JsonArray();
        JsonArray pending = new JsonArray();
        for (String zuid : account.identityZuids) {
            Identity identity = identities.get(zuid);
            JsonObject item = new JsonObject();
            item.addProperty("identity", identity.value);
            item.addProperty("confirmed", identity.confirmed);
            (identity.confirmed ? confirmed : pending).add(item);
        }
        json.add("confirmed_identity", confirmed);
        json.add("pending_identity", pending);
        return json;
    }

    /** The SMS challenge: a pending phone identity whose code is "sent" to the outbox. */
    private JsonObject addIdentity(Call c, Account account) {
        String value = c.field("identity");
        if (value == null || value.isEmpty()) throw new Failure(400, "IDENTITY_EMPTY", "No identity given");
        Identity identity = new Identity();
        identity.zuid = newZuid();
        identity.account = account.zuid;
        identity.value = value;
        identity.code = String.format(Locale.US, "%06d", random.nextInt(1_000_000));
        identities.put(identity.zuid, identity);
        account.identityZuids.add(identity.zuid);
        outbox.put(value, identity.code);
        return identityJson(identity, null);
    }

    /** The code check: a wrong proof answers with an "error" field and leaves the identity pending. */
    private JsonObject confirmIdentity(Call c, Account account) {
        Identity identity = identities.get(c.group(2));
        if (identity == null || !identity.account.equals(account.zuid)) {
            throw new Failure(404, "IDENTITY_NOT_FOUND", "No such identity on this account");
        }
        if (!identity.code.equals(c.field("proof"))) return identityJson(identity, "INVALID_CODE");
        identity.confirmed = true;
        return identityJson(identity, null);
    }

    private JsonObject identityJson(Identity identity, String error) {
        JsonObject json = new JsonObject();
        json.addProperty("identityZuid", identity.zuid);
        json.addProperty("account", identity.account);
        json.addProperty("confirmed", String.valueOf(identity.confirmed));
        if (error != null) json.addProperty("error", error);
        return json;
    }

    private JsonObject deviceOf(Account account, String deviceZuid) {
        JsonObject device = account.devices.get(deviceZuid);
        if (device == null) throw new Failure(404, "DEVICE_NOT_FOUND", "No such device on this account");
        return device;
    }

    /** The push token (and software version) on the device record. */
    private Object updateDevice(Call c, Account account) {
        JsonObject device = deviceOf(account, c.group(2));
        device.addProperty("application_version", c.field("sw_version"));
        device.addProperty("push_reference", c.field("push_reference"));
        return null;
    }

    private Object updateDeviceReference(Call c, Account account) {
        for (JsonObject device : account.devices.values()) {
            if (device.get("device_reference").getAsString().equals(c.field("old_device_reference"))) {
                device.addProperty("device_reference", c.field("new_device_reference"));
                return null;
            }
        }
        throw new Failure(404, "DEVICE_NOT_FOUND", "No device with that reference");
    }

    // ---- sites ----

    /** The sites of the customer named by Z-Branding, with the customer. */
    private JsonObject customerSites(Call c) {
        c.account();
        String customer = c.customerZuid();
        JsonArray list = new JsonArray();
        for (JsonObject site : sites.values()) {
            if (site.get("customer_zuid").getAsString().equals(customer)) list.add(site);
        }
        JsonObject json = new JsonObject();
        json.add("sites", list);
        json.add("customer", customer == null ? null : customers.get(customer));
        return json;
    }

    private JsonObject siteOf(Call c, String zuid) {
        c.account();
        JsonObject site = sites.get(zuid);
        if (site == null) throw new Failure(404, "SITE_NOT_FOUND", "No site " + zuid);
        return site;
    }

    /** The raw find/guest form configuration, in the asked language or else the site's first one. */
    private String siteConfig(Call c) {
        siteOf(c, c.group(1));
        String config = siteConfigs.get(c.group(1) + "/" + c.group(2) + "/" + c.group(3));
        for (Map.Entry<String, String> entry : siteConfigs.entrySet()) {
            String key = entry.getKey();
            if (config == null && key.startsWith(c.group(1) + "/") && key.endsWith("/" + c.group(3))) {
                config = entry.getValue();
            }
        }
        if (config == null) throw new Failure(404, "CONFIGURATION_NOT_FOUND", "No " + c.group(3) + " configuration");
        return config;
    }

    // ---- reservations ----

    private JsonObject reservationOf(Call c, String zuid) {
        c.account();
        JsonObject reservation = reservations.get(zuid);
        if (reservation == null) throw new Failure(404, "RESERVATION_NOT_FOUND", "No reservation " + zuid);
        return reservation;
    }

    /** The reservation as sent: with its main offer, if it has one. */
    JsonObject render(JsonObject reservation) {
        JsonObject copy = reservation.deepCopy();
        String offer = mainOffers.get(reservation.get("zuid").getAsString());
        if (offer != null) copy.add("main_offer", offers.get(offer));
        return copy;
    }

    private JsonObject bundles(List<JsonObject> list) {
        JsonArray array = new JsonArray();
        for (JsonObject reservation : list) {
            JsonObject bundle = new JsonObject();
            JsonObject rendered = render(reservation);
            bundle.add("reservation", rendered);
            if (rendered.has("main_offer")) {
                JsonObject main = rendered.getAsJsonObject("main_offer");
                bundle.add("main_offer", main);
                JsonArray linked = new JsonArray();
                for (JsonElement id : main.getAsJsonArray("linked_offers")) linked.add(offers.get(id.getAsString()));
                bundle.add("linked_offers", linked);
            }
            array.add(bundle);
        }
        return wrap("reservations_with_offers", array);
    }

    /** The account's reservations, or (reference + name fragment) a search among all. */
    private JsonObject myReservations(Call c) {
        Account account = c.account();
        String reference = c.param("reference");
        String fragment = c.param("name_fragment");
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject reservation : reservations.values()) {
            boolean match = reference == null
                    ? holdsReservation(account.zuid, reservation)
                    : referenceIs(reservation, "external", reference)
                    && guestName(reservation).toLowerCase(Locale.ROOT).contains(String.valueOf(fragment).toLowerCase(Locale.ROOT));
            if (match) list.add(reservation);
        }
        return bundles(list);
    }

    /** claim / unclaim the reservation, or share it: a code is sent to share_token (phone or e-mail). */
    private Object reservationAction(Call c) {
        Account account = c.account();
        JsonObject reservation = reservationOf(c, c.group(1));
        String action = c.field("action");
        if ("claim".equals(action)) {
            link(account.zuid, reservation);
            return null;
        }
        if ("unclaim".equals(action)) {
            JsonArray states = reservation.getAsJsonArray("accounts_and_states");
            for (int i = states.size() - 1; i >= 0; i--) {
                if (states.get(i).getAsJsonObject().get("account_zuid").getAsString().equals(account.zuid)) states.remove(i);
            }
            return null;
        }
        if ("share".equals(action)) {
            // The SDK does not poll a share (ZDKReservation.onShareTransaction): it is carried out
            // at once; the transaction named in the Z-Transaction header keeps its result.
            String transactionId = JsonParser.parseString(c.header("Z-Transaction")).getAsJsonObject()
                    .get("transaction_id").getAsString();
            JsonObject request = c.body.deepCopy();
            request.addProperty("action", "send_share");
            request.addProperty("reservation_zuid", c.group(1));
            startTransaction(c, transactionId, request);
            transactions.get(transactionId).result = carryOut(account, request);
            return null;
        }
        throw new Failure(400, "UNSUPPORTED_ACTION", "Unknown action " + action);
    }

    private Object startTransaction(Call c, String id, JsonObject request) {
        Account account = c.account();
        if (transactions.containsKey(id)) throw new Failure(409, "TRANSACTION_EXISTS", "Transaction " + id + " exists");
        Transaction transaction = new Transaction();
        transaction.id = id;
        transaction.account = account.zuid;
        transaction.request = request;
        transaction.pendingPolls = pendingPolls;
        transactions.put(id, transaction);
        return null;
    }

    /** Not done while polls are pending; then the action is carried out once and its result kept. */
    private JsonObject pollTransaction(Call c) {
        Account account = c.account();
        Transaction transaction = transactions.get(c.group(1));
        if (transaction == null || !transaction.account.equals(account.zuid)) {
            throw new Failure(404, "TRANSACTION_NOT_FOUND", "No transaction " + c.group(1));
        }
        if (transaction.result == null && transaction.pendingPolls > 0) {
            transaction.pendingPolls--;
            return info(false, false, null, null, new JsonArray());
        }
        if (transaction.result == null) transaction.result = carryOut(account, transaction.request);
        return transaction.result;
    }

    private JsonObject carryOut(Account account, JsonObject request) {
        String action = request.has("action") ? request.get("action").getAsString() : "";
        if (action.equals("find")) return find(account, request);
        JsonObject reservation = request.has("reservation_zuid")
                ? reservations.get(request.get("reservation_zuid").getAsString()) : null;
        if (reservation == null) return failed("RESERVATION_NOT_FOUND", "No such reservation");
        String state = reservation.get("state").getAsString();
        switch (action) {
            case "fetch":
                break;
            case "share": { // claim with a share code
                Set<String> codes = shareCodes.getOrDefault(reservation.get("zuid").getAsString(), Set.of());
                String token = request.has("share_token") ? request.get("share_token").getAsString() : null;
                if (!codes.remove(token)) return failed("INVALID_SHARE_TOKEN", "The share code is not valid");
                link(account.zuid, reservation);
                break;
            }
            case "get_folio":
                return operations.folioResult(reservation);
            case "send_share": {
                String code = newZuid().substring(0, 8);
                addShareCode(reservation.get("zuid").getAsString(), code);
                outbox.put(request.get("share_token").getAsString(), code);
                break;
            }
            case "checkin":
                if (!Arrays.asList("AUTHORIZED", "PRE_CHECKED_IN", "PENDING_CHECKIN").contains(state)) {
                    return failed("CHECKIN_NOT_ALLOWED", "Reservation is " + state);
                }
                reservation.addProperty("state", "CHECKED_IN");
                break;
            case "checkout":
                if (!Arrays.asList("CHECKED_IN", "INHOUSE", "PENDING_CHECKOUT").contains(state)) {
                    return failed("CHECKOUT_NOT_ALLOWED", "Reservation is " + state);
                }
                reservation.addProperty("state", "CHECKED_OUT");
                break;
            case "update_profiles":
                if (request.has("primary_guest")) {
                    JsonObject guest = reservation.getAsJsonObject("guest");
                    for (Map.Entry<String, JsonElement> e : request.getAsJsonObject("primary_guest").entrySet()) {
                        guest.add(e.getKey(), e.getValue());
                    }
                }
                if (request.has("additional_guests")) reservation.add("additional_guests", request.get("additional_guests"));
                break;
            default:
                return failed("UNSUPPORTED_ACTION", "Unknown action " + action);
        }
        reservation.addProperty("updated_at", now());
        JsonArray list = new JsonArray();
        list.add(render(reservation));
        return info(true, true, "OK", null, list);
    }

    /**
     * The find: a reference (confirmation or PMS), e-mail, phone or membership number is needed;
     * every given parameter must match. Found reservations are linked to the account.
     */
    private JsonObject find(Account account, JsonObject request) {
        List<String> keys = Arrays.asList("external_reference", "internal_reference", "email", "phone_number", "membership_nbr");
        boolean identified = false;
        for (String key : keys) identified |= request.has(key);
        if (!identified) return failed("MISSING_PARAMETERS", "A reference, e-mail, phone or membership number is needed");
        JsonArray found = new JsonArray();
        for (JsonObject reservation : reservations.values()) {
            boolean match = true;
            for (Map.Entry<String, JsonElement> e : request.entrySet()) {
                String key = e.getKey(), value = e.getValue().getAsString();
                switch (key) {
                    case "action":
                        break;
                    case "site_zuid":
                        match &= reservation.get("site_zuid").getAsString().equals(value);
                        break;
                    case "external_reference": // the confirmation reference
                    case "internal_reference": // the PMS reference
                        match &= referenceIs(reservation, key.replace("_reference", ""), value);
                        break;
                    case "checkin_at":
                    case "checkout_at":
                        match &= reservation.has(key) && reservation.get(key).getAsString().startsWith(value.substring(0, 10));
                        break;
                    default: // first_name, last_name, email, phone_number, membership_nbr, ...
                        JsonElement property = reservation.getAsJsonObject("guest").getAsJsonObject("properties").get(key);
                        match &= property != null && property.getAsString().equalsIgnoreCase(value);
                }
            }
            if (match) {
                link(account.zuid, reservation);
                found.add(render(reservation));
            }
        }
        if (found.size() == 0) return failed("RESERVATION_NOT_FOUND", "No reservation matches");
        return info(true, true, "OK", null, found);
    }

    private static boolean referenceIs(JsonObject reservation, String key, String value) {
        JsonElement reference = reservation.getAsJsonObject("references").get(key);
        return reference != null && reference.getAsString().equalsIgnoreCase(value);
    }

    private static String guestName(JsonObject reservation) {
        JsonElement name = reservation.getAsJsonObject("guest").get("name");
        return name == null ? "" : name.getAsString();
    }

    private static boolean holdsReservation(String accountZuid, JsonObject reservation) {
        if (reservation == null) return false;
        for (JsonElement state : reservation.getAsJsonArray("accounts_and_states")) {
            if (state.getAsJsonObject().get("account_zuid").getAsString().equals(accountZuid)) return true;
        }
        return false;
    }

    private static void link(String accountZuid, JsonObject reservation) {
        if (holdsReservation(accountZuid, reservation)) return;
        JsonObject state = new JsonObject();
        state.addProperty("account_zuid", accountZuid);
        state.addProperty("claim_state", 1);
        reservation.getAsJsonArray("accounts_and_states").add(state);
    }

    static JsonObject failed(String code, String message) {
        return info(true, false, code, message, new JsonArray());
    }

    static JsonObject info(boolean done, boolean success, String code, String message, JsonArray list) {
        JsonObject info = new JsonObject();
        info.addProperty("done", done);
        info.addProperty("success", success);
        info.addProperty("code", code);
        info.addProperty("message", message);
        JsonObject json = new JsonObject();
        json.add("info", info);
        json.add("reservations", list);
        return json;
    }

    // ---- offers ----

    /** The customer's offers (Z-Branding), or the asked zuids[], or a reservation's special and upgrade offers. */
    private JsonObject customerOffers(Call c) {
        c.account();
        List<String> zuids = c.query.get("zuids[]");
        String reservationZuid = c.param("reservation_zuid");
        JsonObject reservation = reservationZuid == null ? null : reservationOf(c, reservationZuid);
        JsonArray list = new JsonArray();
        for (JsonObject offer : offers.values()) {
            boolean match;
            if (zuids != null) {
                match = zuids.contains(offer.get("zuid").getAsString());
            } else if (reservation != null) {
                match = forSite(offer, reservation.get("site_zuid").getAsString())
                        && Arrays.asList("SPECIAL", "UPGRADE").contains(offer.get("type").getAsString());
            } else {
                match = offer.get("customer_zuid").getAsString().equals(c.customerZuid());
            }
            if (match) list.add(offer);
        }
        return wrap("offers", list);
    }

    private JsonObject siteOffers(Call c) {
        siteOf(c, c.group(1));
        JsonArray list = new JsonArray();
        for (JsonObject offer : offers.values()) {
            if (forSite(offer, c.group(1))) list.add(offer);
        }
        return wrap("offers", list);
    }

    /** The offers of the reservation's site whose type is in ?type= (e.g. "special,general"). */
    private JsonObject reservationOffers(Call c) {
        JsonObject reservation = reservationOf(c, c.group(1));
        String types = c.param("type") == null ? "" : c.param("type").toUpperCase(Locale.ROOT);
        JsonArray list = new JsonArray();
        for (JsonObject offer : offers.values()) {
            if (forSite(offer, reservation.get("site_zuid").getAsString())
                    && Arrays.asList(types.split(",")).contains(offer.get("type").getAsString())) {
                list.add(offer);
            }
        }
        return wrap("offers", list);
    }

    /** An offer of this site, or of the site's customer for all its sites. */
    private boolean forSite(JsonObject offer, String siteZuid) {
        JsonElement site = offer.get("site_zuid");
        if (site != null && !site.isJsonNull()) return site.getAsString().equals(siteZuid);
        JsonObject siteJson = sites.get(siteZuid);
        return siteJson != null && siteJson.get("customer_zuid").getAsString().equals(offer.get("customer_zuid").getAsString());
    }

    // ---- helpers ----

    private static JsonObject wrap(String name, JsonElement value) {
        JsonObject json = new JsonObject();
        json.add(name, value);
        return json;
    }

    private static String error(String code, String message) {
        JsonObject json = new JsonObject();
        json.addProperty("error", code);
        json.addProperty("message", message);
        return GSON.toJson(json);
    }

    String newZuid() {
        byte[] bytes = new byte[16];
        random.nextBytes(bytes);
        StringBuilder hex = new StringBuilder();
        for (byte b : bytes) hex.append(String.format("%02x", b));
        return hex.toString();
    }

    static String now() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(new Date());
    }

    private static String decode(String text) {
        return URLDecoder.decode(text, StandardCharsets.UTF_8);
    }
}
