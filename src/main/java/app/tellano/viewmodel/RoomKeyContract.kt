/*
 * Values a room key view observes, most of them one-shot SingleLiveEvents, and the calls it makes.
 * Unlocking is controlled through stop, pause, resume and resumeUnlockIfReady, and the caller
 * passes both the readiness and the resumed flags.
 */
package app.tellano.viewmodel

import androidx.lifecycle.LiveData
import app.datamodel.RoomKeyDataModel
import app.infocard.InfoCardState
import app.ui.util.SingleLiveEvent
import com.dortanex.mobile.apps.domain.datamodel.SiteAsset

/**
 * The Room Key tab: the key card state and its events, unlocking, sharing the key and the key
 * tutorial.
 */
interface RoomKeyContract {
    /**
     * A plain String read directly, not an observable value.
     */
    val activeReservationZuid: String
    val reservationState: LiveData<RoomKeyDataModel>
    val unlockResult: SingleLiveEvent<Boolean>
    val headerAsset: SingleLiveEvent<SiteAsset>
    /**
     * Retained state, unlike the one-shot events around it.
     */
    val shareInProgress: LiveData<Boolean>
    val infoCardEvent: SingleLiveEvent<InfoCardState>
    val deeplinkEvent: SingleLiveEvent<String>

    fun isManualUnlockRequired(): Boolean
    fun logRoomKeyAction(action: String, unlockAttempt: Boolean)
    fun shareReservation()
    fun stopUnlocking(autoUnlockRequired: Boolean)
    fun pauseUnlocking()
    fun resumeUnlocking()
    fun loadMobileKeyHeader()
    fun resumeUnlockIfReady(isUnlockReady: Boolean, isResumed: Boolean)
    fun showKeyTutorial(hideUnlock: () -> Unit)
}
