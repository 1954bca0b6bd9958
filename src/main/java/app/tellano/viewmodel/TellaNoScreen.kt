/*
 * State and commands of the main screen. Map, alerts, image, messages, counts, offer and key
 * visibility, and the loading and busy flags are retained LiveData. Unread messages and the
 * pending dialog arrive as one-shot events. The reservation and details properties are read
 * directly rather than observed.
 */
package app.tellano.viewmodel

import android.net.Uri
import androidx.lifecycle.LiveData
import app.datamodel.ActionIconDataModel
import app.datamodel.CountDataModel
import app.datamodel.TellaNoCoordinatorDataModel
import app.infocard.InfoCardState
import app.infocard.LoadingCardModel
import app.ui.util.SingleLiveEvent
import com.dortanex.mobile.apps.maps.datamodel.MapDataModel
import com.dortanex.zdk.Reservation
import rs.rbt.aliceapi.models.guest.messaging.UnreadMessages

interface TellaNoScreen {

    val mapData: LiveData<MapDataModel>
    val alerts: LiveData<InfoCardState>
    val unreadMessages: SingleLiveEvent<UnreadMessages>
    val imageUri: LiveData<Uri>

    val messagesState: LiveData<TellaNoCoordinatorDataModel>
    val counts: LiveData<CountDataModel>
    val reservation: ActionIconDataModel
    val details: List<Pair<String, String>>

    val showOffers: LiveData<Boolean>
    val showKeys: LiveData<Boolean>
    val loadingCard: LiveData<LoadingCardModel>
    /**
     * Nullable, so callers must cope with an implementation that exposes no dialog event.
     */
    val pendingDialog: SingleLiveEvent<Boolean>?
    val finishEvents: LiveData<Void?>
    val busy: LiveData<Boolean>
    val loading: LiveData<Boolean>
    fun onAction(action: () -> Unit)
    fun markMessagesRead()
    fun setLoading(loading: Boolean)
    fun reloadAlerts()
    /**
     * Returns Int?, so callers must handle a null count.
     */
    fun badgeCount(): Int?
    fun refresh()
    fun clear()
    fun isInRange(lower: Int, upper: Int): Boolean
    fun refreshKeys()
    fun retry()
    fun stopPolling()
    fun scrollTo(pos: Int)
    /**
     * May return null, and callers must check before use.
     */
    fun getCurrentReservation(): Reservation?
}
