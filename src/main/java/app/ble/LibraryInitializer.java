/*
 * A single no-argument hook, callReflectiveInit, that runs a library's start-up.
 */
package app.ble;

/** Runs a library's start-up from the application context. */
public interface LibraryInitializer {
    void callReflectiveInit();
}
