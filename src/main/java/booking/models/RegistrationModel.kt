/*
 * Pairs one guest's info with an optional list of main-guest info.
 */
package booking.models

import reservation.GuestInfoDataModel

data class RegistrationModel(
    var guestInfoDataModel: GuestInfoDataModel,
    var mainGuestInfoDataModel: List<GuestInfoDataModel>?
)
