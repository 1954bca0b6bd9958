/*
 * The calls a page makes on the screen that hosts it. Through them, pages switch tabs, set the
 * toolbar's colours and title, show or hide loading, and open other screens and flows. The
 * interface keeps no state and needs no order of calls. Each method is a single request that the
 * implementing host carries out.
 */
package pager

import android.view.View
import com.dortanex.mobile.apps.maps.datamodel.MapDataModel
import com.dortanex.mobile.apps.tellano.datamodel.ContentCardDataModel

/**
 * The My Stay screen as its pages see it: the toolbar, the tabs and the screens and actions the
 * pages open.
 */
interface CustomTabsHost {
    fun onCardClick(model: ContentCardDataModel, view: View?)
    fun hideLoading()
    fun setTopBar(topBgColor: String, itemColor: String, title: String?, showBackNavigation: Boolean)
    fun postAction(action: () -> Unit)
    fun resetToTellaNoTab()
    fun showAboutHotelPage()
    fun observeMapOpen()
    fun refreshData()
    fun showHotelChooser()
    fun onShowCheckOut(view: View?)
    fun openChat()
    fun observePhoneDial()
    fun selectTellaNoTab()
    fun selectRoomKeyTab()
    fun openQuariDex()
    fun openMap(mapDataModel: MapDataModel)
    fun hideProgressBar()
    fun startCheckIn()
    fun openReservationDetails()
    fun showRoomKeyTutorial()
    fun openFindReservation()
}
