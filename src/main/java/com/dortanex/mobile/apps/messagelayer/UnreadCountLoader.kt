package com.dortanex.mobile.apps.messagelayer

import alice.AliceApiDetails
import apiclient.ClientRequestFactory
import io.ktor.client.features.ClientRequestException
import io.ktor.client.statement.HttpStatement
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import rs.rbt.aliceapi.models.APIError
import rs.rbt.aliceapi.models.APIRequest
import rs.rbt.aliceapi.models.guest.messaging.UnreadMessages

/**
 * Resumes the continuation once per load() with the reservation's unread counts or an APIError failure.
 */
class UnreadCountLoader(
    private val details: AliceApiDetails,
    private val request: APIRequest<*>,
    private val continuation: CancellableContinuation<UnreadMessages>
) {
    suspend fun load() {
        val result = withContext(Dispatchers.Default) {
            try {
                val client = ClientRequestFactory.createClient(details.username, details.password)
                try {
                    val builder = ClientRequestFactory.createRequestBuilder(request, details)
                    Result.success(HttpStatement(builder, client).receive<UnreadMessages>())
                } finally {
                    client.close()
                }
            } catch (e: ClientRequestException) {
                Result.failure(APIError(e.response.status.value, e.response.status.description))
            } catch (e: Exception) {
                Result.failure(APIError.unkownError)
            }
        }
        continuation.resumeWith(result)
    }
}
