/*
 * Sends one authenticated HTTP call and wraps either the decoded HotelFull or an APIError in a
 * Result, so callers get a value instead of an exception.
 */
package com.dortanex.mobile.apps.messagelayer

import alice.AliceApiDetails
import apiclient.ClientRequestFactory
import io.ktor.client.features.ClientRequestException
import io.ktor.client.statement.HttpStatement
import rs.rbt.aliceapi.models.APIError
import rs.rbt.aliceapi.models.APIRequest
import rs.rbt.aliceapi.models.guest.hotel.HotelFull

internal suspend fun hotelFullRequestCoroutine(
        details: AliceApiDetails, request: APIRequest<*>
): Result<HotelFull> {

    return try {
        val client = ClientRequestFactory.createClient(details.username, details.password)
        try {
            val requestBuilder = ClientRequestFactory.createRequestBuilder(request, details)
            val status = HttpStatement(requestBuilder, client)
            Result.success(status.receive<HotelFull>())
        } finally {
            // Closes the client even when decoding throws, so it is released before the catches
            // below run.
            client.close()
        }
    } catch (e: ClientRequestException) {
        // Error responses keep their HTTP status code and description, and any other failure
        // becomes the generic unkownError.
        Result.failure(APIError(e.response.status.value, e.response.status.description))
    } catch (e: Exception) {
        Result.failure(APIError.unkownError)
    }

}
