/*
 * Models the state of a reservation list: enabled and refreshing flags, plus an optional list of
 * per-reservation details. Each entry carries dates, guest counts, booking flags and a state from
 * the nested enum.
 */
package app.reservation.model

import com.dortanex.mobile.apps.domain.datamodel.SiteAsset

class ReservationListModel(
    val isEnabled: Boolean,
    val isRefreshing: Boolean,
    var details: List<DetailsModel?>? = null
) {

    data class DetailsModel(
        val zuid: String,
        var siteName: String,
        val siteAsset: SiteAsset,
        var checkInDate: String,
        var checkOutDate: String,
        var reservationHolder: String,
        var additionalGuestFullName: String,
        var nightsCount: Int,
        var state: ReservationState,
        val additionalGuests: Int,
        val bedCount: Int,
        val bookingNumber: String,
        val breakfastIncluded: Boolean,
        val adultsCount: Int,
        val childrenCount: Int,
        val quariDex: Boolean,
        val softCheckedIn:Boolean,
        val demoMode: Boolean
    )

    enum class ReservationState {
        PRE_CHECKIN,
        CHECKIN_OPEN,
        IN_HOUSE,
        SHARED,
        INVALID,
        CHECKED_OUT,
        CHECKIN_EXPIRED;
    }
}
