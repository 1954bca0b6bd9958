/*
 * Bridges the guest messaging flow to a hotel ticketing API and a local database. Each remote call
 * is started from a suspending function, handed to a request helper launched in GlobalScope on the
 * main dispatcher, and suspended until that helper's continuation is resumed. Higher-level
 * functions chain these calls: initIds resolves the hotel id and then a facility/service pair or
 * existing ticket, prepareConversation resolves a reservation uuid, and createConversation
 * resolves a ticket. Each of these steps persists a MessageData row keyed by reservationZuid. The
 * shared AliceApiDetails object is mutated when its hotelId is still -1, so later calls reuse the
 * resolved id, and local reads, observation and message saves pass straight through to
 * DatabaseRepository.
 */
package com.dortanex.mobile.apps.messagelayer

import alice.AliceApiDetails
import androidx.lifecycle.LiveData
import androidx.lifecycle.LifecycleObserver
import chat.ChatErrors
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.dortanex.mobile.apps.repository.database.entity.GuestReservation
import com.dortanex.mobile.apps.repository.database.entity.MessageData
import com.dortanex.mobile.apps.repository.database.entity.Message as MessageEntity
import app.hotel.api.HotelFullRequest
import app.hotel.api.HotelsRequest
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import vc.CreateHotelReservationTicketMessageRequest
import vc.UpdateHotelReservationTicketMessagesSetRead
import vc.LoadHotelReservationTicketMessages
import vc.LoadHotelReservationMessagesUnreadCount
import repository.dao.DatabaseRepository
import rs.rbt.aliceapi.models.guest.hotel.Hotel
import rs.rbt.aliceapi.models.guest.hotel.HotelFull
import rs.rbt.aliceapi.models.guest.messaging.Message
import rs.rbt.aliceapi.models.guest.messaging.MessageRequest
import rs.rbt.aliceapi.models.guest.messaging.UnreadMessages
import rs.rbt.aliceapi.models.guest.ticket.ServiceRequest
import rs.rbt.aliceapi.models.guest.ticket.ServiceRequestRequest
import rs.rbt.aliceapi.models.staff.staffreservation.ReservationForm
import rs.rbt.aliceapi.models.staff.staffreservation.StaffReservation
import app.api.servicerequest.CreateHotelReservationServiceRequest
import app.api.servicerequest.LoadHotelReservationServiceRequest
import app.api.servicerequest.LoadHotelReservationServiceRequests
import staff.StaffCreateHotelReservation
import staff.StaffLoadHotelReservations
import app.messaging.MessageStore
import apiclient.ClientRequestFactory
import io.ktor.client.features.ClientRequestException
import io.ktor.client.statement.HttpStatement
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.withContext
import rs.rbt.aliceapi.models.APIError
import rs.rbt.aliceapi.models.APIRequest

/**
 * Implements MessageStore over two sources: the remote API, reached through request objects, and
 * the injected DatabaseRepository, which holds MessageData and message rows. It keeps no fields
 * besides the repository, so everything persisted goes through databaseRepository.
 */
internal class MessageLayer(private val databaseRepository: DatabaseRepository) : MessageStore,
    LifecycleObserver {

    /**
     * Suspends until the continuation given to TicketHistoryLoader is resumed. runCatching turns a
     * resumption with an exception into Result.failure, so callers get a Result rather than a
     * throw. Cancelling the caller ends the wait but does not cancel the launched GlobalScope job.
     */
    suspend fun loadTicketMessageHistory(
        client: AliceApiDetails,
        ticketId: Int,
        reservationUuid: String
    ): Result<Array<Message>> = runCatching { suspendCancellableCoroutine { continuation ->
        LoadHotelReservationTicketMessages(
            client.hotelId,
            reservationUuid,
            ticketId
        ).run {
            // GlobalScope is not tied to the caller, so this job runs independently on the main
            // thread and reports back only through the continuation.
            GlobalScope.launch(Dispatchers.Main) {
                TicketHistoryLoader(client, this@run, continuation).load()
            }
        }
    } }

    /**
     * Unlike most calls here, this has no runCatching. The continuation carries a Result<*> value,
     * which is cast to Result<Message> without a runtime check of its element type. An exception
     * resumed into the continuation propagates to the caller instead of becoming a failure.
     */
    override suspend fun createHotelReservationTicketMessageRequest(
        client: AliceApiDetails,
        message: String,
        reservationUuid: String,
        ticketId: Int
    ): Result<Message> = suspendCancellableCoroutine<Result<*>> { continuation ->
        CreateHotelReservationTicketMessageRequest(
            client.hotelId,
            reservationUuid,
            ticketId,
            MessageRequest(message)
        ).run {
            GlobalScope.launch(Dispatchers.Main) {
                sendMessageDispatch(client, this@run, continuation)
            }
        }
    } as Result<Message>

    /**
     * Loads the ticket list first and then each ticket's messages one after another, so the total
     * time grows with the number of tickets. Only a failure of the ticket list fails the result; a
     * ticket whose history fails to load is left out.
     */
    override suspend fun loadAllTicketsMessageHistory(
        client: AliceApiDetails,
        reservationUuid: String
    ): Result<List<Message>> = loadHotelReservationServiceRequests(client, reservationUuid).let { ticketResult ->
        if (ticketResult.isFailure) {
            // Rewraps the original exception, so the caller sees the same cause as the ticket list
            // request.
            return Result.failure(ticketResult.exceptionOrNull()!!)
        }
        // Tickets without an id cannot be queried and are dropped; for ids [3, null, 7] only
        // tickets 3 and 7 are loaded.
        val ticketIds = ticketResult.getOrThrow().mapNotNull { ticket -> ticket.id }
        mutableListOf<Message>().apply {
            ticketIds.forEach { ticketId ->
                loadTicketMessageHistory(client, ticketId, reservationUuid).let {
                    // getOrNull discards a failed history, which is how a single unreadable ticket
                    // is skipped.
                    it.getOrNull()?.let { messages -> this.addAll(messages) }
                }
            }
        }.sortedWith(MessageDateComparator()).run {
            // Copies the sorted list into a new ArrayList in MessageDateComparator order.
            Result.success(ArrayList(this))
        }
    }

    /**
     * Looks up hotels using siteName as the name query; initIds takes the last element of the
     * returned array as the hotel.
     */
    suspend fun loadHotels(
        client: AliceApiDetails,
        siteName: String
    ): Result<Array<Hotel>> = runCatching { suspendCancellableCoroutine { continuation ->
        HotelsRequest(nameQuery = siteName)
            .run {
                GlobalScope.launch(Dispatchers.Main) {
                    HotelsSender(client, this@run, continuation).send()
                }
            }
    } }

    /**
     * Returns every service request (ticket) of the reservation, whatever its status;
     * fetchActiveTicket and loadAllTicketsMessageHistory filter this list themselves.
     */
    suspend fun loadHotelReservationServiceRequests(
        client: AliceApiDetails,
        reservationUuid: String
    ): Result<Array<ServiceRequest>> = runCatching { suspendCancellableCoroutine { continuation ->
        LoadHotelReservationServiceRequests(
            client.hotelId,
            reservationUuid
        ).run {
            GlobalScope.launch(Dispatchers.Main) {
                ServiceRequestsSender(client, this@run, continuation).send()
            }
        }
    } }

    /**
     * Loads one ticket by id without looking at its status; fetchTicketById applies the status
     * check.
     */
    suspend fun loadHotelReservationServiceRequest(
        client: AliceApiDetails,
        reservationUuid: String,
        ticketId: Int
    ): Result<ServiceRequest> = runCatching { suspendCancellableCoroutine { continuation ->
        LoadHotelReservationServiceRequest(
            client.hotelId,
            reservationUuid,
            ticketId
        ).run {
            GlobalScope.launch(Dispatchers.Main) {
                serviceRequestWithContextContinuation(client, this@run, continuation)
            }
        }
    } }

    /**
     * Creates a new ticket for the facility/service pair. The send runs through
     * createHotelReservationContinuation, so HTTP errors arrive here as APIError failures via
     * runCatching.
     */
    suspend fun createHotelReservationServiceRequest(
        client: AliceApiDetails,
        reservationUuid: String,
        facilityId: Int,
        serviceId: Int
    ): Result<ServiceRequest> = runCatching { suspendCancellableCoroutine { continuation ->
        ServiceRequestRequest(facilityId = facilityId, serviceId = serviceId)
            .run {
                // The request body is built first and then wrapped into the endpoint request that
                // carries the hotel and reservation.
                CreateHotelReservationServiceRequest(
                    client.hotelId,
                    reservationUuid,
                    this@run
                )
            }.run {
                GlobalScope.launch(Dispatchers.Main) {
                    createHotelReservationContinuation(client, this@run, continuation)
                }
            }
    } }

    /**
     * Picks the first ticket whose status is neither "Rejected" nor "Finished". With statuses
     * ["Finished", "Open", "New"] it returns the "Open" ticket; with only closed tickets or an
     * empty list it returns the "Ticket not found" failure.
     */
    suspend fun fetchActiveTicket(
        client: AliceApiDetails,
        reservationUuid: String
    ): Result<ServiceRequest> {
        var result: Result<ServiceRequest> = ChatErrors.failure("Error fetching ticket")
        loadHotelReservationServiceRequests(client, reservationUuid).apply {
            getOrNull()?.run {
                // The status comparison is exact and case-sensitive, so any other status text,
                // including null, counts as active.
                find { it.status != "Rejected" && it.status != "Finished" }?.let {
                    result = Result.success(it)
                } ?: run {
                    result = ChatErrors.failure("Error - Ticket not found!")
                }
            }
            exceptionOrNull()?.let {
                result = Result.failure(it)
            }
        }
        return result
    }

    /**
     * Treats a finished or rejected ticket as missing, so a closed ticket comes back as the same
     * failure as an absent one.
     */
    suspend fun fetchTicketById(
        client: AliceApiDetails,
        ticketId: Int,
        reservationUuid: String
    ): Result<ServiceRequest> {
        var result: Result<ServiceRequest> = ChatErrors.failure("Error fetching ticket")
        loadHotelReservationServiceRequest(client, reservationUuid, ticketId).apply {
            getOrNull()?.run {
                if ((this.status == "Finished") || (this.status == "Rejected"))
                    ChatErrors.failure<ServiceRequest>("Error - Ticket not found!").let {
                        result = it
                    }
                else result = Result.success(this)
            }
            exceptionOrNull()?.let {
                result = Result.failure(it)
            }
        }
        return result
    }

    /**
     * A null ticketId means no ticket is known yet, so the first open ticket of the reservation is
     * used instead.
     */
    suspend fun fetchTicket(
        client: AliceApiDetails,
        ticketId: Int?,
        reservationUuid: String
    ): Result<ServiceRequest> = if (ticketId != null) {
        fetchTicketById(client, ticketId, reservationUuid)
    } else {
        fetchActiveTicket(client, reservationUuid)
    }

    /**
     * Only builds the MessageData from the new ticket and does not write it to the database;
     * createConversation does that after a success.
     */
    suspend fun createTicket(
        client: AliceApiDetails,
        reservationZuid: String,
        reservationUuid: String,
        facilityId: Int,
        serviceId: Int
    ): Result<MessageData> {
        var result: Result<MessageData> = ChatErrors.failure("Error - Failed to create ticket")
        createHotelReservationServiceRequest(
            client, reservationUuid, facilityId, serviceId,
        ).apply {
            getOrNull()?.run {
                // A created request without an id cannot be addressed later, so it is reported as
                // a failure rather than returned with a null ticketId.
                this.id?.let {
                    result = Result.success(
                        MessageData(
                            reservationZuid = reservationZuid,
                            reservationUuid = reservationUuid,
                            ticketId = it,
                            facilityId = facilityId,
                            hotelId = client.hotelId,
                            serviceId = serviceId
                        )
                    )
                } ?: run {
                    result = ChatErrors.failure("Error - Service request ID(ticket id) is null")
                }
            }
            exceptionOrNull()?.let {
                result = Result.failure(it)
            }
        }
        return result
    }

    /**
     * Fetches the full hotel record, whose facilities and services findFacilityServicePair
     * searches.
     */
    suspend fun loadFullHotelInfo(client: AliceApiDetails): Result<HotelFull> =
        HotelFullRequest(client.hotelId).run {
            runCatching { suspendCancellableCoroutine { continuation ->
                GlobalScope.launch(Dispatchers.Main) {
                    hotelFullWithContextContinuation(client, this@run, continuation)
                }
            } }
        }

    /**
     * Flattens facilities with a non-null id into (facilityId, service) pairs, skipping services
     * without an id, and returns the first pair whose service name equals client.serviceName. For
     * facilities [{id 1, services [{id 5, "Spa"}]}, {id null, ...}] and serviceName "Spa", the
     * result is (1, 5). A null facilities list and a missing match give different failure
     * messages.
     */
    fun findFacilityServicePair(
        client: AliceApiDetails,
        hotel: HotelFull
    ): Result<Pair<Int, Int>> = if (hotel.facilities == null) ChatErrors.failure("Error - Missing facilities")
    else
        hotel.facilities?.filter { it.id != null }?.flatMap { facility ->
            facility.services?.filter { service -> service.id != null }?.map { service -> Pair(facility.id!!, service) }
                ?: emptyList()
        }?.find { it.second.name == client.serviceName }
            ?.run {
                // The !! holds because services with a null id were filtered out above.
                Result.success(Pair(this.first, this.second.id!!))
            } ?: ChatErrors.failure("No facility/service pair found")

    /**
     * Resolves the ids a conversation needs and persists them; on a failure along the way it
     * returns existingDetails unchanged, which may be null. The order matters: the hotel id must
     * be resolved first, because the ticket and hotel requests below are built with
     * client.hotelId.
     */
    override suspend fun initIds(
        client: AliceApiDetails,
        reservation: GuestReservation,
        existingDetails: MessageData?
    ): MessageData? {
        // hotel
        if (client.hotelId == -1) {
            // A hotelId of -1 marks an unresolved hotel. The lookup writes the found id back into
            // client, so the shared object is updated for all later calls.
            loadHotels(client, reservation.siteName).run {
                if (this.isFailure) return existingDetails
                // An empty hotel list exits early and leaves client.hotelId at -1.
                client.hotelId = this.getOrNull()?.lastOrNull()?.let { it.id!! } ?: return existingDetails
            }
        }
        // facility and service
        // try to load facility/service pair from service request
        if (existingDetails?.ticketId != null && existingDetails.reservationUuid != null) {
            val requestResult = fetchTicket(
                client,
                existingDetails.ticketId,
                existingDetails.reservationUuid
            )
            // A failed fetch, including one for a finished or rejected ticket, falls through to
            // the hotel lookup below. The new MessageData then carries a null ticketId.
            if (requestResult.isSuccess) {
                with(requestResult.getOrThrow()) {
                    return persistMessageData(
                        existingDetails.ticketId,
                        client.hotelId,
                        reservation.reservationZuid,
                        existingDetails.reservationUuid,
                        this.facilityId,
                        this.serviceId
                    )
                }
            }
        }
        // if no ticket exists, load them from hotel data
        val hotelResult = loadFullHotelInfo(client)
        // Returning here on failure means the result below is a success, so getOrNull()!! has a
        // value.
        if (hotelResult.isFailure) return existingDetails

        val facilityServicePair = findFacilityServicePair(client, hotelResult.getOrNull()!!)
        if (facilityServicePair.isFailure) return existingDetails

        val (facilityId, serviceId) = facilityServicePair.getOrNull()!!
        // With no known reservationUuid, an empty string is stored; prepareConversation treats an
        // empty uuid as the signal to fetch or create a reservation.
        return persistMessageData(
            null,
            client.hotelId,
            reservation.reservationZuid,
            existingDetails?.reservationUuid ?: "",
            facilityId,
            serviceId
        )
    }

    // reservation
    override suspend fun prepareConversation(
        client: AliceApiDetails,
        reservation: GuestReservation,
        existingData: MessageData
    ): Result<MessageData> {
        // A stored non-empty uuid means a reservation is already linked, so no network call is
        // made.
        if (existingData.reservationUuid.isNotEmpty()) return Result.success(existingData)
        staffLoadHotelReservationsRequest(
            client,
            reservation.pmsReference
        ).run {
            // error while loading reservations
            if (this.isFailure) {
                FirebaseCrashlytics.getInstance().recordException(this.exceptionOrNull()!!)
                return Result.failure(this.exceptionOrNull()!!)
            }
            // When several staff reservations match the PMS reference, the last one in the array
            // is used.
            if (this.getOrNull()?.isNotEmpty() == true) {
                val uuid = this.getOrNull()?.last()?.uuid ?: ""
                return Result.success(
                    persistMessageData(
                        existingData.ticketId,
                        existingData.hotelId,
                        reservation.reservationZuid,
                        uuid,
                        existingData.facilityId,
                        existingData.serviceId
                    )
                )
            }
        }
        // Reached only when the lookup succeeded but returned no reservations. A new staff
        // reservation is created from the guest's name, PMS reference and room, and a missing room
        // id is sent as an empty string.
        staffCreateHotelReservationRequest(
            server = client,
            guestFullName = reservation.guestFullName,
            pmsReference = reservation.pmsReference,
            assignedRoomId = reservation.assignedRoomId ?: ""
        ).run {
            if (this.isFailure) {
                FirebaseCrashlytics.getInstance().recordException(this.exceptionOrNull()!!)
                return Result.failure(this.exceptionOrNull()!!)
            }
            val uuid = this.getOrNull()?.uuid ?: ""
            return Result.success(
                persistMessageData(
                    existingData.ticketId,
                    existingData.hotelId,
                    reservation.reservationZuid,
                    uuid,
                    existingData.facilityId,
                    existingData.serviceId
                )
            )
        }
    }

    /**
     * guestFullName is sent as the form's lastname and assignedRoomId as the room number. Errors
     * come back as APIError failures through staffCreateHotelReservationContinuation and
     * runCatching.
     */
    suspend fun staffCreateHotelReservationRequest(
        server: AliceApiDetails,
        guestFullName: String,
        pmsReference: String,
        assignedRoomId: String
    ): Result<StaffReservation> = runCatching { suspendCancellableCoroutine { continuation ->
        ReservationForm(
            lastname = guestFullName,
            reservationNumber = pmsReference,
            roomNumber = assignedRoomId
        ).run {
            StaffCreateHotelReservation(server.hotelId, this@run)
        }.run {
            GlobalScope.launch(Dispatchers.Main) {
                staffCreateHotelReservationContinuation(
                    server, this@run,
                    continuation
                )
            }
        }
    } }


    /**
     * Like createHotelReservationTicketMessageRequest, this has no runCatching. The Result value
     * resumed by staffReservationsDispatch is cast to Result<Array<StaffReservation>> without
     * checking its element type.
     */
    suspend fun staffLoadHotelReservationsRequest(
        server: AliceApiDetails,
        reservationNumber: String
    ): Result<Array<StaffReservation>> = suspendCancellableCoroutine<Result<*>> { continuation ->
        StaffLoadHotelReservations(
            hotelId = server.hotelId,
            reservationNumber = reservationNumber
        ).run {
            GlobalScope.launch(Dispatchers.Main) {
                staffReservationsDispatch(
                    aliceApiDetails = server,
                    aliceApiRequest = this@run,
                    continuation = continuation
                )
            }
        }
    } as Result<Array<StaffReservation>>


    // local messageData requests
    override suspend fun getMessageData(reservationZuid: String) =
        databaseRepository.getMessageData(reservationZuid)

    override fun observeMessageData(reservationZuid: String): LiveData<MessageData?> =
        databaseRepository.observeMessageData(reservationZuid)

    override fun observeMessages(reservationZuid: String): LiveData<List<MessageEntity>> =
        databaseRepository.observeMessages(reservationZuid)

    /**
     * Writes a new MessageData built from the arguments and returns that same instance, so callers
     * hand back exactly what was passed to the repository.
     */
    suspend fun persistMessageData(
        ticketId: Int?,
        hotelId: Int,
        reservationZuid: String,
        reservationUuid: String,
        facilityId: Int?,
        serviceId: Int?
    ) =
        MessageData(
            reservationZuid = reservationZuid,
            reservationUuid = reservationUuid,
            ticketId = ticketId,
            facilityId = facilityId,
            hotelId = hotelId,
            serviceId = serviceId
        ).also {
            databaseRepository.insertMessageData(it)
        }


    /**
     * Calls updateMessage with reservationUuid as oldId, and with the message's own id and sent
     * flag as the new values.
     */
    override suspend fun updateMessageSent(reservationUuid: String, message: MessageEntity) {
        databaseRepository.updateMessage(
            oldId = reservationUuid,
            newId = message.id,
            sent = message.isSent
        )
    }

    /**
     * Ensures the conversation has a valid ticket. Without a ticketId it creates one; otherwise it
     * re-reads the ticket and rewrites the stored MessageData when the server's values differ. A
     * null messageData fails with a bare "Error".
     */
    override suspend fun createConversation(
        client: AliceApiDetails,
        reservation: GuestReservation,
        messageData: MessageData?
    ): Result<MessageData> {
        if (messageData == null) {
            return ChatErrors.failure("Error")
        }
        // create messageData
        if (messageData.ticketId == null) {
            // Missing facility or service ids are sent as -1 rather than blocking creation.
            val result = createTicket(
                client,
                messageData.reservationZuid,
                messageData.reservationUuid,
                messageData.facilityId ?: -1,
                messageData.serviceId ?: -1
            )
            result.getOrNull()?.let {
                databaseRepository.insertMessageData(it)
            }
            return result
        }

        // validate messageData
        val request = fetchTicket(
            client,
            messageData.ticketId,
            messageData.reservationUuid
        )
        // Covers both network errors and a finished or rejected ticket, which fetchTicket reports
        // as failures.
        request.exceptionOrNull()?.let {
            return Result.failure(it)
        }
        request.getOrThrow().run {
            // Suppose the stored values are (facility 2, service 9, ticket 40) and the server
            // ticket is (2, 11, 40). The service id differs, so a new row with service 11 is
            // persisted and returned; identical values return the input without a write.
            if (this.facilityId != messageData.facilityId ||
                this.serviceId != messageData.serviceId ||
                this.id != messageData.ticketId
            ) {
                val newMessageData = persistMessageData(
                    this.id,
                    messageData.hotelId,
                    reservation.reservationZuid,
                    messageData.reservationUuid,
                    this.facilityId,
                    this.serviceId
                )
                return Result.success(newMessageData)
            } else {
                return Result.success(messageData)
            }
        }
    }

    /**
     * Spreads the list into the repository's vararg insert; an empty list passes zero messages.
     */
    override suspend fun saveMessages(messages: List<MessageEntity>) {
        databaseRepository.insertMessages(*messages.toTypedArray())
    }

    override suspend fun saveMessage(message: MessageEntity) {
        databaseRepository.insertMessage(message)
    }

    /**
     * Counts unread messages for the whole reservation, not for a single ticket.
     */
    override suspend fun loadUnreadMessagesCount(
        client: AliceApiDetails,
        reservationUuid: String
    ): Result<UnreadMessages> =
        runCatching { suspendCancellableCoroutine { continuation ->
            LoadHotelReservationMessagesUnreadCount(
                hotelId = client.hotelId,
                hotelReservationUuid = reservationUuid,
            ).run {
                GlobalScope.launch(Dispatchers.Main) {
                    UnreadCountLoader(client, this@run, continuation).load()
                }
            }
        } }

    /**
     * Marks the messages of one ticket as read; the success value is a String.
     */
    override suspend fun markMessagesAsRead(
        client: AliceApiDetails,
        reservationUuid: String,
        ticketId: Int
    ): Result<String> = runCatching { suspendCancellableCoroutine { continuation ->
        UpdateHotelReservationTicketMessagesSetRead(client.hotelId, reservationUuid, ticketId)
            .run {
                GlobalScope.launch(Dispatchers.Main) {
                    MarkMessagesReadBlock(client, this@run, continuation).resume()
                }
            }
    } }


    /**
     * A failure Result makes resumeWith throw its exception at the caller's suspension point.
     * runCatching in createHotelReservationServiceRequest then turns it back into Result.failure.
     */
    private suspend fun createHotelReservationContinuation(
        apiDetails: AliceApiDetails,
        serviceRequest: APIRequest<*>,
        cont: CancellableContinuation<ServiceRequest>
    ) {
        // Resumes the waiting caller with the success value or the APIError failure
        cont.resumeWith(
            withContext(Dispatchers.Default) {
                // Moves the network work off the main dispatcher the job was launched on;
                // withContext returns to Main before the continuation is resumed.
                sendServiceRequest(apiDetails, serviceRequest)
            }
        )
    }

    /**
     * Opens a dedicated client with the account's username and password for this single request.
     */
    private suspend fun sendServiceRequest(apiDetails: AliceApiDetails, serviceRequest: APIRequest<*>): Result<ServiceRequest> {
        return try {
            // A failure to create the client is caught by the outer handlers like any other error.
            val client = ClientRequestFactory.createClient(apiDetails.username, apiDetails.password)
            try {
                val requestBuilder = ClientRequestFactory.createRequestBuilder(serviceRequest, apiDetails)
                val statement = HttpStatement(requestBuilder, client)
                Result.success(statement.receive<ServiceRequest>())
            } finally {
                // Closes the client after both success and failure, so no client outlives the
                // call.
                client.close()
            }

        } catch (exception: ClientRequestException) {
            // ClientRequestException carries the HTTP response, so its status code and description
            // become the APIError; for example, a 404 yields code 404 with its status text.
            Result.failure(APIError(exception.response.status.value, exception.response.status.description))
        } catch (exception: Exception) {
            // Every other exception, including a body that cannot be decoded by receive, collapses
            // to APIError.unkownError, so the original cause is not passed on.
            Result.failure(APIError.unkownError)
        }
    }

    /**
     * Follows the same pattern as createHotelReservationContinuation but decodes a
     * StaffReservation. A failure reaches staffCreateHotelReservationRequest as an exception
     * caught by runCatching.
     */
    private suspend fun staffCreateHotelReservationContinuation(
        apiDetails: AliceApiDetails,
        serviceRequest: APIRequest<*>,
        cont: CancellableContinuation<StaffReservation>
    ) {
        // Resumes the waiting caller with the success value or the APIError failure
        cont.resumeWith(
            withContext(Dispatchers.Default) {
                sendStaffReservationRequest(apiDetails, serviceRequest)
            }
        )
    }

    /**
     * Mirrors sendServiceRequest step for step, differing only in the type decoded from the
     * response body.
     */
    private suspend fun sendStaffReservationRequest(apiDetails: AliceApiDetails, serviceRequest: APIRequest<*>): Result<StaffReservation> {
        return try {
            val client = ClientRequestFactory.createClient(apiDetails.username, apiDetails.password)
            try {
                val requestBuilder = ClientRequestFactory.createRequestBuilder(serviceRequest, apiDetails)
                val statement = HttpStatement(requestBuilder, client)
                Result.success(statement.receive<StaffReservation>())
            } finally {
                client.close()
            }

        }catch (exception: ClientRequestException) {
            Result.failure(APIError(exception.response.status.value, exception.response.status.description))
        } catch (exception: Exception) {
            Result.failure(APIError.unkownError)
        }
    }
}
