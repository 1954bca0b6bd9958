/*
 * Receives the QuariDex configuration from the SDK as a JSON string and parses it with Gson into a
 * CheckInModel for the awaiting coroutine. Three outcomes fail with a DortanexError: the SDK
 * failure code, JSON that parses to null, and JSON that Gson rejects.
 */
package app.dortanex.callbacks

import app.checkin.model.CheckInModel
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import com.dortanex.mobile.apps.error.DortanexError
import com.dortanex.zdk.ErrorType
import com.dortanex.zdk.DortanexManager
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

class QuariDexConfigListener(private val continuation: CancellableContinuation<CheckInModel>) :
    DortanexManager.OnFetchQuariDexConfigurationListener {
    override fun onFetchQuariDexConfigurationFailed(error: ErrorType) {
        continuation.resumeWithException(DortanexError(error.code))
    }

    override fun onFetchQuariDexConfigurationFinished(configuration: String) {
        try {
            // Gson returns null for empty input, which lands in the run block rather than the
            // catch.
            val checkInModel =
                Gson().fromJson(configuration, CheckInModel::class.java) ?: run {
                    val errorMessage = "Json response is null or empty"
                    continuation.resumeWithException(DortanexError(errorMessage))
                    // This return leaves the whole callback, so the resume below is skipped.
                    return
                }
            continuation.resume(checkInModel)
        } catch (e: JsonSyntaxException) {
            // The parse detail is dropped and replaced by a fixed message.
            continuation.resumeWithException(DortanexError("Json response not valid"))
        }
    }
}
