package com.dortanex.mobile.apps.messagelayer

import alice.AliceApiDetails
import apiclient.ClientRequestFactory
import io.ktor.client.call.receive
import io.ktor.client.features.ClientRequestException
import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.HttpStatement
import io.ktor.client.statement.complete
import rs.rbt.aliceapi.models.APIError
import rs.rbt.aliceapi.models.APIRequest
import rs.rbt.aliceapi.models.guest.ticket.ServiceRequest

/**
 * Runs one authenticated request and decodes the body as ServiceRequest. Never throws an ordinary
 * Exception: a 4xx ClientRequestException becomes an APIError with that status code and
 * description, and any other Exception becomes APIError.unkownError.
 */
internal suspend fun serviceRequestCoroutine(
        details: AliceApiDetails, request: APIRequest
): Result<ServiceRequest> {

    return try {
        val client = ClientRequestFactory.createClient(details.username, details.password)
        val requestBuilder = ClientRequestFactory.createRequestBuilder(request, details)
        val status = HttpStatement(requestBuilder, client)
        // Same type dispatch as HttpStatement.receive<T>()
        when {
            // Both class checks are always false for ServiceRequest, so only the else branch runs.
            ServiceRequest::class == HttpStatement::class -> Result.success(status as ServiceRequest)
            ServiceRequest::class == HttpResponse::class -> Result.success(
                    status.execute() as ServiceRequest
            )
            else -> {
                val response = status.executeUnsafe()
                val value = try {
                    response.call.receive<ServiceRequest>()
                } finally {
                    // Completes the response even when decoding throws, so the failure still
                    // reaches the catch blocks below.
                    response.complete()
                }
                Result.success(value)
            }
        }
    } catch (e: ClientRequestException) {
        Result.failure(APIError(e.response.status.value, e.response.status.description))
    } catch (e: Exception) {
        Result.failure(APIError.unkownError)
    }

}
