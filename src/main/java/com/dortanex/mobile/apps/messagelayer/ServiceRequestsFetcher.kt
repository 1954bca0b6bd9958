/*
 * Fetches an array of ServiceRequest for the given request and connection details, reporting the
 * outcome as a Result rather than an exception. A client built from the details' username and
 * password serves one request and is then closed; an error response becomes an APIError carrying
 * its status code and description, and anything else becomes APIError.unkownError.
 */
package com.dortanex.mobile.apps.messagelayer

import apiclient.ClientRequestFactory
import alice.AliceApiDetails
import io.ktor.client.features.ClientRequestException
import io.ktor.client.statement.HttpStatement
import rs.rbt.aliceapi.models.APIError
import rs.rbt.aliceapi.models.APIRequest
import rs.rbt.aliceapi.models.guest.ticket.ServiceRequest

class ServiceRequestsFetcher(
        private val details: AliceApiDetails,
        private val request: APIRequest<*>) {

    suspend fun fetch(): Result<Array<ServiceRequest>> {
        try {
            // Client creation sits inside the outer try, so a failure here also ends as a failed
            // Result instead of escaping fetch.
            val client = ClientRequestFactory.createClient(details.username, details.password)
            try {
                val builder = ClientRequestFactory.createRequestBuilder(request, details)
                val statement = HttpStatement(builder, client)
                return Result.success(statement.receive<Array<ServiceRequest>>())
            } finally {
                client.close()
            }
        } catch (e: ClientRequestException) {
            return Result.failure(APIError(e.response.status.value, e.response.status.description))
        } catch (e: Exception) {
            return Result.failure(APIError.unkownError)
        }
    }


}
