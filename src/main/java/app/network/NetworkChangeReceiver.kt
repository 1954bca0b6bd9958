/*
 * Reports connectivity to a caller-supplied callback each time a broadcast arrives. It reads the
 * capabilities of the active network and passes true only when that network uses Wi-Fi or cellular
 * transport, and false otherwise.
 */
package app.network

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities

/** A broadcast receiver which notifies of network availability. */
internal class NetworkChangeReceiver(private val connectionCallback: (Boolean) -> Unit) : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        val localConnectivityManager =
            context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val networkInfo = localConnectivityManager
            .getNetworkCapabilities(localConnectivityManager.activeNetwork)
        // With no active network or no capabilities this is null and falls back to false; a
        // network on any other transport also counts as disconnected.
        val isConnected = networkInfo?.let {
            it.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ||
                    it.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)
        } ?: false
        // The failure's message never reaches the callback, since onFailure reduces it to false.
        val result = if (!isConnected) {
            Result.failure(Exception("No network available, please check your WiFi or Data connection"))
        } else {
            Result.success(true)
        }
        result.onSuccess { connectionCallback(it) }
            .onFailure { connectionCallback(false) }
    }
}
