/*
 * Implements a demo Reservation whose JSON fields are mapped by Gson and whose progress is kept in
 * a PreferencesStore resolved through Koin. checkIn, checkOut and softCheckIn update both the
 * in-memory state string and the store, and getReservationState consults the stored flags before
 * the state string, so a stored flag takes precedence. Fetch, share and guest-update calls answer
 * their listeners at once with fixed demo objects. Check-in, check-out and PMS creation dates come
 * from the clock rather than the JSON.
 */
package demo

import android.graphics.Bitmap
import com.google.gson.annotations.SerializedName
import com.dortanex.zdk.CachePolicy
import com.dortanex.zdk.Guest
import com.dortanex.zdk.Key
import com.dortanex.zdk.PaymentWindow
import com.dortanex.zdk.Reservation
import com.dortanex.zdk.Room
import com.dortanex.zdk.RoomInfo
import com.dortanex.zdk.Site
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import app.ui.util.PreferencesStore

import java.util.Calendar
import java.util.Date

data class DemoReservation(
    @SerializedName("zuid")
    private val zuid: String,

    @SerializedName("site_zuid")
    private val site_zuid: String,

    @SerializedName("state")
    private var state: String,

    @SerializedName("checkout_at")
    private val checkout_at: String,

    @SerializedName("guest")
    private val guest: DemoGuest,

    @SerializedName("additional_guests")
    private val additional_guests: List<DemoGuest>,

    @SerializedName("number_of_adults")
    private val number_of_adults: Int,

    @SerializedName("number_of_children")
    private val number_of_children: Int,

    @SerializedName("primary_reference")
    private val primary_reference: String,

    @SerializedName("created_at")
    private val created_at: String,

    @SerializedName("updated_at")
    private val updated_at: String
) : Reservation, KoinComponent {

    /**
     * Flag keys read by getReservationState; the checkout key is also written here directly, while
     * check-in writes go through setDemoCheckinDone.
     */
    companion object {
        private const val PREF_DEMO_CHECKIN_DONE = "demoCheckinDone"
        private const val PREF_DEMO_CHECKOUT_DONE = "demoCheckoutDone"
    }

    /**
     * Set from inside the module; while null, getSite falls back to a site built from site_zuid.
     */
    internal var site: Site? = null

    /**
     * Returned as-is by getKey and stays null until module code assigns it.
     */
    internal var key: Key? = null
    /**
     * Stamped with the current time on the first getCheckinAt call and reused afterwards.
     */
    internal var checkinAt: Date? = null

    /**
     * Resolved from Koin on the first read and cached in the backing field, so every later access
     * reuses the same store.
     */
    private var preferences: PreferencesStore? = null
        get() {
            if (field == null) field = get<PreferencesStore>()
            return field
        }

    override fun assignRoom(room: Room?, listener: Reservation.OnReservationUpdateListener?) {
        TODO("Not yet implemented")
    }

    override fun checkIn(
        reservationParameters: Reservation.ReservationParameters?,
        listener: Reservation.OnCheckInListener?
    ) {
        // The store and the state string are both updated before the listener fires, so the
        // listener observes the checked-in reservation; the reservation parameters are ignored.
        preferences?.setDemoCheckinDone(true)
        state = Reservation.ReservationState.INHOUSE.toString()
        listener?.onCheckIn()
    }

    override fun checkOut(
        reservationParameters: Reservation.ReservationParameters?,
        listener: Reservation.OnCheckOutListener?
    ) {
        // Writes the checkout flag, which getReservationState checks first, so CHECKED_OUT then
        // wins over any stored check-in flag; the listener is called only after the write and the
        // state change.
        preferences?.editor?.putBoolean(PREF_DEMO_CHECKOUT_DONE, true)?.commit()
        state = Reservation.ReservationState.CHECKED_OUT.toString()
        listener?.onCheckOut()
    }

    override fun claimKey(
        persistentToken: String?,
        listener: Reservation.OnReservationKeyClaimListener?
    ) {
        TODO("Not yet implemented")
    }

    override fun fetchAvailableRooms(listener: Reservation.OnFetchAvailableRoomsListener?) {
        TODO("Not yet implemented")
    }

    override fun fetchCurrent(listener: Reservation.OnReservationFetchListener?) {
        TODO("Not yet implemented")
    }

    override fun fetchDepositInfo(
        cachePolicy: CachePolicy?,
        listener: Reservation.OnFetchDepositInfoListener?
    ) {
        // Answers synchronously with zero-amount deposit info, whatever the cache policy.
        listener?.onFetchDepositInfoFinished(DemoDepositInfo())
    }

    override fun fetchFolio(cachePolicy: CachePolicy?, listener: Reservation.OnFetchFolioListener?) {
        // Likewise answers at once with an empty USD folio, ignoring the cache policy.
        listener?.onFetchFolioFinished(DemoFolio())
    }

    override fun fetchProperties(
        cachePolicy: CachePolicy?,
        listener: Reservation.OnFetchPropertiesListener?
    ) {
        TODO("Not yet implemented")
    }

    override fun fetchRoomState(listener: Reservation.OnFetchRoomStateListener?) {
        TODO("Not yet implemented")
    }

    @Suppress("UNCHECKED_CAST")
    override fun getAdditionalGuests(): MutableList<Guest> = additional_guests as MutableList<Guest>

    /**
     * Fixed value, equal to the title of DemoDoor.
     */
    override fun getAssignedRoomId(): String = "101"

    /**
     * The first call fixes the check-in time to now, so later calls return the same instant.
     */
    override fun getCheckinAt(): Date {
        if (checkinAt == null) {
            checkinAt = Date()
        }
        return checkinAt!!
    }

    /**
     * Recomputed on every call as now plus one day in the default time zone, so it moves with the
     * clock; adding to DAY_OF_YEAR carries into the next month or year, so a call on the last day
     * of a year yields the first day of the next.
     */
    override fun getCheckoutAt(): Date = Calendar.getInstance().let {
        it.add(Calendar.DAY_OF_YEAR, 1)
        it.time
    }

    /**
     * Parses the creation string with a pattern that expects a literal trailing Z; the parsing
     * itself and the meaning of the true flag belong to the toDate extension.
     */
    override fun getCreatedAt(): Date = created_at.toDate("yyyy-MM-dd'T'HH:mm:ss'Z'", true)

    override fun getDoorZuid(): String? = TODO("Not yet implemented")

    override fun getEstimatedArrivalAt(): Date? = TODO("Not yet implemented")

    override fun getGuest(): Guest? = guest

    override fun getKey(): Key? = key

    override fun getLinkedOffers(): MutableList<String> = mutableListOf()

    override fun getNotes(): String? = TODO("Not yet implemented")

    override fun getNumberOfAdults(): Int = number_of_adults

    override fun getNumberOfChildren(): Int = number_of_children

    override fun getPMSReference(): String = "Demo"

    /**
     * Also the current time on each call.
     */
    override fun getPmsCreatedAt(): Date = Date()

    override fun getProperties(): Map<String, String>? = TODO("Not yet implemented")

    override fun getReferences(): Map<String, String>? = TODO("Not yet implemented")

    /**
     * Precedence is checkout flag, then check-in flag, then the state string: with both flags set
     * the result is CHECKED_OUT, with neither it is the state parsed by enum name, and a state
     * matching no ReservationState name makes valueOf throw IllegalArgumentException. The == true
     * comparison treats a null store or preference as false.
     */
    override fun getReservationState(): Reservation.ReservationState {
        return if (preferences?.preferences?.getBoolean(PREF_DEMO_CHECKOUT_DONE, false) == true)
            Reservation.ReservationState.CHECKED_OUT
        else if (preferences?.preferences?.getBoolean(PREF_DEMO_CHECKIN_DONE, false) == true)
            Reservation.ReservationState.INHOUSE
        else
            Reservation.ReservationState.valueOf(state)
    }

    /**
     * A new room info object per call.
     */
    override fun getRoomInfo(): RoomInfo = DemoRoomInfo()

    override fun getRoomUnitId(): String? = null

    /**
     * Builds a new fallback site on each call while site is unset, passing only site_zuid.
     */
    override fun getSite(): Site? = site ?: HotelSite2(site_zuid, null, null, null)

    override fun getUpdatedAt(): Date? = TODO("Not yet implemented")

    override fun getZuid(): String = zuid

    override fun hasRoomAssigned(): Boolean = TODO("Not yet implemented")

    override fun isBreakfastIncluded(): Boolean? = false

    override fun isSoftCheckin(): Boolean? = false

    override fun makePayment(
        parametersJSON: String?,
        listener: Reservation.OnReservationUpdateListener?
    ) {
        TODO("Not yet implemented")
    }

    override fun registerDepositPayment(
        amount: Long,
        currencyCode: String?,
        listener: Reservation.OnReservationPaymentRegisterListener?
    ) {
        TODO("Not yet implemented")
    }

    override fun registerDepositPayment(
        amount: Long,
        currencyCode: String?,
        extras: Map<String, String>?,
        listener: Reservation.OnReservationPaymentRegisterListener?
    ) {
        TODO("Not yet implemented")
    }

    override fun registerPayment(
        windows: MutableList<PaymentWindow>?,
        currencyCode: String?,
        listener: Reservation.OnReservationPaymentRegisterListener?
    ) {
        TODO("Not yet implemented")
    }

    override fun registerPayment(
        paymentType: Reservation.PaymentType?,
        windows: MutableList<PaymentWindow>?,
        currencyCode: String?,
        listener: Reservation.OnReservationPaymentRegisterListener?
    ) {
        TODO("Not yet implemented")
    }

    override fun registerPayment(
        windows: MutableList<PaymentWindow>?,
        currencyCode: String?,
        extras: Map<String, String>?,
        listener: Reservation.OnReservationPaymentRegisterListener?
    ) {
        TODO("Not yet implemented")
    }

    override fun registerPayment(
        paymentType: Reservation.PaymentType?,
        windows: MutableList<PaymentWindow>?,
        currencyCode: String?,
        extras: Map<String, String>?,
        listener: Reservation.OnReservationPaymentRegisterListener?
    ) {
        TODO("Not yet implemented")
    }

    override fun registerSignature(
        image: Bitmap?,
        listener: Reservation.OnSignatureRegisterListener?
    ) {
        TODO("Not yet implemented")
    }

    override fun share(
        phoneNumber: String?,
        listener: Reservation.OnReservationShareListener?
    ) {
        // Reports success at once; the phone number is not read.
        listener?.onReservationShared()
    }

    override fun unassignRoom(listener: Reservation.OnReservationUpdateListener?) {
        TODO("Not yet implemented")
    }

    override fun updateAllGuests(
        guests: MutableList<Guest>?,
        listener: Reservation.OnReservationGuestUpdateListener?
    ) {
        // Reports success at once without reading the guest list.
        listener?.onReservationGuestUpdated()
    }

    override fun updateGuest(
        guest: Guest?,
        listener: Reservation.OnReservationGuestUpdateListener?
    ) {
        // Same immediate success for a single guest.
        listener?.onReservationGuestUpdated()
    }

    // Moves an unauthorized demo reservation to in-house and records the check-in.
    fun softCheckIn() {
        // Acts only from UNAUTHORIZED, judged on the state string rather than the stored flags;
        // from any other state, such as INHOUSE, it does nothing, and no listener is notified in
        // either case.
        if (state == Reservation.ReservationState.UNAUTHORIZED.toString()) {
            preferences?.setDemoCheckinDone(true)
            state = Reservation.ReservationState.INHOUSE.toString()
        }
    }
}
