/*
 * Suspending calls for reservation work: validation, lookup by id or by confirmation number,
 * settings and guest details as string maps, hotel check-in data, saving answers and setting the
 * checked-in flag.
 */
package app.repository.reservation

import app.checkin.model.CheckInModel
import com.dortanex.mobile.apps.error.DortanexError
import com.dortanex.mobile.apps.repository.database.entity.Answer
import com.dortanex.zdk.Reservation

interface ReservationRepository {
    /**
     * A success holds null; a failure holds the DortanexError with the error code.
     */
    suspend fun validateReservation(reservation: Reservation): Result<DortanexError?>
    /**
     * Lookups by id and by confirmation number both return the Reservation inside a Result.
     */
    suspend fun getReservationById(reservationId: String): Result<Reservation>
    suspend fun getReservationByNumber(confirmationNumber: String): Result<Reservation>
    suspend fun getReservationSettings(id: String): HashMap<String, String>
    suspend fun fetchHotelData(hotelId: String, confirmationNumber: String): Result<CheckInModel>
    suspend fun getGuestDetails(id: String): Map<String, String>
    /**
     * Answers come as an array, and the call returns nothing.
     */
    suspend fun saveAnswers(answers: Array<Answer>)
    suspend fun setCheckedIn(id: String, checkedIn: Boolean)
}
