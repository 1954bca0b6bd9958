/*
 * Lets callers require that start-up has run before a session is used.
 */
package app.ble;

/** Makes sure the SDK has started before a Seos session is used. */
public interface AppInitializer {
    void ensureReady();
}
