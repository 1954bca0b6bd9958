/*
 * Records once that start-up ran. The flag is volatile, so it can be read without locking, and
 * nothing here clears it.
 */
package app.ble;

/** Whether the SDK's one-time start has run. */
public final class AppInitializer2 {
    public static volatile boolean initialized;

    private AppInitializer2() {
    }

    public static synchronized void initialize() {
        initialized = true;
    }
}
