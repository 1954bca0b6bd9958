/*
 * Starts FendeDorActivity with the reservation ids as an extra under
 * FendeDorActivity.RESERVATION_IDS.
 */
package navigation

import android.app.Activity
import android.content.Intent
import com.dortanex.mobile.apps.fendedor.coordinator.FendeDorActivity

/**
 * Opens the reservation landing for the reservations that the find form found; with [clearTask]
 * the landing starts in place of the screens before it.
 */
class ReservationCoordinator {

    fun openReservation(activity: Activity, reservationIds: Array<String>, clearTask: Boolean) {
        val intent = Intent(activity, FendeDorActivity::class.java).putExtra(FendeDorActivity.RESERVATION_IDS, reservationIds)
        // NEW_TASK together with CLEAR_TASK empties the task before the landing starts, so Back
        // cannot return to the screens that came before it.
        if (clearTask) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        activity.startActivity(intent)
    }
}
