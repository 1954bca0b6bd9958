package com.dortanex.mobile.apps.messagelayer

import io.ktor.client.features.ClientRequestException
import io.ktor.client.statement.HttpStatement
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import rs.rbt.aliceapi.models.APIError
import rs.rbt.aliceapi.models.APIRequest
import rs.rbt.aliceapi.models.guest.ticket.ServiceRequest
import rs.rbt.aliceapi.models.staff.staffreservation.StaffReservation
import sc.ClientRequestFactory
import alice.AliceApiDetails

class MessageLayer {

    private suspend fun createHotelReservationContinuation(
        apiDetails: AliceApiDetails,
        serviceRequest: APIRequest,
        cont: CancellableContinuation<ServiceRequest>
    ) {
        // Resumes the waiting caller with the success value or the APIError failure
        cont.resumeWith(
            withContext(Dispatchers.Default) {
                // A failed Result makes the suspended caller throw that APIError, so errors
                // surface where the caller awaits, not here.
                sendServiceRequest(apiDetails, serviceRequest)
            }
        )
    }

    private suspend fun sendServiceRequest(apiDetails: AliceApiDetails, serviceRequest: APIRequest): Result<ServiceRequest> {
        return try {
            // A new client is built with the account's credentials on every request. No client is
            // shared between calls.
            val client = ClientRequestFactory.createClient(apiDetails.username, apiDetails.password)
            val requestBuilder = ClientRequestFactory.createBuilder(serviceRequest, apiDetails)
            val statement = HttpStatement(requestBuilder, client)
            // receive both sends the request and decodes the response body into the expected type.
            Result.success(statement.receive<ServiceRequest>())

        } catch (exception: ClientRequestException) {
            // This catch must stay ahead of the generic one, or client-error responses would lose
            // their status. The HTTP status code and reason text are kept, e.g. 404 with "Not
            // Found".
            Result.failure(APIError(exception.response.status.value, exception.response.status.description))
        } catch (exception: Exception) {
            // Any other failure, such as a network error or an unreadable body, becomes the same
            // unkownError with no detail kept.
            Result.failure(APIError.unkownError)
        }
    }

    private suspend fun staffCreateHotelReservationContinuation(
        apiDetails: AliceApiDetails,
        serviceRequest: APIRequest,
        cont: CancellableContinuation<StaffReservation>
    ) {
        // Resumes the waiting caller with the success value or the APIError failure
        cont.resumeWith(
            withContext(Dispatchers.Default) {
                sendStaffReservationRequest(apiDetails, serviceRequest)
            }
        )
    }

    private suspend fun sendStaffReservationRequest(apiDetails: AliceApiDetails, serviceRequest: APIRequest): Result<StaffReservation> {
        return try {
            val client = ClientRequestFactory.createClient(apiDetails.username, apiDetails.password)
            val requestBuilder = ClientRequestFactory.createBuilder(serviceRequest, apiDetails)
            val statement = HttpStatement(requestBuilder, client)
            Result.success(statement.receive<StaffReservation>())

        }catch (exception: ClientRequestException) {
            // Same status mapping as the guest request, e.g. 403 with "Forbidden".
            Result.failure(APIError(exception.response.status.value, exception.response.status.description))
        } catch (exception: Exception) {
            Result.failure(APIError.unkownError)
        }
    }
}
