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
     * Both the new state and the timestamp may be null.
     */
    fun updateReservationStatus(
        reservationId: String,
        value: GuestReservation.ReservationState?,
        updatedAt: Date?
    )

    /**
     * The Live variants hand back LiveData; the plain getters return a single read.
     */
    fun getReservationLive(reservationId: String): LiveData<GuestReservation>
    /**
     * Takes a nullable id but declares a non-null result.
     */
    fun getReservation(reservationId: String?): GuestReservation

    fun getReservationWithKeyLive(reservationId: String): LiveData<ReservationWithKey>

    fun insertHotelSites(vararg sites: HotelSite)
    fun getHotelSites(): List<HotelSite>

    /**
     * Both the passed details and the returned entries may be null.
     */
    fun insertApiDetails(vararg details: SiteAliceApiDetails?)
    fun getApiDetails(): List<SiteAliceApiDetails?>

    fun insertReservationKeys(vararg key: ReservationKey)
    fun updateKey(reservationId: String, state: ReservationKey.KeyState)
    /**
     * Takes nullable ids, unlike updateKey.
     */
    fun updateKeyStatus(reservationId: String?, keyId: String?, active: Boolean)

    fun deleteAll()

    fun insertAmenities(vararg amenities: HotelAmenity)
    /**
     * Returns a nullable list, so callers must handle null as well as empty.
     */
    fun getAmenitiesByHotel(hotelId: String): List<HotelAmenity>?

    fun getAmenities(id: String?): List<HotelAmenity>

    fun getReservationKey(reservationId: String?): ReservationKey

    fun insertMessageData(messageData: MessageData)
    fun getMessageDataLive(reservationId: String): LiveData<MessageData>
    fun getMessageData(reservationId: String): MessageData
    fun insertMessages(vararg messages: Message)
    fun insertMessage(message: Message)
    /**
     * Keyed by message-data id, not reservation id.
     */
    fun getMessagesLive(messageDataId: String): LiveData<List<Message>>

    fun insertAnswers(vararg answers: Answer)
    fun getAnswers(): List<Answer>

    /**
     * Takes a List rather than varargs, unlike the other inserts.
     */
    fun insertAssets(assets: List<SiteAppAsset>)
    fun getAssets(): List<SiteAppAsset>

}
