/*
 * Coordinator contract for My Stay: screens observe its live data and one-shot events (info cards,
 * loaders, unread messages, QR scan, check-out), call its lifecycle hooks onStart and onResume,
 * and forward toolbar, navigation and card taps. The refresh and onStart take an optional
 * onRefreshed callback.
 */
package app.tellano.viewmodel

import android.net.Uri
import androidx.lifecycle.LiveData
import app.datamodel.ActionIconDataModel
import app.datamodel.CountDataModel
import app.infocard.InfoCardState
import app.infocard.LoadingCardModel
import app.ui.util.SingleLiveEvent
import com.dortanex.mobile.apps.maps.datamodel.MapDataModel
import com.dortanex.zdk.Reservation
import rs.rbt.aliceapi.models.guest.messaging.UnreadMessages

/**
 * What the My Stay screen asks of its coordinator: the stay's refresh, its events and the
 * actions of the toolbar, the bottom bar and the info cards.
 */
interface BookingContract {
    fun doRefreshReservation(onRefreshed: (() -> Unit)?)
    fun getTutorialVisibility(): LiveData<Boolean>
    fun getHeaderIcons(): ActionIconDataModel
    fun onResume()
    fun getInfoCardEvent(): LiveData<ActionIconDataModel>
    fun getUnreadMessages(): SingleLiveEvent<UnreadMessages>
    fun showCheckOutInfoCard()
    fun getInfoCardState(): LiveData<InfoCardState>
    fun getLoadingEvent(): LiveData<Boolean>
    fun getNotRegisteredEvent(): LiveData<Boolean>
    fun getCheckOutEvent(): LiveData<Void?>
    fun getLoaderEvent(): LiveData<LoadingCardModel>
    fun getContacts(): List<Pair<String, String>>
    fun showKeyTutorial()
    fun getTouchEvents(): LiveData<CountDataModel>
    fun onTutorialDismissed()
    fun onFetchKeysClick()
    fun cancelUnreadChat()
    /**
     * Returns a Boolean, in the manner of menu selection callbacks, telling whether the item was
     * handled.
     */
    fun onNavItemSelected(itemId: Int, groupId: Int): Boolean
    fun getReloadEvent(): LiveData<Boolean>
    fun getQrScanEvent(): SingleLiveEvent<Boolean>
    /**
     * Phone and location clicks answer with live data of the Uri or the map model to open, not by
     * navigating themselves.
     */
    fun onPhoneClick(): LiveData<Uri>
    fun getReservation(): Reservation?
    fun getUnreadCount(): Int?
    fun onStart(onRefreshed: (() -> Unit)?)
    fun setUnreadCount(count: Int)
    fun setRefreshing(value: Boolean)
    fun onCheckInClick()
    fun onLocationClick(): LiveData<MapDataModel>
}
