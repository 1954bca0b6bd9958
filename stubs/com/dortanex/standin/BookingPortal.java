/*
 * Stand-in for the hotel's booking portal that app/auth/ReservationService (Retrofit) talks to,
 * and for the asset host whose Last-Modified header the booking screen reads. Served by the
 * HotelBackend server under /portal/ (the app's setting booking_portal_url points there).
 *
 * It keeps real state: portal users with their passwords, the access tokens it hands out at
 * login, and the reservations it creates in the hotel backend. A reservation create without a
 * known x-access-token answers 400, as does one with a missing field. Assets are served under
 * /portal/assets/<name> with their Last-Modified time (HEAD and GET).
 */
package com.dortanex.standin;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class BookingPortal {
    private final HotelBackend backend;
    private final SecureRandom random = new SecureRandom();
    private final Map<String, String> users = new HashMap<>();
    private final Set<String> tokens = new HashSet<>();
    private final Map<String, ZonedDateTime> assets = new HashMap<>();
    private int logins;

    BookingPortal(HotelBackend backend) {
        this.backend = backend;
    }

    /** A portal user who may log in. */
    public synchronized void addUser(String identity, String password) {
        users.put(identity, password);
    }

    /** Forgets every token handed out, as when the portal's sessions expire. */
    public synchronized void expireTokens() {
        tokens.clear();
    }

    /** How many logins succeeded. */
    public synchronized int logins() {
        return logins;
    }

    /** An asset under /portal/assets/{name}, last modified at the given time. */
    public synchronized void addAsset(String name, ZonedDateTime lastModified) {
        assets.put(name, lastModified);
    }

    /** Answers the exchange if it is a portal path; false leaves it to the hotel backend. */
    boolean handles(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getRawPath();
        if (!path.startsWith("/portal/")) return false;
        String method = exchange.getRequestMethod();
        synchronized (this) {
            if (path.startsWith("/portal/assets/") && (method.equals("HEAD") || method.equals("GET"))) {
                asset(exchange, path.substring("/portal/assets/".length()));
            } else if (method.equals("POST") && path.equals("/portal/login")) {
                login(exchange, body(exchange));
            } else if (method.equals("POST") && path.equals("/portal/reservations")) {
                createReservation(exchange, body(exchange));
            } else {
                send(exchange, 404, error("NOT_FOUND", path));
            }
        }
        return true;
    }

    private void login(HttpExchange exchange, JsonObject body) throws IOException {
        String identity = text(body, "identity");
        String password = text(body, "password");
        if (identity == null || password == null || !password.equals(users.get(identity))) {
            send(exchange, 401, "{\"auth\":false}");
            return;
        }
        byte[] bytes = new byte[16];
        random.nextBytes(bytes);
        StringBuilder token = new StringBuilder();
        for (byte b : bytes) token.append(String.format("%02x", b));
        tokens.add(token.toString());
        logins++;
        JsonObject answer = new JsonObject();
        answer.addProperty("auth", true);
        answer.addProperty("token", token.toString());
        send(exchange, 200, answer.toString());
    }

    private void createReservation(HttpExchange exchange, JsonObject body) throws IOException {
        if (!tokens.contains(exchange.getRequestHeaders().getFirst("x-access-token"))) {
            send(exchange, 400, error("INVALID_TOKEN", "Unknown or expired x-access-token"));
            return;
        }
        JsonObject guest = body.has("guest") && body.get("guest").isJsonObject() ? body.getAsJsonObject("guest") : null;
        JsonObject properties = guest != null && guest.has("properties") && guest.get("properties").isJsonObject()
                ? guest.getAsJsonObject("properties") : null;
        String site = text(body, "site_zuid");
        String reference = text(body, "reference");
        String checkin = text(body, "checkin_at");
        String checkout = text(body, "checkout_at");
        String first = properties == null ? null : text(properties, "first_name");
        String last = properties == null ? null : text(properties, "last_name");
        if (site == null || reference == null || checkin == null || checkout == null || first == null || last == null) {
            send(exchange, 400, error("BAD_REQUEST", "Missing reservation field"));
            return;
        }
        String zuid = backend.addReservation(site, reference, first, last, checkin, checkout);
        JsonObject answer = new JsonObject();
        answer.addProperty("reservation_zuid", zuid);
        send(exchange, 200, answer.toString());
    }

    private void asset(HttpExchange exchange, String name) throws IOException {
        ZonedDateTime modified = assets.get(name);
        if (modified == null) {
            send(exchange, 404, null);
            return;
        }
        exchange.getResponseHeaders().set("Last-Modified",
                DateTimeFormatter.RFC_1123_DATE_TIME.format(modified.withZoneSameInstant(ZoneOffset.UTC)));
        send(exchange, 200, null);
    }

    private static JsonObject body(HttpExchange exchange) throws IOException {
        String text = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        return text.isBlank() ? new JsonObject() : JsonParser.parseString(text).getAsJsonObject();
    }

    private static String text(JsonObject object, String name) {
        return object.has(name) && !object.get(name).isJsonNull() ? object.get(name).getAsString() : null;
    }

    private static String error(String code, String message) {
        JsonObject error = new JsonObject();
        error.addProperty("error", code);
        error.addProperty("message", message);
        return error.toString();
    }

    private static void send(HttpExchange exchange, int status, String json) throws IOException {
        exchange.getResponseHeaders().set("Connection", "close");
        if (json == null) {
            exchange.sendResponseHeaders(status, -1);
        } else {
            byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            exchange.sendResponseHeaders(status, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        }
        exchange.close();
    }
}
