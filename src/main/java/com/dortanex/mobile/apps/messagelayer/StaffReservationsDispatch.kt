/*
 * Fetches an array of staff reservations over HTTP and passes the Result to a continuation given
 * by the caller. A client is created from the account credentials for this call only, and the
 * request comes from the API request and details. The response body is parsed as an
 * Array<StaffReservation>, and errors become failed Results with an APIError.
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
import rs.rbt.aliceapi.models.staff.staffreservation.StaffReservation

internal suspend fun staffReservationsDispatch(aliceApiDetails: AliceApiDetails,
											   aliceApiRequest: APIRequest<*>, continuation: CancellableContinuation<Result<*>>) {

	// The work moves to Dispatchers.Default, and its try/catch value becomes the Result that is
	// later passed to the continuation.
	val result: Result<Array<StaffReservation>> = withContext(Dispatchers.Default) {
		try {
			val client: HttpClient = ClientRequestFactory.createClient(aliceApiDetails.username, aliceApiDetails.password)
			try {
				val httpRequestBuilder: HttpRequestBuilder = ClientRequestFactory.createRequestBuilder(aliceApiRequest, aliceApiDetails)
				val statement: HttpStatement = HttpStatement(httpRequestBuilder, client)

				Result.success(statement.receive<Array<StaffReservation>>())
			} finally {
				// This client is closed whether the request succeeds or throws, so no client
				// outlives the call.
				client.close()
			}
		} catch (statusException: ClientRequestException) {
			// Client errors are reported with the response status
			Result.failure(APIError(statusException.response.status.value, statusException.response.status.description))
		} catch (e: Exception) {
			// Any exception that is not a ClientRequestException, including a body that cannot be
			// parsed as the array, becomes the generic unknown error.
			Result.failure(APIError.unkownError)
		}
	}
	// The continuation is resumed only after withContext has returned a success or a failure.
	continuation.resume(result)
}
