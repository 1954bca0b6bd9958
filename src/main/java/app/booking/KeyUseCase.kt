/*
 * Drives the key-fetch lifecycle of a reservation through the data layer, and keeps a cached
 * validity flag. Both fetch paths do the same steps: read the stored key state, claim the fetching
 * flag under fetchMutex, mark the key FETCHING_KEYS with saveKeyState, resolve the reservation by
 * number, then record the outcome with fetchingKeysFinished. reservationValid is written by the
 * init block and by both fetch paths, and getReservationValid reads it. The other overrides pass
 * straight through to the data layer.
 */
package app.booking

import androidx.lifecycle.LiveData
import app.datalayer.ReservationDataSource
import app.domain.ReservationInfoUseCase
import app.domain.RoomStateSource
import app.repository.ReservationRepository
import app.repository.reservation.ReservationSyncSource
import app.repository.siteasset.SiteAssetCleaner
import app.util.isValid
import com.dortanex.mobile.apps.repository.database.entity.ReservationKey
import com.dortanex.mobile.apps.repository.database.entity.ReservationKey.KeyState
import com.dortanex.mobile.apps.repository.database.entity.ReservationWithKey
import com.dortanex.zdk.Door
import com.dortanex.zdk.Key
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlin.coroutines.CoroutineContext

internal class KeyUseCase(
        private val reservationZuid: String,
        private val dataLayer: ReservationDataSource
) : CoroutineScope, ReservationSyncSource, ReservationRepository, SiteAssetCleaner, ReservationInfoUseCase, RoomStateSource {

    /**
     * Stays false until the init coroutine or a fetch sets it. Reads made right after construction
     * can therefore see false even for a valid reservation.
     */
    private var reservationValid: Boolean = false
    // Set while a key fetch is running, guarded by fetchMutex
    private var fetching: Boolean = false
    /**
     * Only the check-and-set of fetching runs inside this lock. The fetch work itself runs outside
     * it, so a second caller returns at once rather than waiting.
     */
    private val fetchMutex = Mutex()

    init {
        // Runs on a fresh Job plus Dispatchers.IO from coroutineContext, so construction does not
        // wait for the lookup. A blank zuid skips the data layer call.
        launch {
            if(reservationZuid.isBlank()) {
                reservationValid = false
            } else {
                val res = dataLayer.fetchReservation(reservationZuid).getOrNull()
                reservationValid = res?.let { it.isValid() } ?: false
            }
        }
    }

    override suspend fun deleteAssets(zuid: String) {
        val keyState = dataLayer.getReservationKey(zuid)?.keyState
        // A return inside withLock leaves the whole function, so a call made while another fetch
        // is running does nothing.
        fetchMutex.withLock { if (fetching) return;else fetching = true }
        // Runs before the try. If it throws, the fetching flag set just above stays true.
        saveKeyState(zuid, keyState)
        try {
            // getKeyCount is used here only as a gate. Its value is never read, and the count
            // passed on comes from the reservation's key.
            dataLayer.getKeyCount().onSuccess {
                val reservation = dataLayer.fetchReservationByNumber(zuid).getOrNull()
                reservationValid = reservation?.let { it.isValid() } ?: false

                // Build-specific hotel check; copies the first door's title into the guest reservation
                if ("lakesideInn" == "mountainLodge" && reservation?.key != null && !reservation.key.doors.isNullOrEmpty()) {
                    GlobalScope.launch(Dispatchers.IO) {
                        val door = reservation.key.doors[0]
                        val doorName = dataLayer.getDoor(door.zuid)?.title
                        val guestReservation = dataLayer.getGuestReservation(zuid) ?: return@launch
                        guestReservation.assignedRoomId = doorName
                        dataLayer.saveGuestReservation(guestReservation)
                    }
                }
                // With one key the stored state becomes KEY_ACTIVE. With no reservation it becomes
                // FETCHING_FAILED. With a reservation but a null key it becomes KEY_INVALID.
                fetchingKeysFinished(
                        zuid = zuid,
                        keysAvailable = reservation != null,
                        keyCount = if (reservation?.key != null) 1 else 0
                )
            }.onFailure {
                fetchingKeysFinished(zuid, false, 0)
            }
        } catch (e: Exception) {
            // Restores the state read before the fetch. If there was none, it stores
            // FETCHING_FAILED.
            dataLayer.saveReservationKey(zuid, keyState ?: KeyState.FETCHING_FAILED)
        }
        // Reached after both success and a caught exception, which frees later fetches.
        fetchMutex.withLock { fetching = false }
    }
    override fun getReservationValid(): Boolean {
        return reservationValid
    }


    /**
     * Unlike deleteAssets, this skips getKeyCount and always resolves the reservation by number.
     */
    override suspend fun fetchKeysInOfflineMode(reservationNumber: String) {
        val keyState = dataLayer.getReservationKey(reservationNumber)?.keyState
        // Works the same as in deleteAssets: the guard, the early return, and the state restore on
        // error at 100.
        fetchMutex.withLock { if (fetching) return;else fetching = true }
        saveKeyState(reservationNumber, keyState)
        try {
            val reservation = dataLayer.fetchReservationByNumber(reservationNumber).getOrNull()
            reservationValid = reservation?.let { it.isValid() } ?: false
            fetchingKeysFinished(
                    zuid = reservationNumber,
                    keysAvailable = reservation != null,
                    keyCount = if (reservation?.key != null) 1 else 0
            )
        } catch (e: Exception) {
            dataLayer.saveReservationKey(reservationNumber, keyState ?: KeyState.FETCHING_FAILED)
        }
        fetchMutex.withLock { fetching = false }
    }

    /**
     * Maps the fetch result to a state and writes it only when it differs from the stored one.
     */
    suspend fun fetchingKeysFinished(
            zuid: String,
            keysAvailable: Boolean,
            keyCount: Int
    ) {
        val oldKeyState = dataLayer.getReservationKey(zuid)?.keyState
        // The order of the branches matters. A positive count wins even if keysAvailable is false,
        // for example keyCount 1 with keysAvailable false gives KEY_ACTIVE.
        val keyState = when {
            keyCount > 0 -> KeyState.KEY_ACTIVE
            !keysAvailable -> KeyState.FETCHING_FAILED
            else -> KeyState.KEY_INVALID
        }
        if (oldKeyState == keyState) return
        dataLayer.saveReservationKey(zuid,keyState)
    }

    /**
     * Leaves FETCHING_KEYS and KEY_ACTIVE as they are, so an active key is never downgraded to
     * fetching.
     */
    suspend fun saveKeyState(zuid: String, oldKeyState: KeyState?) {
        if (oldKeyState == KeyState.FETCHING_KEYS || oldKeyState == KeyState.KEY_ACTIVE) {
            return
        }
        if (oldKeyState == null) {
            dataLayer.deleteReservationKey( reservationKey = ReservationKey(0,zuid,KeyState.FETCHING_KEYS))
            return
        }
        dataLayer.saveReservationKey(zuid, KeyState.FETCHING_KEYS)
    }

    // A new job is created on every access
    override val coroutineContext: CoroutineContext
        get() = Job() + Dispatchers.IO

    /**
     * The remaining overrides delegate directly to dataLayer with no caching.
     */
    override suspend fun getDoor(zuid: String): Door? = dataLayer.getDoor(zuid)

    override fun observeReservation(zuid: String): LiveData<ReservationWithKey?> {
        return dataLayer.observeReservationWithKey(zuid)
    }
    override suspend fun getKey(zuid: String): Key? {
        return dataLayer.getKey(zuid)
    }


}
