/*
 * Stand-in for the hotel-operations (ALICE) API that the chat client (com.dortanex.mobile.apps
 * .messagelayer, Ktor) talks to and that can't be had here. Served by the HotelBackend server
 * under /guest/v1/ and /staff/v1/ (the app's settings alice_*_host point there).
 *
 * It keeps real state: API users (every call needs their HTTP basic auth and their key in the
 * "apikey" query item, else 401), hotels with their facilities and services, staff reservations
 * per hotel, service requests (tickets) per reservation, and each ticket's messages with whether
 * the guest has read them. Tests and the start seed it through its add methods; staff answers come
 * in through addStaffMessage. Errors come back as {"code": status, "message": text}.
 */
package com.dortanex.standin;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class HotelOperationsApi {
    private static final Gson GSON = new Gson();
    private static final String HOTEL = "/guest/v1/hotels/(\\d+)";
    private static final String RESERVATION = HOTEL + "/reservations/([^/]+)";

    private final Map<String, String[]> users = new HashMap<>();             // username -> {password, key}
    private final Map<Integer, JsonObject> hotels = new LinkedHashMap<>();
    private final Map<Integer, JsonObject> facilities = new LinkedHashMap<>();
    private final Map<Integer, JsonObject> reservations = new LinkedHashMap<>(); // staff reservations
    private final Map<Integer, JsonObject> tickets = new LinkedHashMap<>();
    private final Map<Integer, List<JsonObject>> messages = new HashMap<>();   // ticket -> messages
    private int nextId = 1;

    /** An API user: its basic-auth name and password, and its key. */
    public synchronized void addUser(String username, String password, String key) {
        users.put(username, new String[]{password, key});
    }

    /** A hotel; returns its id. */
    public synchronized int addHotel(String name, String city) {
        int id = nextId++;
        JsonObject hotel = new JsonObject();
        hotel.addProperty("id", id);
        hotel.addProperty("name", name);
        hotel.addProperty("city", city);
        hotel.add("facilities", new JsonArray());
        hotels.put(id, hotel);
        return id;
    }

    /** A facility of the hotel; {@code type} is a FacilityType wire value such as "FrontDesk". */
    public synchronized int addFacility(int hotelId, String name, String type) {
        int id = nextId++;
        JsonObject facility = new JsonObject();
        facility.addProperty("id", id);
        facility.addProperty("name", name);
        facility.addProperty("type", type);
        facility.add("services", new JsonArray());
        hotel(hotelId).getAsJsonArray("facilities").add(facility);
        facilities.put(id, facility);
        return id;
    }

    /** A service of the facility; returns its id. */
    public synchronized int addService(int facilityId, String name) {
        int id = nextId++;
        JsonObject service = new JsonObject();
        service.addProperty("id", id);
        service.addProperty("name", name);
        facilities.get(facilityId).getAsJsonArray("services").add(service);
        return id;
    }

    /** A staff reservation of the hotel; returns its uuid. */
    public synchronized String addReservation(int hotelId, String reservationNumber, String lastname) {
        JsonObject form = new JsonObject();
        form.addProperty("reservationNumber", reservationNumber);
        form.addProperty("lastname", lastname);
        return createReservation(hotel(hotelId), form).get("uuid").getAsString();
    }

    /** The stored service request (ticket), e.g. to read or set its "status". */
    public synchronized JsonObject ticket(int ticketId) {
        return tickets.get(ticketId);
    }

    /** The service requests of a reservation. */
    public synchronized List<JsonObject> tickets(String reservationUuid) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject t : tickets.values()) {
            if (t.get("reservationUuid").getAsString().equals(reservationUuid)) list.add(t);
        }
        return list;
    }

    /** A staff answer in the ticket, unread by the guest until marked read. */
    public synchronized void addStaffMessage(int ticketId, String employeeName, String text) {
        addMessage(ticketId, "Staff", employeeName, text);
    }

    /** The ticket's messages as stored. */
    public synchronized List<JsonObject> messages(int ticketId) {
        return messages.getOrDefault(ticketId, new ArrayList<>());
    }

    // ---- serving ----

    /** Answers the exchange if its path belongs to this API. */
    boolean handles(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        if (!path.startsWith("/guest/v1/") && !path.startsWith("/staff/v1/")) return false;
        int status = 200;
        String answer;
        String type = "application/json; charset=utf-8";
        try {
            Object result;
            synchronized (this) {
                result = route(exchange, path);
            }
            if (result instanceof String) {
                answer = (String) result;
                type = "text/plain; charset=utf-8";
            } else {
                answer = GSON.toJson((JsonElement) result);
            }
        } catch (Failure f) {
            status = f.status;
            answer = error(f.status, f.getMessage());
        } catch (JsonParseException | IllegalStateException | NullPointerException e) {
            status = 400;
            answer = error(400, String.valueOf(e));
        }
        byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Connection", "close");
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
        exchange.close();
        return true;
    }

    private Object route(HttpExchange exchange, String path) throws IOException {
        Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
        authorize(exchange, query);
        String method = exchange.getRequestMethod();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        Matcher m;
        if (method.equals("GET") && path.equals("/guest/v1/hotels")) return findHotels(query);
        if (method.equals("GET") && (m = match(HOTEL + "/full", path)) != null) return hotel(id(m, 1));
        if ((m = match(RESERVATION + "/serviceRequests", path)) != null) {
            hotel(id(m, 1));
            if (method.equals("GET")) return toArray(tickets(m.group(2)));
            if (method.equals("POST")) return createTicket(m.group(2), JsonParser.parseString(body).getAsJsonObject());
        }
        if (method.equals("GET") && (m = match(RESERVATION + "/serviceRequests/(\\d+)", path)) != null) {
            return ticketOf(id(m, 1), m.group(2), id(m, 3));
        }
        if ((m = match(RESERVATION + "/tickets/(\\d+)/messages", path)) != null) {
            int ticketId = ticketOf(id(m, 1), m.group(2), id(m, 3)).get("id").getAsInt();
            if (method.equals("GET")) return toArray(messages(ticketId));
            if (method.equals("POST")) {
                String text = JsonParser.parseString(body).getAsJsonObject().get("text").getAsString();
                return addMessage(ticketId, "Guest", null, text);
            }
        }
        if (method.equals("PUT") && (m = match(RESERVATION + "/tickets/(\\d+)/messages/read", path)) != null) {
            int ticketId = ticketOf(id(m, 1), m.group(2), id(m, 3)).get("id").getAsInt();
            int marked = 0;
            for (JsonObject message : messages(ticketId)) {
                if (!message.get("read").getAsBoolean()) marked++;
                message.addProperty("read", true);
            }
            return marked + " messages marked read";
        }
        if (method.equals("GET") && (m = match(RESERVATION + "/messages/unreadCount", path)) != null) {
            hotel(id(m, 1));
            int unread = 0;
            for (JsonObject ticket : tickets(m.group(2))) {
                for (JsonObject message : messages(ticket.get("id").getAsInt())) {
                    if (!message.get("read").getAsBoolean()) unread++;
                }
            }
            JsonObject counts = new JsonObject();
            counts.addProperty("menuCount", 0);
            counts.addProperty("serviceCount", unread);
            return counts;
        }
        if ((m = match("/staff/v1/hotels/(\\d+)/reservations", path)) != null) {
            JsonObject hotel = hotel(id(m, 1));
            if (method.equals("GET")) return findReservations(hotel, query);
            if (method.equals("POST")) return createReservation(hotel, JsonParser.parseString(body).getAsJsonObject());
        }
        throw new Failure(404, method + " " + path);
    }

    private void authorize(HttpExchange exchange, Map<String, String> query) {
        String header = exchange.getRequestHeaders().getFirst("Authorization");
        if (header != null && header.startsWith("Basic ")) {
            String[] pair = new String(Base64.getDecoder().decode(header.substring(6)), StandardCharsets.UTF_8).split(":", 2);
            String[] user = users.get(pair[0]);
            if (user != null && pair.length == 2 && user[0].equals(pair[1]) && user[1].equals(query.get("apikey"))) return;
        }
        throw new Failure(401, "Unauthorized");
    }

    private JsonArray findHotels(Map<String, String> query) {
        String name = query.getOrDefault("nameQuery", "").toLowerCase(Locale.ROOT);
        JsonArray list = new JsonArray();
        for (JsonObject hotel : hotels.values()) {
            if (!hotel.get("name").getAsString().toLowerCase(Locale.ROOT).contains(name)) continue;
            JsonObject summary = hotel.deepCopy();
            summary.remove("facilities");
            list.add(summary);
        }
        return list;
    }

    private JsonArray findReservations(JsonObject hotel, Map<String, String> query) {
        String number = query.get("reservationNumber");
        JsonArray list = new JsonArray();
        for (JsonObject r : reservations.values()) {
            if (r.get("hotelId").getAsInt() != hotel.get("id").getAsInt()) continue;
            if (number != null && !number.equals(string(r, "reservationNumber"))) continue;
            list.add(r);
        }
        return list;
    }

    private JsonObject createReservation(JsonObject hotel, JsonObject form) {
        JsonObject r = form.deepCopy();
        r.addProperty("id", nextId++);
        r.addProperty("uuid", UUID.randomUUID().toString());
        r.addProperty("hotelId", hotel.get("id").getAsInt());
        r.addProperty("status", "new_");
        reservations.put(r.get("id").getAsInt(), r);
        return r;
    }

    private JsonObject createTicket(String reservationUuid, JsonObject form) {
        reservationOf(reservationUuid);
        int facilityId = form.get("facilityId").getAsInt();
        int serviceId = form.get("serviceId").getAsInt();
        JsonObject facility = facilities.get(facilityId);
        boolean known = false;
        if (facility != null) {
            for (JsonElement s : facility.getAsJsonArray("services")) {
                known |= s.getAsJsonObject().get("id").getAsInt() == serviceId;
            }
        }
        if (!known) throw new Failure(400, "Unknown facility/service " + facilityId + "/" + serviceId);
        JsonObject ticket = new JsonObject();
        ticket.addProperty("id", nextId++);
        ticket.addProperty("status", "New");
        ticket.addProperty("facilityId", facilityId);
        ticket.addProperty("serviceId", serviceId);
        ticket.addProperty("reservationUuid", reservationUuid);
        ticket.addProperty("dateCreated", now());
        tickets.put(ticket.get("id").getAsInt(), ticket);
        return ticket;
    }

    private JsonObject addMessage(int ticketId, String authorType, String employeeName, String text) {
        JsonObject message = new JsonObject();
        message.addProperty("id", nextId++);
        message.addProperty("authorId", authorType.equals("Guest") ? 0 : 1);
        message.addProperty("authorType", authorType);
        message.addProperty("dateCreated", now());
        message.addProperty("employeeName", employeeName);
        message.addProperty("text", text);
        // The guest's own messages count as read; staff messages wait for the guest's read mark.
        message.addProperty("read", authorType.equals("Guest"));
        messages.computeIfAbsent(ticketId, k -> new ArrayList<>()).add(message);
        return message;
    }

    private JsonObject hotel(int hotelId) {
        JsonObject hotel = hotels.get(hotelId);
        if (hotel == null) throw new Failure(404, "Hotel " + hotelId + " not found");
        return hotel;
    }

    private JsonObject reservationOf(String uuid) {
        for (JsonObject r : reservations.values()) {
            if (uuid.equals(string(r, "uuid"))) return r;
        }
        throw new Failure(404, "Reservation " + uuid + " not found");
    }

    private JsonObject ticketOf(int hotelId, String reservationUuid, int ticketId) {
        hotel(hotelId);
        JsonObject ticket = tickets.get(ticketId);
        if (ticket == null || !reservationUuid.equals(ticket.get("reservationUuid").getAsString())) {
            throw new Failure(404, "Ticket " + ticketId + " not found");
        }
        return ticket;
    }

    // ---- helpers ----

    private static final class Failure extends RuntimeException {
        final int status;

        Failure(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    private static Matcher match(String regex, String path) {
        Matcher m = Pattern.compile(regex).matcher(path);
        return m.matches() ? m : null;
    }

    private static int id(Matcher m, int group) {
        return Integer.parseInt(m.group(group));
    }

    private static String string(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    private static JsonArray toArray(List<JsonObject> list) {
        JsonArray array = new JsonArray();
        list.forEach(array::add);
        return array;
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> map = new HashMap<>();
        if (raw == null) return map;
        for (String pair : raw.split("&")) {
            String[] kv = pair.split("=", 2);
            map.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8),
                    kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
        }
        return map;
    }

    private static String error(int status, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("code", status);
        o.addProperty("message", message);
        return GSON.toJson(o);
    }

    private static String now() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(new Date());
    }
}
