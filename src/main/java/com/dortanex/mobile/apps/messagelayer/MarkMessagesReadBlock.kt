/*
 * Sends one API request off the caller's thread and hands the outcome to a suspended coroutine.
 * resume moves to Dispatchers.Default, where the nested SendRequestBlock builds a client from the
 * username and password in api, sends the request and reads the body as a String. resume then
 * resumes the continuation with that Result, so a failure reaches the waiting coroutine as a
 * thrown APIError.
 */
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

 class MarkMessagesReadBlock(
    val api: AliceApiDetails,
    private val request: APIRequest<*>,
    private val continuation: CancellableContinuation<String>
) {

    /**
     * Execute request block. Send provided request and resume continuation.
     */
    suspend fun resume() {
        // withContext suspends resume until send returns, so the continuation is resumed only
        // after the Result exists.
        val result = withContext(Dispatchers.Default) {
            SendRequestBlock(api, request).send()
        }
        // A failed Result makes the suspended caller throw the APIError. A CancellableContinuation
        // cannot be resumed twice, so resume is meant to run once per instance.
        continuation.resumeWith(result)
    }

    private class SendRequestBlock(private val api: AliceApiDetails, val request: APIRequest<*>) {
        /**
         * Send provided request and return result.
         *
         * @return Result
         */
        suspend fun send(): Result<String> {
            return try {
                // The client is created before the inner try so the finally closes it on success
                // and failure alike. If creation itself throws, the outer catch maps that to the
                // unknown error.
                val apiClient = ClientRequestFactory.createClient(api.username, api.password)
                try {
                    val requestBuilder = ClientRequestFactory.createRequestBuilder(request, api)
                    val response = HttpStatement(requestBuilder, apiClient).receive<String>()
                    Result.success(response)
                } finally {
                    apiClient.close()
                }
            } catch (e: ClientRequestException) {
                // The exception carries the HTTP response, so a 404 becomes an APIError with code
                // 404 and description "Not Found".
                Result.failure(APIError(e.response.status.value, e.response.status.description))
            } catch (e: Exception) {
                // Every other failure collapses into the single unknown-error value, and the cause
                // is dropped.
                Result.failure(APIError.unkownError)
            }
        }
    }
}
