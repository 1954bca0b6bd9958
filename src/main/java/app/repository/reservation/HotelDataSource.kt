/*
 * Suspending call that loads a CheckInModel for a hotel and confirmation number, wrapped in a
 * Result.
 */
package app.repository.reservation

import app.checkin.model.CheckInModel

interface HotelDataSource {
    suspend fun fetchHotelData(hotelId: String, confirmationNumber: String): Result<CheckInModel>
}
