/*
 * Loads the hotel site and one reservation's details, builds the header model, the breakfast info
 * card, the stay cards and a shared refresh card, then publishes them through the view model. run
 * changes the view model directly. Off the main thread it writes cardModel.expanded,
 * breakfastCard, previousCards and refreshCard. Inside withContext(Dispatchers.Main) it sets
 * reservationLiveData, loading, navigationEvents and contentCards. The ReservationWithKey passed
 * in must hold a non-null reservation, or run throws.
 */
package app.tellano.viewmodel

import com.google.firebase.ktx.Firebase
import com.google.firebase.remoteconfig.ktx.remoteConfig
import com.dortanex.mobile.apps.R
import com.dortanex.mobile.apps.domain.datamodel.SiteAsset
import com.dortanex.mobile.apps.tellano.datamodel.TellaNoDataModel
import com.dortanex.mobile.apps.repository.database.entity.GuestReservation
import com.dortanex.mobile.apps.repository.database.entity.ReservationWithKey
import com.dortanex.mobile.apps.widget.infocard.model.InfoCardDataModel
import com.dortanex.mobile.apps.widget.infocard.model.RefreshCardDataModel
import app.analytics.UiMessages
import app.ui.util.DateUtils
import app.util.formatInTimeZone
import app.tellano.model.NavigationEvent
import com.dortanex.mobile.apps.error.DortanexError
import com.dortanex.mobile.apps.tellano.datamodel.ContentCardDataModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.util.Locale

internal class TellaNoRefreshCoroutine (private val viewModel: TellaNoViewModel, private val reservation : ReservationWithKey){

    suspend fun run(scope: CoroutineScope) {
        // A stored site is used at once while a fresh fetch runs in the caller's scope; with no
        // stored site, run waits for the fetch and uses its result, which may still be null.
        var site = viewModel.hotelSiteUseCase.getStoredHotelSite()
        if (site != null) {
            scope.launch {
                viewModel.hotelSiteUseCase.fetchHotelSite()
            }
        } else {
            site = viewModel.hotelSiteUseCase.fetchHotelSite()
        }
        val data = viewModel.cardModel
        // The shared card model's expanded flag follows whether breakfast is included for the view
        // model's reservationZuid, not for the reservation passed to this class.
        data.expanded = viewModel.reservationUseCase.breakfastIncluded(viewModel.reservationZuid)
        val reservationLoaded: Boolean = viewModel.reservationUseCase.hasGuestReservation(viewModel.reservationZuid)
        val keyCardApiDetails = viewModel.keyCardUseCase?.getKey(viewModel.reservationZuid)
        // A null reservation throws NullPointerException here, before any view model state beyond
        // cardModel.expanded is touched.
        val reservationDetails = reservation.reservation!!

        // Every state except the two NOT_REGISTERED variants counts as registered.
        val isRegistered: Boolean = reservationDetails.state !=  GuestReservation.ReservationState.NOT_REGISTERED &&
                reservationDetails.state !=  GuestReservation.ReservationState.NOT_REGISTERED_CHECKIN_OPEN

        // Locale.ROOT keeps the upper-casing independent of the device language; a checked-out
        // stay shows no site name at all.
        val siteName: String? = if(reservationDetails.state == GuestReservation.ReservationState.CHECKED_OUT ) null else reservationDetails.siteName.uppercase(Locale.ROOT);

        // For example, a stay that is not checked out gets the two times formatted in the site's
        // zone and joined as "<check-in> ••• <check-out>"; a checked-out stay shows the
        // remote-config "checked_out" text instead.
        val reservationStayPeriod : String = if(reservationDetails.state == GuestReservation.ReservationState.CHECKED_OUT ){
            Firebase.remoteConfig.getString("checked_out")
        }else{
            reservationDetails.checkInTime.formatInTimeZone(timeZoneId = reservationDetails.siteZoneId) + " ••• " + reservationDetails.checkOutTime.formatInTimeZone(timeZoneId = reservationDetails.siteZoneId)
        }

        val reservationStayDuration  = DateUtils.daysBetween(reservationDetails.checkInTime, reservationDetails.checkOutTime)

        // Both branches build the same text, with name, room, stay period, breakfast hours and
        // site name. The only difference is the guest line: with children, the adults and children
        // counts share one line separated by a space, and without children, the adults count ends
        // its line.
        val infoText = if(reservationDetails.numberOfChildren > 0) {
            StringBuilder().append(Firebase.remoteConfig.getString("details_name")).append(": ").append(reservationDetails.guestFullName).append("\n").append(Firebase.remoteConfig.getString("details_adults"))
                .append(": ").append(reservationDetails.numberOfAdults).append(" ")
                .append(Firebase.remoteConfig.getString("details_children")).append(": ").append(reservationDetails.numberOfChildren).append("\n")
                .append(Firebase.remoteConfig.getString("details_room_number")).append(": ").append(reservationDetails.assignedRoomId).append("\n").append(Firebase.remoteConfig.getString("details_stay_period")).append(": ")
                .append(reservationDetails.checkInTime.formatInTimeZone()).append(" ••• ").append(reservationDetails.checkOutTime.formatInTimeZone()).append("\n\n")
                .append(Firebase.remoteConfig.getString("breakfast_open")).append(":\n").append(Firebase.remoteConfig.getString("breakfast_openhours_weekdays")).append("\n")
                .append(Firebase.remoteConfig.getString("breakfast_openhours_weekends")).append("\n\n").append(reservationDetails.siteName)
                .toString()
        } else {
            StringBuilder().append(Firebase.remoteConfig.getString("details_name")).append(": ").append(reservationDetails.guestFullName).append("\n").append(Firebase.remoteConfig.getString("details_adults"))
                .append(": ").append(reservationDetails.numberOfAdults).append("\n")
                .append(Firebase.remoteConfig.getString("details_room_number")).append(": ").append(reservationDetails.assignedRoomId).append("\n").append(Firebase.remoteConfig.getString("details_stay_period")).append(": ")
                .append(reservationDetails.checkInTime.formatInTimeZone()).append(" ••• ").append(reservationDetails.checkOutTime.formatInTimeZone()).append("\n\n")
                .append(Firebase.remoteConfig.getString("breakfast_open")).append(":\n").append(Firebase.remoteConfig.getString("breakfast_openhours_weekdays")).append("\n")
                .append(Firebase.remoteConfig.getString("breakfast_openhours_weekends")).append("\n\n").append(reservationDetails.siteName)
                .toString()
        }

        // The header asset is looked up by the name "BREAKFAST_HEADER". If no asset has that name,
        // both its url and its timestamp become null.
        val breakFastinfoCardDataModel = InfoCardDataModel(
            UiMessages.INFO_BREAKFAST_TICKET,
            SiteAsset(viewModel.siteAppAssets.find { it.name == "BREAKFAST_HEADER" }?.url, viewModel.siteAppAssets.find { it.name == "BREAKFAST_HEADER" }?.timeStamp?.toString()),
            R.drawable.header_breakfast,
            Firebase.remoteConfig.getString("breakfast_ticket_title"),
            infoText,
            Firebase.remoteConfig.getString("ok_action"),null,true
        )
        viewModel.breakfastCard = breakFastinfoCardDataModel
        // Room and bed are only exposed while the guest is CHECKED_IN or CHECK_OUT_READY; every
        // other state gives null for both.
        val activeReservationId = if (reservationDetails.state == GuestReservation.ReservationState.CHECKED_IN || reservationDetails.state == GuestReservation.ReservationState.CHECK_OUT_READY) reservationDetails.assignedRoomId else null
        val activeReservationBed = if (reservationDetails.state == GuestReservation.ReservationState.CHECKED_IN || reservationDetails.state == GuestReservation.ReservationState.CHECK_OUT_READY) reservationDetails.assignedBedId else null
        // The safe call above already yields null when there is no keyCardUseCase, so digitalKey
        // is true only when a key was returned.
        val digitalKey = keyCardApiDetails != null && viewModel.keyCardUseCase != null
        // The ninth argument is true for both CHECKED_OUT and CHECK_OUT_EXPIRED. The second
        // argument keeps the site name in its original case, unlike siteName.
        val model = TellaNoDataModel(
            siteName,
            reservation.reservation?.siteName?:"",
            SiteAsset(reservationDetails.siteImage,null),
            reservationStayPeriod,
            reservationStayDuration,
            site?.siteLocation,
            isRegistered,
            site,
            reservationDetails.state == GuestReservation.ReservationState.CHECKED_OUT || reservationDetails.state == GuestReservation.ReservationState.CHECK_OUT_EXPIRED,
            digitalKey,
            activeReservationId,
            activeReservationBed,
            reservationLoaded
        )

        // The stay cards are built before the main-thread block, which merges them with the
        // offer cards.
        viewModel.previousCards = viewModel.buildStayCards(reservation,model.loaded)

        // The refresh card is built only once and reused on later runs. Its title joins the error
        // asset's titleResId with the site name, or with an empty string when no site is known.
        if(viewModel.refreshCard == null){
            val card = viewModel.cardUseCase.toErrorAssets(DortanexError("ZE_PMS_CHECKIN_UNKNOWN"), viewModel.siteAppAssets)
            val refreshCard = RefreshCardDataModel(
                card.analyticsTag,
                card.siteAsset,
                card.imageResId,
                card.titleResId + " " + (site?.name?:""),
                card.contentText,
                card.negativeButtonTitle)
            viewModel.refreshCard = refreshCard
        }


        // LiveData values set through .value must be set on the main thread, so all publishing
        // happens inside this block.
        withContext(Dispatchers.Main) {

            viewModel.reservationLiveData.value = model
            viewModel.loading.value = false
            val state = reservation.reservation?.state!!

            // The initialized flag toggles between the two branches. Leaving
            // MANUAL_CHECKIN_PENDING after it was shown emits NavigationEvent(true, ...) and
            // clears the flag. Entering it emits NavigationEvent(false, ...), but only while the
            // "showManualCheckin" preference is still true, which defaults to true and is then set
            // to false.
            if(state!= GuestReservation.ReservationState.MANUAL_CHECKIN_PENDING  && viewModel.initialized){
                viewModel.initialized = false
                // refreshCard is non-null here because the block above fills it when empty.
                viewModel.navigationEvents.value = NavigationEvent(true, viewModel.refreshCard!!)
            }else if (state == GuestReservation.ReservationState.MANUAL_CHECKIN_PENDING && !viewModel.initialized && viewModel.sharedPrefsManager.preferences.getBoolean("showManualCheckin", true)){
                viewModel.initialized = true
                // commit writes synchronously, so the preference is already false before the event
                // is emitted.
                viewModel.sharedPrefsManager.editor.putBoolean("showManualCheckin", false).commit()
                viewModel.navigationEvents.value = NavigationEvent(false, viewModel.refreshCard!!)
            }
            // A new list is published each run, with offer cards first and stay cards after them.
            val allCards = mutableListOf<ContentCardDataModel>()
            allCards.addAll(viewModel.offerCards)
            allCards.addAll(viewModel.previousCards)
            viewModel.contentCards.value = allCards
        }
    }
}
