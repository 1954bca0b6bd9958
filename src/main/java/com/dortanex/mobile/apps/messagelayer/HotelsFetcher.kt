/*
 * Fetches an array of Hotel for the given request and connection details, returning a Result
 * instead of throwing. The client is opened with the details' username and password and closed
 * once the body is read; a ClientRequestException becomes an APIError with the HTTP status code
 * and description, and any other exception becomes APIError.unkownError.
 */
package com.dortanex.mobile.apps.messagelayer

import apiclient.ClientRequestFactory
import alice.AliceApiDetails
import io.ktor.client.features.ClientRequestException
import io.ktor.client.statement.HttpStatement
import rs.rbt.aliceapi.models.APIError
import rs.rbt.aliceapi.models.APIRequest
import rs.rbt.aliceapi.models.guest.hotel.Hotel

class HotelsFetcher(
        private val details: AliceApiDetails,
        private val request: APIRequest<*>) {

    suspend fun fetch(): Result<Array<Hotel>> {
        try {
            val client = ClientRequestFactory.createClient(details.username, details.password)
            try {
                val builder = ClientRequestFactory.createRequestBuilder(request, details)
                val statement = HttpStatement(builder, client)
                return Result.success(statement.receive<Array<Hotel>>())
            } finally {
                // This runs before either catch block, so the client is closed whether reading the
                // body succeeds or fails.
                client.close()
            }
        } catch (e: ClientRequestException) {
            return Result.failure(APIError(e.response.status.value, e.response.status.description))
        } catch (e: Exception) {
            return Result.failure(APIError.unkownError)
        }
    }


}
