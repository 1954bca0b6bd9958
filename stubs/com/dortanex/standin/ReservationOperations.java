/*
 * Stand-in, part of the hotel backend stand-in (HotelBackend.java): the reservation operations
 * that the SDK's ZDKReservation, VerificationView and FingertipSigningView call, and the payment
 * provider's card page, none of which can be had here.
 *
 * State it keeps: each reservation's folio (windows with items and taxes, currency, deposit
 * amount, paid total), payments (registered, verified with a card token from the provider page,
 * charged), and uploaded signatures. Register and make payment are pending for the backend's
 * pending polls, then carried out once; a charge adds the payment's total to the folio's paid
 * total. The provider page (GET /provider/pay/{payment}) is a small card form; posting a card
 * number redirects to https://pay.acme.example/accept/paycard/{token}, posting cancel redirects
 * to https://pay.acme.example/cancel, as the real provider's page does. Tests seed folios through
 * the methods below.
 */
package com.dortanex.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class ReservationOperations {
    /** What route answers for a call that is not one of these operations. */
    static final Object UNHANDLED = new Object();
    private static final String ACCEPT_URL = "https://pay.acme.example/accept/paycard/";
    private static final String CANCEL_URL = "https://pay.acme.example/cancel";

    private final HotelBackend backend;
    private final Map<String, JsonObject> folios = new HashMap<>();      // reservation -> folio
    private final Map<String, Payment> payments = new HashMap<>();       // payment zuid -> payment
    private final Map<String, String> providerTokens = new HashMap<>();  // card token -> payment zuid
    private final Map<String, byte[]> signatures = new HashMap<>();      // reservation -> PNG

    private static final class Payment {
        JsonObject json;
        int pendingPolls;
        String cardToken;
    }

    ReservationOperations(HotelBackend backend) {
        this.backend = backend;
    }

    // ---- seeding and inspection ----

    /** Opens the reservation's folio, empty, in {@code currency} with the deposit that is asked. */
    public void openFolio(String reservationZuid, String currency, long depositAmount) {
        synchronized (backend) {
            JsonObject folio = new JsonObject();
            folio.addProperty("iso_currency_code", currency);
            folio.addProperty("deposit_amount", depositAmount);
            folio.addProperty("paid_total", 0L);
            folio.add("folio_windows", new JsonArray());
            folios.put(reservationZuid, folio);
        }
    }

    public void addFolioItem(String reservationZuid, long window, String description, long quantity,
                             long unitPrice, String productCode) {
        synchronized (backend) {
            JsonObject item = new JsonObject();
            item.addProperty("description", description);
            item.addProperty("quantity", quantity);
            item.addProperty("unit_price", unitPrice);
            item.addProperty("product_code", productCode);
            item.addProperty("purchased_at", HotelBackend.now());
            window(reservationZuid, window).getAsJsonArray("folio_items").add(item);
        }
    }

    public void addTaxItem(String reservationZuid, long window, String name, long amount, double percentage) {
        synchronized (backend) {
            JsonObject tax = new JsonObject();
            tax.addProperty("name", name);
            tax.addProperty("amount", amount);
            tax.addProperty("percentage", percentage);
            window(reservationZuid, window).getAsJsonArray("tax_items").add(tax);
        }
    }

    /** The folio as the backend holds it, or null. */
    public JsonObject folio(String reservationZuid) {
        synchronized (backend) {
            return folios.get(reservationZuid);
        }
    }

    /** The payment as the backend holds it (wire JSON), or null. */
    public JsonObject payment(String paymentZuid) {
        synchronized (backend) {
            Payment payment = payments.get(paymentZuid);
            return payment == null ? null : payment.json;
        }
    }

    /** The uploaded signature PNG of the reservation, or null. */
    public byte[] signature(String reservationZuid) {
        synchronized (backend) {
            return signatures.get(reservationZuid);
        }
    }

    private JsonObject window(String reservationZuid, long number) {
        JsonArray windows = folios.get(reservationZuid).getAsJsonArray("folio_windows");
        for (JsonElement window : windows) {
            if (window.getAsJsonObject().get("window_number").getAsLong() == number) return window.getAsJsonObject();
        }
        JsonObject window = new JsonObject();
        window.addProperty("window_number", number);
        window.add("folio_items", new JsonArray());
        window.add("tax_items", new JsonArray());
        windows.add(window);
        return window;
    }

    // ---- REST (called by HotelBackend.route, under its lock) ----

    Object route(HotelBackend.Call c) {
        if (c.is("POST", "/v3/payment/register/start")) return registerStart(c);
        if (c.is("GET", "/v3/payment/register/poll/([^/]+)")) return registerPoll(c);
        if (c.is("POST", "/v3/payment/make/start")) return makeStart(c);
        if (c.is("GET", "/v3/payment/make/poll/([^/]+)")) return makePoll(c);
        if (c.is("PUT", "/v3/payment/([^/]+)")) return registerToken(c);
        if (c.is("PUT", "/v3/reservations/([^/]+)/signature")) return uploadSignature(c);
        return UNHANDLED;
    }

    /** The get_folio transaction's result: the reservation with its folio. */
    JsonObject folioResult(JsonObject reservation) {
        JsonObject folio = folios.get(reservation.get("zuid").getAsString());
        if (folio == null) return HotelBackend.failed("FOLIO_NOT_FOUND", "The reservation has no folio");
        JsonObject rendered = backend.render(reservation);
        rendered.add("folio", folio.deepCopy());
        JsonArray list = new JsonArray();
        list.add(rendered);
        return HotelBackend.info(true, true, "OK", null, list);
    }

    /** A payment of the given windows (each must be on the folio unless it is a deposit). */
    private JsonObject registerStart(HotelBackend.Call c) {
        c.account();
        String reservationZuid = c.field("reservation_zuid");
        JsonObject reservation = backend.reservation(reservationZuid);
        if (reservation == null) throw new HotelBackend.Failure(404, "RESERVATION_NOT_FOUND", "No reservation " + reservationZuid);
        boolean deposit = c.body.has("deposit") && c.body.get("deposit").getAsBoolean();
        JsonObject folio = folios.get(reservationZuid);
        long total = 0;
        JsonArray windows = c.body.has("payment_windows") ? c.body.getAsJsonArray("payment_windows") : new JsonArray();
        for (JsonElement element : windows) {
            JsonObject window = element.getAsJsonObject();
            if (!deposit && !hasWindow(folio, window.get("window_number").getAsLong())) {
                throw new HotelBackend.Failure(400, "INVALID_PAYMENT_WINDOW", "No folio window " + window.get("window_number"));
            }
            total += window.get("sum").getAsLong();
        }
        JsonObject json = new JsonObject();
        json.addProperty("zuid", backend.newZuid());
        json.addProperty("reservation_zuid", reservationZuid);
        json.addProperty("site_zuid", reservation.get("site_zuid").getAsString());
        json.addProperty("payment_state", "REGISTER_PENDING");
        json.addProperty("payment_operation", c.field("payment_operation"));
        json.addProperty("deposit", deposit);
        json.addProperty("total", total);
        json.addProperty("iso_currency_code", c.field("iso_currency_code"));
        json.addProperty("created_at", HotelBackend.now());
        json.addProperty("updated_at", HotelBackend.now());
        Payment payment = new Payment();
        payment.json = json;
        payment.pendingPolls = backend.pendingPolls;
        payments.put(json.get("zuid").getAsString(), payment);
        return answer(payment, "ONGOING");
    }

    /** Ongoing while polls are pending; then registered, with the provider page to verify it on. */
    private JsonObject registerPoll(HotelBackend.Call c) {
        Payment payment = paymentOf(c);
        if ("REGISTER_PENDING".equals(state(payment))) {
            if (payment.pendingPolls-- > 0) return answer(payment, "ONGOING");
            setState(payment, "REGISTER_SUCCEEDED");
            payment.json.addProperty("payment_provider_verification_url",
                    backend.getBaseUrl() + "/provider/pay/" + payment.json.get("zuid").getAsString());
        }
        return answer(payment, "FINISHED");
    }

    /** The card token that the provider page gave for this payment. */
    private Object registerToken(HotelBackend.Call c) {
        Payment payment = paymentOf(c);
        String token = c.field("token");
        if (token == null || !c.group(1).equals(providerTokens.get(token))) {
            throw new HotelBackend.Failure(400, "INVALID_TOKEN", "The provider issued no such token for this payment");
        }
        payment.cardToken = token;
        setState(payment, "CARD_REGISTERED");
        return null;
    }

    /** Charges the payment's card: pending for the pending polls. */
    private JsonObject makeStart(HotelBackend.Call c) {
        c.account();
        Payment payment = payments.get(c.field("payment_zuid"));
        if (payment == null) throw new HotelBackend.Failure(404, "PAYMENT_NOT_FOUND", "No payment " + c.field("payment_zuid"));
        if (payment.cardToken == null) throw new HotelBackend.Failure(409, "PAYMENT_NOT_VERIFIED", "No card registered for this payment");
        if ("PMS_PAYMENT_COMPLETE".equals(state(payment))) throw new HotelBackend.Failure(409, "PAYMENT_ALREADY_MADE", "The payment was made");
        setState(payment, "PAYMENT_PENDING");
        payment.pendingPolls = backend.pendingPolls;
        return answer(payment, "ONGOING");
    }

    /** Ongoing while polls are pending; then the total is posted to the folio's paid total. */
    private JsonObject makePoll(HotelBackend.Call c) {
        Payment payment = paymentOf(c);
        if ("PAYMENT_PENDING".equals(state(payment))) {
            if (payment.pendingPolls-- > 0) return answer(payment, "ONGOING");
            String reservationZuid = payment.json.get("reservation_zuid").getAsString();
            if (!folios.containsKey(reservationZuid)) openFolio(reservationZuid, payment.json.get("iso_currency_code").getAsString(), 0);
            JsonObject folio = folios.get(reservationZuid);
            folio.addProperty("paid_total", folio.get("paid_total").getAsLong() + payment.json.get("total").getAsLong());
            setState(payment, "PMS_PAYMENT_COMPLETE");
        }
        return answer(payment, "FINISHED");
    }

    /** The drawn signature: base64 (line breaks allowed) of a PNG. */
    private Object uploadSignature(HotelBackend.Call c) {
        c.account();
        if (backend.reservation(c.group(1)) == null) throw new HotelBackend.Failure(404, "RESERVATION_NOT_FOUND", "No reservation " + c.group(1));
        byte[] png = Base64.getMimeDecoder().decode(String.valueOf(c.field("signature")));
        if (png.length < 8 || png[0] != (byte) 0x89 || png[1] != 'P' || png[2] != 'N' || png[3] != 'G') {
            throw new HotelBackend.Failure(400, "INVALID_SIGNATURE", "The signature is not a PNG image");
        }
        signatures.put(c.group(1), png);
        return null;
    }

    private Payment paymentOf(HotelBackend.Call c) {
        c.account();
        Payment payment = payments.get(c.group(1));
        if (payment == null) throw new HotelBackend.Failure(404, "PAYMENT_NOT_FOUND", "No payment " + c.group(1));
        return payment;
    }

    private static boolean hasWindow(JsonObject folio, long number) {
        if (folio == null) return false;
        for (JsonElement window : folio.getAsJsonArray("folio_windows")) {
            if (window.getAsJsonObject().get("window_number").getAsLong() == number) return true;
        }
        return false;
    }

    private static String state(Payment payment) {
        return payment.json.get("payment_state").getAsString();
    }

    private static void setState(Payment payment, String state) {
        payment.json.addProperty("payment_state", state);
        payment.json.addProperty("updated_at", HotelBackend.now());
    }

    private static JsonObject answer(Payment payment, String operationStatus) {
        JsonObject json = new JsonObject();
        json.add("payment", payment.json.deepCopy());
        json.addProperty("operation_status", operationStatus);
        return json;
    }

    // ---- the payment provider's card page ----

    /** GET shows the card form; POST with card_number redirects to accept with a token, with cancel to cancel. */
    void provider(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String paymentZuid = path.substring(path.lastIndexOf('/') + 1);
        Map<String, String> form = new HashMap<>();
        for (String pair : new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) form.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        int status = 200;
        String location = null, page = null;
        synchronized (backend) {
            Payment payment = path.startsWith("/provider/pay/") ? payments.get(paymentZuid) : null;
            if (payment == null) {
                status = 404;
                page = "<html><body><p>Unknown payment</p></body></html>";
            } else if ("POST".equals(exchange.getRequestMethod()) && form.containsKey("cancel")) {
                location = CANCEL_URL;
            } else if ("POST".equals(exchange.getRequestMethod()) && form.getOrDefault("card_number", "").matches("[0-9]{12,19}")) {
                String token = backend.newZuid();
                providerTokens.put(token, paymentZuid);
                location = ACCEPT_URL + token;
            } else {
                long total = payment.json.get("total").getAsLong();
                page = String.format(Locale.US, "<html><body><h1>Card payment</h1><p>%d.%02d %s</p>"
                        + "<form method=\"post\"><input name=\"card_number\"><button>Pay</button></form>"
                        + "<form method=\"post\"><input type=\"hidden\" name=\"cancel\" value=\"1\"><button>Cancel</button></form>"
                        + "</body></html>", total / 100, total % 100, payment.json.get("iso_currency_code").getAsString());
            }
        }
        exchange.getResponseHeaders().set("Connection", "close");
        if (location != null) {
            exchange.getResponseHeaders().set("Location", location);
            exchange.sendResponseHeaders(302, -1);
        } else {
            byte[] bytes = page.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
            exchange.sendResponseHeaders(status, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        }
        exchange.close();
    }
}
