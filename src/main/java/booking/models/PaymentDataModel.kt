/*
 * Groups a reservation's payment windows with its currency and an optional payment type.
 */
package booking.models

import com.dortanex.zdk.PaymentWindow
import com.dortanex.zdk.Reservation

data class PaymentDataModel(
    val reservationZuid: String,
    val paymentWindows: List<PaymentWindow>,
    val currency: String,
    val paymentType: Reservation.PaymentType?
)
