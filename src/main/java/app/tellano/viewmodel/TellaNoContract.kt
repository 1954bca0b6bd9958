/*
 * Contract the My Stay tab observes and calls: live data for the stay header, content cards and
 * loading, one-shot events for the refresh card and info cards, and handlers for taps,
 * connectivity changes and refreshes of keys and offers. Screen views and events go to analytics
 * through the two track methods.
 */
package app.tellano.viewmodel

import androidx.lifecycle.LiveData
import app.infocard.InfoCardState
import app.tellano.model.NavigationEvent
import app.ui.util.SingleLiveEvent
import com.dortanex.mobile.apps.tellano.datamodel.ContentCardDataModel
import com.dortanex.mobile.apps.tellano.datamodel.TellaNoDataModel

/**
 * The My Stay tab's state (the stay header, its cards, info cards and the refresh card) and the
 * actions on it.
 */
interface TellaNoContract {
    fun getContentCards(): LiveData<List<ContentCardDataModel>>
    fun getNavigationEvents(): SingleLiveEvent<NavigationEvent>
    fun getReservationState(): LiveData<TellaNoDataModel>
    fun getLoading(): LiveData<Boolean>
    fun getInfoCards(): SingleLiveEvent<InfoCardState>
    fun trackScreenView(screenName: String)
    fun trackEvent(analyticsTag: String)
    fun refreshKeys()
    fun onMapClick()
    fun onReservationDetailsClick()
    fun onChatClick()
    fun onMissingInfoClick()
    fun onCallHotelClick()
    fun onBreakfastCardClick()
    fun onConnectivityChanged(isOnline: Boolean)
    fun refreshOffers()
}
