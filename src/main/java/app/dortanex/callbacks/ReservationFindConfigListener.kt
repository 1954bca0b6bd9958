/*
 * Turns the SDK's reservation-find configuration callback into a suspended FindReservationModel.
 * The SDK delivers a JSON string, which Gson maps onto the model before the waiting coroutine is
 * resumed. The flow mirrors the QuariDex configuration listener, and the SDK error code is used
 * when the fetch itself fails.
 */
package app.dortanex.callbacks

import app.checkin.model.FindReservationModel
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import com.dortanex.mobile.apps.error.DortanexError
import com.dortanex.zdk.ErrorType
import com.dortanex.zdk.DortanexManager
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

/**
 * Adapts the reservation-find configuration callback; malformed or empty JSON becomes a
 * DortanexError.
 */
class ReservationFindConfigListener(private val continuation: CancellableContinuation<FindReservationModel>) :
    DortanexManager.OnFetchReservationFindConfigurationListener {
    override fun onFetchReservationFindConfigurationFailed(error: ErrorType) {
        continuation.resumeWithException(DortanexError(error.code))
    }

    override fun onFetchReservationFindConfigurationFinished(configuration: String) {
        try {
            // Gson yields null rather than throwing for empty input, so that case needs this elvis
            // branch, separate from the catch.
            val model = Gson().fromJson(configuration, FindReservationModel::class.java) ?: run {
                val errorMessage = "Json response is null or empty"
                continuation.resumeWithException(DortanexError(errorMessage))
                // Returning here exits the callback, so the continuation is resumed only once.
                return
            }
            continuation.resume(model)
        } catch (e: JsonSyntaxException) {
            // The exception's own message is discarded; the caller sees only this fixed text.
            continuation.resumeWithException(DortanexError("Json response not valid"))
        }
    }
}
