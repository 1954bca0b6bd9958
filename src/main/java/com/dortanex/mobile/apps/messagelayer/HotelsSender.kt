/*
 * Runs HotelsFetcher on Dispatchers.Default and hands its Result to a continuation the caller is
 * suspended on.
 */
package com.dortanex.mobile.apps.messagelayer

import alice.AliceApiDetails
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import rs.rbt.aliceapi.models.APIRequest
import rs.rbt.aliceapi.models.guest.hotel.Hotel

class HotelsSender(
        private val details: AliceApiDetails,
        private val request: APIRequest<*>,
        private val continuation: CancellableContinuation<Array<Hotel>>) {

    suspend fun send() {
        val result = withContext(Dispatchers.Default) {
            HotelsFetcher(details, request).fetch()
        }
        // A failed Result resumes the continuation by throwing its APIError, and a continuation
        // can be resumed only once, so a second send on the same instance throws.
        continuation.resumeWith(result)
    }
}
