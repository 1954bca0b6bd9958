/*
 * Runs one HTTP call that returns a message and hands the outcome to a caller-supplied
 * continuation instead of returning it. A client is built from the account credentials, the
 * request is built from the API request and details, and the response body is parsed as a Message.
 * Request errors become failed Results rather than exceptions.
 */
package com.dortanex.mobile.apps.messagelayer

import apiclient.ClientRequestFactory
import alice.AliceApiDetails
import io.ktor.client.HttpClient
import io.ktor.client.features.ClientRequestException
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.statement.HttpStatement
import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import rs.rbt.aliceapi.models.APIError
import rs.rbt.aliceapi.models.APIRequest
import rs.rbt.aliceapi.models.guest.messaging.Message

internal suspend fun sendMessageDispatch(aliceApiDetails: AliceApiDetails,
												aliceApiRequest: APIRequest<*>, continuation: CancellableContinuation<Result<*>>) {

	// Runs on the Default dispatcher, so the caller's thread is not blocked while the request and
	// parsing run.
	val result: Result<Message> = withContext(Dispatchers.Default) {
		try {
			val client: HttpClient = ClientRequestFactory.createClient(aliceApiDetails.username, aliceApiDetails.password)
			try {
				val httpRequestBuilder: HttpRequestBuilder = ClientRequestFactory.createRequestBuilder(aliceApiRequest, aliceApiDetails)
				val statement: HttpStatement = HttpStatement(httpRequestBuilder, client)

				Result.success(statement.receive<Message>())
			} finally {
				// The finally block releases this client on success and on error, before the outer
				// catches turn the error into a Result.
				client.close()
			}
		} catch (statusException: ClientRequestException) {
			// Client errors are reported with the response status
			Result.failure(APIError(statusException.response.status.value, statusException.response.status.description))
		} catch (e: Exception) {
			// Other failures, such as network or parsing errors, lose their detail and become the
			// generic unknown error.
			Result.failure(APIError.unkownError)
		}
	}
	// The Result is typed as Message, but the continuation accepts any Result, so the caller has
	// to know which type to expect.
	continuation.resume(result)
}
