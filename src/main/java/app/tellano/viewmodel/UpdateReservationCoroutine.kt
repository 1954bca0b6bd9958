/*
 * Saves a guest reservation along with the amenities of the given Reservation's room, each amenity
 * stored with the view model's reservationZuid.
 */
package app.tellano.viewmodel

import com.dortanex.mobile.apps.repository.database.entity.GuestReservation
import com.dortanex.mobile.apps.repository.database.entity.HotelAmenity
import com.dortanex.zdk.Reservation

internal suspend fun updateReservation(inner: Reservation, viewModel: TellaNoCoordinatorViewModel, reservation: GuestReservation) {
    viewModel.reservationUseCase.saveGuestReservation(reservation, inner.roomInfo.amenities.map {
        HotelAmenity(it.title, it.iconUri, viewModel.reservationZuid)
    })
}
