/*
 * A no-argument action run in place of a network-only opening.
 */
package app.ble;

/** What runs when a network-only opening can't use the network. */
public interface NetworkFallbackTask {
    void run();
}
