/*
 * register sets the callback to notify, unregister ends the watching, and isNetworkAvailable
 * answers for now.
 */
package app.ble;

/** Watches the network and tells its callback when it is back; {@link NetworkStateReceiver} implements it. */
public interface ConnectivityListener {
    void register(ConnectivityCallback callback);

    void unregister();

    boolean isNetworkAvailable();
}
