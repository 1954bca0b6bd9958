/*
 * Passes an incoming intent, wrapped as an AuthorizationResponse, to the one pending
 * BookingUseCase, which must be set before handleIntent is called.
 */
package auth2

import android.content.Intent
import android.util.Log

object AuthResponseHandler {

    val TAG: String = AuthResponseHandler::class.java.simpleName

    var pendingProvider: BookingUseCase? = null

    fun handleIntent(intent: Intent?): Boolean {
        if(null == pendingProvider) {
            Log.w(TAG, "There is no previous instance of this provider.")
            return false
        }
        val response = AuthorizationResponse(intent)
        val handled = pendingProvider!!.handleResponse(response)
        if(handled) {
            // Cleared only when handled, so an unhandled intent leaves the provider pending for a
            // later one.
            pendingProvider = null
        }
        return handled
    }
}
