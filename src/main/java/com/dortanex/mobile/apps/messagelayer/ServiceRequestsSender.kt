/*
 * Moves ServiceRequestsFetcher onto Dispatchers.Default and delivers its Result to a continuation
 * supplied by the caller.
 */
package com.dortanex.mobile.apps.messagelayer

import alice.AliceApiDetails
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import rs.rbt.aliceapi.models.APIRequest
import rs.rbt.aliceapi.models.guest.ticket.ServiceRequest

class ServiceRequestsSender(
        private val details: AliceApiDetails,
        private val request: APIRequest<*>,
        private val continuation: CancellableContinuation<Array<ServiceRequest>>) {

    suspend fun send() {
        val result = withContext(Dispatchers.Default) {
            ServiceRequestsFetcher(details, request).fetch()
        }
        // On success the continuation receives the array, and on failure it resumes by throwing
        // the APIError; resuming the same continuation twice throws, so each instance supports one
        // send.
        continuation.resumeWith(result)
    }
}
