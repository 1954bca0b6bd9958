/*
 * Runs the hotel request on the Default dispatcher and hands its Result to the supplied
 * continuation.
 */
package com.dortanex.mobile.apps.messagelayer

import alice.AliceApiDetails
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import rs.rbt.aliceapi.models.APIRequest
import rs.rbt.aliceapi.models.guest.hotel.HotelFull

internal suspend fun hotelFullWithContextContinuation(
        details: AliceApiDetails, request: APIRequest<*>, continuation: CancellableContinuation<HotelFull>
) {
    // On success this resumes with the HotelFull, and on failure the waiting side throws the
    // APIError.
    continuation.resumeWith(
            withContext(Dispatchers.Default) {
                hotelFullRequestCoroutine(details, request)
            }
    )
}
