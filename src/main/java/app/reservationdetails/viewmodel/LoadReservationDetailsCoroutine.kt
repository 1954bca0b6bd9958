/*
 * Turns one GuestReservation into a ReservationDetailsDataModel and publishes it. The amenities
 * and the soft check-in lookup start together in the given scope. While they run, a room image is
 * picked from the view model's siteAssets. Both results are then awaited, and the model is posted
 * to the MediatorLiveData on the main dispatcher, where the loading flag is also cleared.
 * siteAssets is read without waiting, so the caller has to finish loading the assets first.
 */
package app.reservationdetails.viewmodel

import androidx.lifecycle.MediatorLiveData
import app.mapper.ReservationDetailsBuilder
import app.reservationdetails.ReservationDetailsDataModel
import app.ui.util.DateUtils
import app.util.formatInTimeZone
import com.dortanex.mobile.apps.domain.datamodel.SiteAsset
import com.dortanex.mobile.apps.repository.database.entity.GuestReservation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.withContext

/**
 * Coroutine used to load reservation details data and publish it on the main thread.
 */
internal class LoadReservationDetailsCoroutine constructor(
    private val reservation: GuestReservation,
    private val viewModel: ReservationDetailsViewModel,
    private val result: MediatorLiveData<ReservationDetailsDataModel>
) {
    /**
     * Suspends until both async lookups finish, and any exception from them is rethrown by await.
     */
    suspend fun load(scope: CoroutineScope) {
        // Both asyncs are started before either is awaited, so the two lookups run at the same
        // time.
        val amenities = scope.async {
            viewModel.hotelSiteUseCase.getAmenities()
        }

        val softCheckInData = scope.async {
            viewModel.reservationUseCase.hasGuestReservation(viewModel.reservationZuid)
        }

        // If no asset is named "DEMO_ROOM", roomImage is null.
        val roomImage = viewModel.siteAssets.firstOrNull {
            it.name == "DEMO_ROOM"
        }
        // This changes the reservation object that was passed in, and a missing asset leaves
        // roomImage null.
        reservation.roomImage = roomImage?.url

        val builder = ReservationDetailsBuilder()
        val resolvedAmenities = amenities.await()
        val resolvedSoftCheckInData = softCheckInData.await()

        // The image falls back to siteImage when there is no room image. "KK:mm aa" gives a 0–11
        // hour in the site zone, so 12:30 shows as "00:30 PM". Room and bed ids are only shown
        // when the state is CHECKED_IN or CHECK_OUT_READY.
        val walletPassesData = ReservationDetailsDataModel(
            reservation.reservationZuid,
            reservation.state,
            reservation.siteName,
            SiteAsset(reservation.roomImage ?: reservation.siteImage, null),
            reservation.siteDescription,
            reservation.pmsReference,
            DateUtils.formatDate(reservation.checkInTime,
                "KK:mm aa", reservation.siteZoneId),
            DateUtils.formatDate(reservation.checkOutTime,
                "KK:mm aa", reservation.siteZoneId),
            reservation.checkInTime.formatInTimeZone(timeZoneId = reservation.siteZoneId),
            reservation.checkOutTime.formatInTimeZone(timeZoneId = reservation.siteZoneId),
            reservation.roomTypeTitle,
            reservation.roomTypeSubtitle,
            reservation.roomTypeDescription,
            resolvedAmenities,
            if (reservation.state == GuestReservation.ReservationState.CHECKED_IN
                || reservation.state == GuestReservation.ReservationState.CHECK_OUT_READY) reservation.assignedRoomId else null,
            if (reservation.state == GuestReservation.ReservationState.CHECKED_IN
                || reservation.state == GuestReservation.ReservationState.CHECK_OUT_READY) reservation.assignedBedId else null,
            reservation.guestFullName,
            resolvedSoftCheckInData,
            reservation.demoMode
        )

        //Publish data on UI thread
        withContext(Dispatchers.Main) {
            // LiveData.setValue has to run on the main thread, which is why this block uses
            // withContext(Dispatchers.Main).
            result.value = walletPassesData
            viewModel.loading.value = false
        }
    }
}
