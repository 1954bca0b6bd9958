/*
 * Suspend lookups for stored connection details and for a guest reservation by id, each of which
 * may return null.
 */
package app.datalayer

import com.dortanex.mobile.apps.repository.database.entity.GuestReservation
import alice.AliceApiDetails

internal interface GuestDataSource {
    suspend fun getAliceApiDetails(): AliceApiDetails?
    suspend fun getGuestReservation(reservationId: String): GuestReservation?
}
