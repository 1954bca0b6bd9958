/*
 * fetch returns a function that, each time it is invoked, opens the URL, sends the Accept header,
 * applies both timeouts and the cache flag, and reads the whole body as UTF-8 into a JsonMessage.
 * A status other than okStatus yields a JsonMessage with a null payload rather than an error. Only
 * I/O failures become an IllegalStateException that names the key.
 */
package app.ble;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.DefaultConstructorMarker;

/** A {@link ConfigSource} that downloads over HTTP(S) with the given timeouts. */
public final class DefaultConfig implements ConfigSource {
    private final String accept;
    private final int connectTimeoutMillis;
    private final int readTimeoutMillis;
    private final int okStatus;
    private final boolean useCaches;

    public DefaultConfig(String accept, int connectTimeoutMillis, int readTimeoutMillis, int okStatus, boolean useCaches) {
        this.accept = accept;
        this.connectTimeoutMillis = connectTimeoutMillis;
        this.readTimeoutMillis = readTimeoutMillis;
        this.okStatus = okStatus;
        this.useCaches = useCaches;
    }

    /** Each set bit of {@code mask} takes that argument's default. */
    public DefaultConfig(String accept, int connectTimeoutMillis, int readTimeoutMillis, int okStatus, boolean useCaches,
                         int mask, DefaultConstructorMarker marker) {
        // Example: mask 6 sets bits 2 and 4, so both timeouts become 10000 ms while accept,
        // okStatus and useCaches keep the values given. Bit 16 forces useCaches to false, its
        // default.
        this((mask & 1) != 0 ? "application/json" : accept, (mask & 2) != 0 ? 10000 : connectTimeoutMillis,
                (mask & 4) != 0 ? 10000 : readTimeoutMillis, (mask & 8) != 0 ? HttpURLConnection.HTTP_OK : okStatus,
                (mask & 16) == 0 && useCaches);
    }

    @Override
    public Function0<JsonMessage> fetch(String url, Keys key) {
        return () -> {
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                connection.setRequestProperty("Accept", accept);
                connection.setConnectTimeout(connectTimeoutMillis);
                connection.setReadTimeout(readTimeoutMillis);
                connection.setUseCaches(useCaches);
                try {
                    // getResponseCode sends the request. Any status but okStatus, for example 404
                    // when okStatus is 200, returns the empty message without reading the body.
                    if (connection.getResponseCode() != okStatus) {
                        return new JsonMessage(null);
                    }
                    try (InputStream in = connection.getInputStream()) {
                        ByteArrayOutputStream body = new ByteArrayOutputStream();
                        byte[] buffer = new byte[4096];
                        // Copies the stream in 4096-byte chunks until read returns -1, so a body
                        // of any length is read in full.
                        for (int n; (n = in.read(buffer)) != -1; ) {
                            body.write(buffer, 0, n);
                        }
                        return new JsonMessage(body.toString("UTF-8"));
                    }
                } finally {
                    // Runs in finally, so the connection is released on the empty return, on the
                    // full return and when reading throws.
                    connection.disconnect();
                }
            } catch (IOException e) {
                throw new IllegalStateException("Download of " + key + " failed", e);
            }
        };
    }
}
