/*
 * A single no-argument callback that carries no details about the network.
 */
package app.ble;

/** Told by a {@link ConnectivityListener} that the network is available. */
public interface ConnectivityCallback {
    void onConnectivityChanged();
}
