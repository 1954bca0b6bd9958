/*
 * Contract for the main content view. It provides retained LiveData for the content cards, the
 * screen data and the empty flag, and one-shot events for result and guest data. It also has calls
 * for chat, calling, links, the map, going back and refresh control.
 */
package app.tellano.viewmodel

import androidx.lifecycle.LiveData
import app.infocard.GuestDataState
import app.infocard.InfoCardState
import app.ui.util.SingleLiveEvent
import com.dortanex.mobile.apps.tellano.datamodel.ContentCardDataModel
import com.dortanex.mobile.apps.tellano.datamodel.TellaNoDataModel

interface TellaNoContentView {

    val contentCards: LiveData<List<ContentCardDataModel>>
    val tellaNoData: LiveData<TellaNoDataModel>
    val showEmpty: LiveData<Boolean>
    val resultState: SingleLiveEvent<InfoCardState>

    val guestData: SingleLiveEvent<GuestDataState>

    fun openChat()
    fun callHotel()
    fun openLink(link: String)
    fun collapseCards()
    fun trackEvent(event: String)

    fun stopRefresh()
    fun reloadContent()

    fun openMap()
    fun onBack()

    fun setRefreshing(refreshing: Boolean)
}
