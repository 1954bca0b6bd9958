/*
 * Turns the SDK key fetch into a suspended count of keys in the Active state. Both callbacks count
 * active keys the same way and differ only in how failure is treated.
 */
package app.dortanex.callbacks

import com.dortanex.mobile.apps.error.DortanexError
import com.dortanex.zdk.ErrorType
import com.dortanex.zdk.Key
import com.dortanex.zdk.DortanexManager
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

class KeysCountListener(private val continuation: CancellableContinuation<Int>) :
    DortanexManager.OnFetchKeysListener {
    override fun onFetchKeysFailed(errorType: ErrorType, keys: MutableList<Key>) {
        // A failed fetch still counts as success if its partial list holds active keys; e.g. 1
        // active of 3 keys resumes 1, and only zero active keys raises the error code.
        val activeKeys = keys.filter { it.state == Key.State.Active }.size
        if (activeKeys > 0) continuation.resume(activeKeys)
        else continuation.resumeWithException(DortanexError(errorType.code))
    }

    override fun onFetchKeysFinished(keys: MutableList<Key>?) {
        // A null list resumes 0 rather than failing.
        val activeKeys = keys?.filter { it.state == Key.State.Active }?.size ?: 0
        continuation.resume(activeKeys)
    }
}
