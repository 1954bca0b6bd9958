/*
 * Runs the service request on the Default dispatcher and delivers its Result to the supplied
 * continuation.
 */
package com.dortanex.mobile.apps.messagelayer

import alice.AliceApiDetails
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import rs.rbt.aliceapi.models.APIRequest
import rs.rbt.aliceapi.models.guest.ticket.ServiceRequest

internal suspend fun serviceRequestWithContextContinuation(
        details: AliceApiDetails, request: APIRequest<*>, continuation: CancellableContinuation<ServiceRequest>
) {
    // On success this resumes with the ServiceRequest, and on failure the suspended caller throws
    // the APIError.
    continuation.resumeWith(
            withContext(Dispatchers.Default) {
                serviceRequestCoroutine(details, request)
            }
    )
}
