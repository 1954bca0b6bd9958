/*
 * Declares the storage operations for guest reservations, their keys, hotel sites, amenities,
 * messages, answers and app assets. Bulk writers take varargs or a list, so callers can store
 * several rows in one call. Readers are either one-time getters or LiveData observers. The
 * reservation id is the lookup key that links reservations, keys, message data and messages.
 */
package repository.dao

import androidx.lifecycle.LiveData
import com.dortanex.mobile.apps.repository.database.entity.Answer
import com.dortanex.mobile.apps.repository.database.entity.GuestReservation
import com.dortanex.mobile.apps.repository.database.entity.HotelAmenity
import com.dortanex.mobile.apps.repository.database.entity.HotelSite
import com.dortanex.mobile.apps.repository.database.entity.Message
import com.dortanex.mobile.apps.repository.database.entity.MessageData
import com.dortanex.mobile.apps.repository.database.entity.ReservationKey
import com.dortanex.mobile.apps.repository.database.entity.ReservationWithKey
import com.dortanex.mobile.apps.repository.database.entity.SiteAliceApiDetails
import com.dortanex.mobile.apps.repository.database.entity.SiteAppAsset
import java.util.Date

interface DatabaseRepository {

    fun insertReservations(vararg reservations: GuestReservation)
    fun updateReservation(reservation: GuestReservation)
    /**
     * Changes only the state and timestamp of the reservation with this id, and both of them may
     * be null.
     */
    fun updateReservationState(
        reservationId: String,
        value: GuestReservation.ReservationState?,
        updatedAt: Date?
    )

    /**
     * The observe variants hand back LiveData; the plain getters return a single read.
     */
    fun observeReservation(reservationId: String): LiveData<GuestReservation?>
    /**
     * Takes a nullable id, unlike observeReservation.
     */
    fun getReservation(reservationId: String?): GuestReservation?

    fun observeReservationWithKey(reservationId: String): LiveData<ReservationWithKey?>

    fun insertHotelSites(vararg sites: HotelSite)
    fun getHotelSites(): List<HotelSite>

    /**
     * Entries may be null, and getAliceApiDetails also returns nullable entries.
     */
    fun insertAliceApiDetails(vararg details: SiteAliceApiDetails?)
    fun getAliceApiDetails(): List<SiteAliceApiDetails?>

    fun insertReservationKeys(vararg key: ReservationKey)
    fun updateKeyState(reservationId: String, state: ReservationKey.KeyState)
    /**
     * Takes nullable ids, unlike updateKeyState.
     */
    fun updateMessage(oldId: String?, newId: String?, sent: Boolean)

    fun deleteAliceApiDetails()

    fun insertAmenities(vararg amenities: HotelAmenity)
    /**
     * The result type is nullable, unlike getHotelAmenities, so callers must handle null as well
     * as an empty list.
     */
    fun getHotelAmenitiesByName(name: String): List<HotelAmenity>?

    fun getHotelAmenities(id: String?): List<HotelAmenity>

    fun getReservationKey(reservationId: String?): ReservationKey?

    fun insertMessageData(messageData: MessageData)
    fun observeMessageData(reservationId: String): LiveData<MessageData?>
    fun getMessageData(reservationId: String): MessageData?
    fun insertMessages(vararg messages: Message)
    fun insertMessage(message: Message)
    fun observeMessages(reservationId: String): LiveData<List<Message>>

    fun insertAnswers(vararg answers: Answer)
    fun getAnswers(): List<Answer>

    /**
     * Takes a List rather than varargs, unlike the other bulk inserts.
     */
    fun insertAppAssets(assets: List<SiteAppAsset>)
    fun getAppAssets(): List<SiteAppAsset>

}
