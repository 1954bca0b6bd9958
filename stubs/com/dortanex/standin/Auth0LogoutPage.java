/*
 * Stand-in for Auth0's logout page (GET /v2/logout), which the lakesideInn flavour's sign-out opens
 * in the browser through the served Auth0 Android SDK; a sign-in service that can't be had here.
 * Served by the HotelBackend server, where the app's setting com_auth0_domain points.
 *
 * It keeps real state: the applications (client ids) with the return addresses they allow, and
 * each client's signed-in sessions. A logout for a known client and an allowed returnTo ends that
 * client's sessions and redirects (302) to returnTo; anything else answers 400 and ends nothing.
 */
package com.dortanex.standin;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class Auth0LogoutPage {
    private final Map<String, Set<String>> returnTos = new HashMap<>();
    private final Map<String, Integer> sessions = new HashMap<>();

    /** An application that may log out to the given return address. */
    public synchronized void addClient(String clientId, String returnTo) {
        returnTos.computeIfAbsent(clientId, k -> new HashSet<>()).add(returnTo);
    }

    /** A browser session signed in to the client. */
    public synchronized void signIn(String clientId) {
        sessions.merge(clientId, 1, Integer::sum);
    }

    /** How many sessions are signed in to the client. */
    public synchronized int sessions(String clientId) {
        return sessions.getOrDefault(clientId, 0);
    }

    synchronized void logout(HttpExchange exchange) throws IOException {
        Map<String, String> query = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                query.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        String client = query.get("client_id");
        String returnTo = query.get("returnTo");
        exchange.getResponseHeaders().set("Connection", "close");
        if (!exchange.getRequestMethod().equals("GET") || !returnTos.containsKey(client)
                || !returnTos.get(client).contains(returnTo)) {
            exchange.sendResponseHeaders(400, -1);
        } else {
            // Every session counted for this client ends here, whichever browser sent the request.
            // In Auth0, /v2/logout ends only the session held in the calling browser's cookie.
            sessions.remove(client);
            exchange.getResponseHeaders().set("Location", returnTo);
            exchange.sendResponseHeaders(302, -1);
        }
        exchange.close();
    }
}
