/*
 * Adapts the SDK site fetch to a suspended Site. A failure callback resumes with the SDK error
 * code. A null site is both reported to Crashlytics as a non-fatal exception and resumed as a "No
 * sites found" error, so the awaiting coroutine never receives null.
 */
package app.dortanex.callbacks

import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.dortanex.mobile.apps.error.DortanexError
import com.dortanex.zdk.ErrorType
import com.dortanex.zdk.Site
import com.dortanex.zdk.DortanexManager
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

class SiteListener(private val continuation: CancellableContinuation<Site>) :
    DortanexManager.OnFetchSiteListener {

    override fun onFetchSiteFailed(error: ErrorType) {
        continuation.resumeWithException(DortanexError(error.code))
    }

    override fun onFetchSiteFinished(site: Site?) {
        if (site == null) {
            // This is recorded only on the null path, before resuming; SDK failures are not sent
            // to Crashlytics here.
            FirebaseCrashlytics.getInstance().recordException(Exception("No sites found"))
            val errorMessage = "No sites found"
            continuation.resumeWithException(DortanexError(errorMessage))
            return
        }
        continuation.resume(site)
    }
}
