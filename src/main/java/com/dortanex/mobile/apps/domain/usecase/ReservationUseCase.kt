/*
 * Connects the app's booking, reservation, room and guest repository interfaces to the Dortanex
 * SDK and to local data sources. Most reads hand off directly to one data-layer service. The flows
 * that change a stay (check-in, check-out and sharing) wrap the SDK's callback listeners in
 * suspendCancellableCoroutine so callers can await them. The resulting guest state is then written
 * to the local store. A check-in failure travels inside a Result as a DortanexError, while a
 * sharing failure is thrown and shareKey turns it back into a Result.
 */
package com.dortanex.mobile.apps.domain.usecase

import app.booking.CheckOutCallback
import app.util.hasBlockingReservation
import androidx.lifecycle.LiveData
import app.checkin.model.CheckInModel
import app.checkin.model.FindReservationModel
import app.datalayer.AnswerRepository
import app.datalayer.GuestAmenityService
import app.datalayer.GuestReservationLiveSource
import app.datalayer.GuestUpdateWriter
import app.datalayer.KeyReservationStore
import app.datalayer.KeyValidationService
import app.datalayer.LiveReservationRepository
import app.datalayer.ReservationFetcher
import app.datalayer.DortanexReservationService
import app.mapper.ReservationMapper
import app.repository.booking.BookingRepository
import app.repository.booking.GuestSource
import app.repository.booking.StayStateSource
import app.repository.local.LocalRepository
import app.repository.payment.PaymentMethodRepository
import app.repository.reservation.HotelDataSource
import app.repository.reservation.ReservationRepository
import app.repository.room.RoomRepository
import app.repository.siteasset.ConfirmationSource
import app.reservation.ReservationChecks
import app.ui.util.PreferencesStore
import com.dortanex.mobile.apps.error.DortanexError
import com.dortanex.mobile.apps.repository.database.entity.Answer
import com.dortanex.mobile.apps.repository.database.entity.GuestReservation
import com.dortanex.mobile.apps.repository.database.entity.HotelAmenity
import com.dortanex.mobile.apps.repository.database.entity.ReservationKey
import com.dortanex.mobile.apps.repository.database.entity.ReservationWithKey
import com.dortanex.zdk.ErrorType
import com.dortanex.zdk.Reservation
import com.dortanex.zdk.Reservation.OnCheckInListener
import com.dortanex.zdk.Reservation.OnReservationShareListener
import com.dortanex.zdk.DortanexManager
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.suspendCancellableCoroutine
import java.util.UUID
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

/**
 * Implements ten repository interfaces at once, so one instance can be passed wherever any of them
 * is required. manualCheckinEnabled and registrationWindow are read only by setCheckedIn, where
 * they decide which pre-arrival state is stored.
 */
internal class ReservationUseCase(
    val dataLayer: DortanexReservationService,
    val checkInDataLayer: GuestUpdateWriter,
    val checkOutDataLayer: KeyReservationStore,
    val tellaNoDataLayer: LiveReservationRepository,
    val getReservationDataLayer: ReservationFetcher,
    val reservationDetailsDataLayer: GuestReservationLiveSource,
    val fendeDorDataLayer: KeyValidationService,
    val sharedPrefsManager: PreferencesStore,
    val guestReservationDataLayer: GuestAmenityService,
    val registrationDataLayer: AnswerRepository,
    val mapper: ReservationMapper,
    val manualCheckinEnabled: Boolean,
    val registrationWindow: Int
) : LocalRepository,
    PaymentMethodRepository,
    ReservationRepository,
    GuestSource,
    StayStateSource,
    app.data.repository.ReservationUseCase,
    ConfirmationSource,
    RoomRepository,
    HotelDataSource,
    BookingRepository {

    override suspend fun requestSMS(phoneNumber: String): Result<Boolean> =
        dataLayer.isCheckinAvailable(phoneNumber)

    override suspend fun fetchReservationFindConfiguration(
        siteZuid: String,
        assetZuid: String
    ): Result<FindReservationModel> =
        dataLayer.loadSiteDetails(siteZuid, assetZuid)

    /**
     * A failed fetch and a null reservation both give false, and the try also turns any exception
     * thrown while reading isSoftCheckin into false.
     */
    override suspend fun hasGuestReservation(reservationId: String): Boolean =
        getReservationDataLayer.fetchReservation(reservationId).getOrNull().let {
            try {
                it?.isSoftCheckin ?: false
            } catch (exception: Exception) {
                false
            }
        }

    /**
     * Runs the SDK check-in, then re-reads the reservation by id so the stored state reflects the
     * server after the attempt. If that re-read fails, the passed reservation is used instead. The
     * check-in Result is returned unchanged on every path, so a caller can see a failure even when
     * the local record was saved as checked in.
     */
    override suspend fun validateReservation(
        reservation: Reservation
    ): Result<DortanexError?> {
        val doCheckInResult = doCheckIn(reservation)
        val reservationId = reservation.zuid
        val checkInFailure = doCheckInResult.exceptionOrNull()
        if (checkInFailure != null) {
            // doCheckIn only ever fails with a DortanexError built in CheckInCallback, so this cast
            // holds for every failure it returns.
            val doCheckInError = checkInFailure as DortanexError
            val updatedReservation = getReservationDataLayer.fetchReservationById(reservationId).getOrNull() ?: reservation
            // For any error code other than "206", a refreshed reservation that is both
            // soft-checked-in and INHOUSE is stored as SOFT_CHECKED_IN, and anything else as
            // CHECK_IN_FAILURE. Example: code "401", isSoftCheckin true and state INHOUSE give
            // SOFT_CHECKED_IN.
            if (doCheckInError.code != "206") {
                if (updatedReservation.isSoftCheckin && updatedReservation.reservationState == Reservation.ReservationState.INHOUSE) {
                    checkInDataLayer.updateGuest(
                        reservationId = reservationId,
                        reservationState = GuestReservation.ReservationState.SOFT_CHECKED_IN
                    )
                } else {
                    checkInDataLayer.updateGuest(
                        reservationId = reservationId,
                        reservationState = GuestReservation.ReservationState.CHECK_IN_FAILURE
                    )
                }
            } else if (updatedReservation.reservationState != Reservation.ReservationState.INHOUSE) {
                // With code "206" the outcome depends only on the refreshed state. A reservation
                // that is not INHOUSE is stored as a failure here, while an INHOUSE one goes to
                // the full save below.
                checkInDataLayer.updateGuest(
                    reservationId = reservationId,
                    reservationState = GuestReservation.ReservationState.CHECK_IN_FAILURE
                )
            } else {
                // Code "206" with an INHOUSE reservation is saved exactly like a successful
                // check-in, with mapped reservation and room title, yet the failed Result is still
                // returned to the caller.
                val room = getDoorTitle(updatedReservation)
                val guestReservation = mapper.toGuestReservation(
                    updatedReservation,
                    GuestReservation.ReservationState.CHECKED_IN,
                    room
                )
                tellaNoDataLayer.saveGuestReservation(guestReservation)
            }
            return doCheckInResult
        }
        // Success path: the refreshed reservation is mapped as CHECKED_IN together with its room
        // title and saved in full through the live repository.
        val updatedReservation = getReservationDataLayer.fetchReservationById(reservationId).getOrNull() ?: reservation
        val room = getDoorTitle(updatedReservation)
        val guestReservation = mapper.toGuestReservation(
            updatedReservation,
            GuestReservation.ReservationState.CHECKED_IN,
            room
        )
        tellaNoDataLayer.saveGuestReservation(guestReservation)
        return doCheckInResult
    }

    override fun getReservationWithKey(reservationZuid: String): LiveData<ReservationWithKey?> =
        tellaNoDataLayer.observeGuestReservationWithKey(reservationZuid)

    /**
     * Three steps are chained on Result: look up the reservation by number, await the SDK
     * check-out through CheckOutCallback, then mark the guest CHECKED_OUT and the key KEY_INVALID
     * locally. mapCatching turns anything thrown in a step into a failure, and a failed earlier
     * step skips every later one.
     */
    override suspend fun checkOut(reservationId: String): Result<Boolean> =
        getReservationByNumber(reservationId).mapCatching { result ->
            suspendCancellableCoroutine<Boolean> { cont ->
                result.checkOut(null, CheckOutCallback(cont))
            }
        }.mapCatching {
            // The guest state is written before the key is invalidated. If the key write throws,
            // onFailure below replaces CHECKED_OUT with CHECK_OUT_FAILURE.
            checkOutDataLayer.updateGuest(
                reservationZuid = reservationId,
                reservationState = GuestReservation.ReservationState.CHECKED_OUT
            )
            checkOutDataLayer.saveReservationKey(
                reservationZuid = reservationId,
                keyState = ReservationKey.KeyState.KEY_INVALID
            )
            true
        }.onFailure {
            // Runs for a failure from any step, including the first lookup, so a reservation that
            // cannot be found is still marked CHECK_OUT_FAILURE under reservationId.
            checkOutDataLayer.updateGuest(
                reservationZuid = reservationId,
                reservationState = GuestReservation.ReservationState.CHECK_OUT_FAILURE
            )
        }

    /**
     * The failure is passed on unchanged; the cast throws if it is not a DortanexError.
     */
    override suspend fun getReservationByNumber(reservationId: String): Result<Reservation> =
        tellaNoDataLayer.fetchReservationByNumber(reservationId).onFailure {
            // failures are expected to be DortanexError
            it as DortanexError
        }

    override suspend fun getReservationById(reservationId: String): Result<Reservation> =
        getReservationDataLayer.fetchReservation(reservationId)

    override suspend fun getGuestReservation(zuid: String) = tellaNoDataLayer.getGuestReservation(zuid)

    override suspend fun fetchHotelData(siteZuid: String, assetZuid: String): Result<CheckInModel> =
        dataLayer.loadAssetDetails(siteZuid, assetZuid)

    override suspend fun shareKey(reservationId: String): Result<String> {
        // A failed lookup is returned as it is, so sharing is never attempted without a
        // reservation.
        val reservation = getReservationByNumber(reservationId).getOrElse { return Result.failure(it) }
        // Any exception from sharing, including a DortanexError from ShareCallback, becomes a failed
        // Result.
        return runCatching { shareReservation(reservation) }
    }

    override suspend fun getGuestDetails(reservationId: String): Map<String, String> =
        registrationDataLayer.getAnswers(reservationId)

    override fun observeGuestReservation(reservationZuid: String): LiveData<GuestReservation?> =
        reservationDetailsDataLayer.observeGuestReservation(reservationZuid)

    /**
     * The registration flag is saved to preferences before the lookup result is checked. It is
     * therefore stored even when the reservation cannot be fetched and the method returns without
     * writing any guest record.
     */
    override suspend fun setCheckedIn(reservationId: String, isRegistered: Boolean) {
        val reservationResult = getReservationByNumber(reservationId)
        sharedPrefsManager.setRegistrationFinished(isRegistered)
        val reservation = reservationResult.getOrNull() ?: return
        val room = getDoorTitle(reservation)
        // This PRE_CHECKIN mapping is used only as input to ReservationChecks.isCheckInOpen; the
        // stored record is mapped again below with the chosen state.
        val guestReservation = mapper.toGuestReservation(
            reservation,
            GuestReservation.ReservationState.PRE_CHECKIN,
            room
        )
        val isInRegistrationWindow = reservation.hasBlockingReservation(registrationWindow)
        var state = GuestReservation.ReservationState.PRE_CHECKIN
        // Manual check-in takes priority: when it is enabled, any registered guest becomes
        // MANUAL_CHECKIN_PENDING, whatever the check-in and hasBlockingReservation checks say.
        if (manualCheckinEnabled && isRegistered) {
            state = GuestReservation.ReservationState.MANUAL_CHECKIN_PENDING
        } else if (!isRegistered && ReservationChecks.isCheckInOpen(guestReservation) && !isInRegistrationWindow) {
            // Reached for an unregistered guest when check-in is open and
            // hasBlockingReservation(registrationWindow) is false.
            state = GuestReservation.ReservationState.NOT_REGISTERED_CHECKIN_OPEN
        } else if (isRegistered) {
            // For a registered guest with manual check-in off: open check-in with
            // hasBlockingReservation true gives NEW_RESERVATION_BLOCKED, open with false gives
            // CHECK_IN_READY, and closed check-in leaves PRE_CHECKIN.
            if (isRegistered && ReservationChecks.isCheckInOpen(guestReservation) && isInRegistrationWindow) {
                state = GuestReservation.ReservationState.NEW_RESERVATION_BLOCKED
            } else if (ReservationChecks.isCheckInOpen(guestReservation)) {
                state = GuestReservation.ReservationState.CHECK_IN_READY
            } else if (!isRegistered) {
                state = GuestReservation.ReservationState.NOT_REGISTERED
            }
        } else {
            // Unregistered guest for whom check-in is closed or hasBlockingReservation is true.
            state = GuestReservation.ReservationState.NOT_REGISTERED
        }
        val updatedGuestReservation = mapper.toGuestReservation(
            reservation,
            state,
            room
        )
        // Amenities are written together with the guest record in a single call to the live
        // repository.
        val amenities = mapper.toHotelAmenities(reservation)
        tellaNoDataLayer.saveReservationAmenities(
            updatedGuestReservation,
            amenities
        )
    }

    override suspend fun findReservations(parameters: DortanexManager.FindParameters): Result<List<Reservation>> {
        return dataLayer.findReservations(parameters)
    }

    override suspend fun setReservationStatus(reservationId: String, reservationState: GuestReservation.ReservationState) {
        checkInDataLayer.updateGuest(
            reservationId = reservationId,
            reservationState = reservationState
        )
    }

    /**
     * Same pattern as hasGuestReservation: a failed fetch, a null reservation or an exception
     * while reading the flag all give false.
     */
    override suspend fun breakfastIncluded(zuid: String): Boolean =
        getReservationDataLayer.fetchReservation(zuid).getOrNull().let {
            try {
                it?.isBreakfastIncluded ?: false
            } catch (exception: Exception) {
                false
            }
        }

    override suspend fun checkConfirmation(phoneNumber: String): Result<Boolean> =
        dataLayer.isCheckoutAvailable(phoneNumber)

    override suspend fun saveGuestReservation(
        guestReservation: GuestReservation,
        amenities: List<HotelAmenity>
    ) {
        tellaNoDataLayer.saveReservationAmenities(guestReservation, amenities)
    }

    /**
     * Checks the share key as an access code for this reservation, and the key validation
     * service's Result is returned directly.
     */
    override suspend fun fetchSharedReservation(reservationId: String, shareKey: String): Result<Boolean> =
        fendeDorDataLayer.validateAccessCode(
            reservationZuid = reservationId,
            accessCode = shareKey
        )

    /**
     * Stores the guest record and amenities first. Three preference entries then mark this
     * reservation and site as active and record whether the reservation came from a shared key.
     * Each put is committed separately.
     */
    override suspend fun persistReservation(
        guestReservation: GuestReservation,
        amenities: List<HotelAmenity>,
        isSharedReservation: Boolean,
        siteZuid: String
    ) {
        tellaNoDataLayer.saveReservationAmenities(guestReservation, amenities)
        val reservationZuid = guestReservation.reservationZuid
        sharedPrefsManager.editor.putString("activeReservationKey", reservationZuid).commit()
        sharedPrefsManager.editor.putString("activeSiteZuid", siteZuid).commit()
        sharedPrefsManager.editor.putBoolean("reservationSharedKey", isSharedReservation).commit()
    }

    override suspend fun getReservationSettings(reservationId: String): HashMap<String, String> =
        registrationDataLayer.getAnswerMap(reservationId)

    override suspend fun saveAnswers(answers: Array<Answer>) {
        registrationDataLayer.saveAnswers(answers)
    }

    /**
     * Calls fetchReservationById, the same refresh call validateReservation uses after a check-in,
     * whereas getReservationById calls fetchReservation.
     */
    override suspend fun getUpdatedReservation(reservationId: String) =
        getReservationDataLayer.fetchReservationById(reservationId)

    /**
     * Suspends until the SDK calls back. CheckInCallback resumes normally for both outcomes, so
     * this never throws for a failed check-in and returns a failed Result instead.
     */
    suspend fun doCheckIn(reservation: Reservation): Result<DortanexError?> = suspendCancellableCoroutine { cont ->
        reservation.checkIn(null, CheckInCallback(cont))
    }

    /**
     * One branch of the string comparison takes the first door on the reservation's key,
     * preferring the locally stored door's title over the door's own title. That branch gives null
     * when there is no key or no doors. The other branch returns the reservation's assignedRoomId.
     */
    suspend fun getDoorTitle(reservation: Reservation): String? {
        // Door titles are only looked up for one specific hotel build
        return if ("seasideInn" == "alpineLodge") {
            val key = reservation.key ?: return null
            key.doors?.get(0)?.let { door ->
                tellaNoDataLayer.getDoor(door.zuid)?.title ?: door.title
            }
        } else {
            reservation.assignedRoomId
        }
    }

    suspend fun shareReservation(reservation: Reservation): String {
        // A fresh random UUID is generated on each call, passed to the SDK as the share key and
        // returned on success.
        val shareKey = UUID.randomUUID().toString()
        return suspendCancellableCoroutine { cont ->
            reservation.share(shareKey, ShareCallback(cont, shareKey))
        }
    }

    /**
     * Both outcomes resume normally; a failure is carried inside the Result as a DortanexError with
     * the error code.
     */
    class CheckInCallback(
        private val continuation: CancellableContinuation<Result<DortanexError?>>
    ) : OnCheckInListener {
        override fun onCheckIn() {
            continuation.resume(Result.success(null))
        }

        /**
         * The ErrorType code becomes the DortanexError code that validateReservation compares
         * against "206".
         */
        override fun onCheckInFailed(errorType: ErrorType) {
            continuation.resume(Result.failure(DortanexError(errorType.code)))
        }
    }

    /**
     * Unlike CheckInCallback, a failure resumes with an exception, which shareKey's runCatching
     * turns back into a failed Result.
     */
    class ShareCallback(
        private val continuation: CancellableContinuation<String>,
        private val key: String
    ) : OnReservationShareListener {
        override fun onReservationShared() {
            continuation.resume(key)
        }

        override fun onReservationSharedFailed(errorType: ErrorType) {
            continuation.resumeWithException(DortanexError(errorType.code))
        }
    }
}
