package app.datalayer

import android.util.Log
import androidx.lifecycle.LiveData
import alice.AliceApiDetails
import alice.config.Environment
import app.checkin.model.CheckInModel
import app.checkin.model.FindReservationModel
import app.database.DatabaseRepository
import app.mock.GuestRepository
import app.dortanex.callbacks.ZDKRepository
import com.dortanex.mobile.apps.repository.database.entity.Answer
import com.dortanex.mobile.apps.repository.database.entity.GuestReservation
import com.dortanex.mobile.apps.repository.database.entity.HotelAmenity
import com.dortanex.mobile.apps.repository.database.entity.HotelSite
import com.dortanex.mobile.apps.repository.database.entity.ReservationKey
import com.dortanex.mobile.apps.repository.database.entity.ReservationWithKey
import com.dortanex.mobile.apps.repository.database.entity.SiteAliceApiDetails
import com.dortanex.mobile.apps.repository.database.entity.SiteAppAsset
import com.dortanex.zdk.CachePolicy
import com.dortanex.zdk.Door
import com.dortanex.zdk.Folio
import com.dortanex.zdk.Key
import com.dortanex.zdk.Offer
import com.dortanex.zdk.Reservation
import com.dortanex.zdk.Site
import com.dortanex.zdk.DortanexManager
import java.util.Date

class DataLayer(
      databaseRepository: DatabaseRepository,
      mockRepository: GuestRepository,
      zdkRepository: ZDKRepository) :
      AnswerRepository,
      ReservationRepository,
      LiveReservationRepository,
      KeyReservationStore,
      ReservationDataSource,
      DortanexReservationService,
      KeyValidationService,
      GuestDataSource,
      GuestReservationLiveSource,
      ReservationCheckService,
      OfferRepository,
      GuestUpdateWriter,
      ReservationFetcher,
      FolioRepository,
      SiteRepository,
      GuestAmenityService {

  val database: DatabaseRepository = databaseRepository
  val zdk: ZDKRepository = zdkRepository

  override suspend fun requestSMS(phoneNumber: String): Result<Boolean> {
    return zdk.requestSms(phoneNumber)
  }

  override suspend fun getCustomerOffers(): Result<List<Offer>> = safeCall {
    // A failed offers fetch becomes an empty list, so this Result does not report fetch errors.
    zdk.fetchCustomerOffers().getOrDefault(arrayListOf())
  }

  override suspend fun getOffersForSite(siteZuid: String): Result<List<Offer>> = safeCall {
    val sites = getCustomerSites().getOrThrow()
    val site = sites.sites().find { it.zuid == siteZuid }
    // A missing site makes the !! throw, which safeCall turns into a failed Result instead of a
    // crash.
    zdk.fetchSiteOffers(site!!).getOrThrow()
  }

  override suspend fun fetchReservationFindConfiguration(siteZuid: String, zuid: String): Result<FindReservationModel> {
    return zdk.fetchReservationFindConfiguration(siteZuid, zuid)
  }

  override suspend fun saveSite(site: HotelSite) {
    database.saveSite(site)
  }

  override suspend fun getReservationOffers(reservationZuid: String): Result<List<Offer>> = safeCall {
    val siteZuid = resolveSiteZuid(reservationZuid)
    // Cache first, since offers do not need the newest reservation state.
    val reservation = zdk.getReservation(reservationZuid, siteZuid, CachePolicy.CACHED_ELSE_NETWORKED).getOrThrow()
    // The reservation must load or the call fails, but a failed offers fetch gives an empty list.
    zdk.fetchReservationOffers(reservation = reservation).getOrDefault(arrayListOf())
  }

  override suspend fun getAmenities(siteZuid: String): List<HotelAmenity> {
    return database.getAmenities(siteZuid)
  }

  /**
   * Saves the reservation as a new row, while saveGuestAmenities updates an existing one; both
   * then add amenities not yet stored.
   */
  override suspend fun saveGuestAmenities2(reservation: GuestReservation, amenities: List<HotelAmenity>) {
    database.saveGuestReservation(reservation)
    saveAmenities(amenities)
  }

  override suspend fun deleteReservationKey(key: ReservationKey) {
    database.deleteReservationKey(key)
  }

  override suspend fun getActiveSiteZdk(siteZuid: String): Site? {
    val sites = zdk.findCustomerSites().getOrNull()?.sites()
    // Falls back to the first customer site when none matches. first() throws if the list is
    // empty; a failed lookup returns null.
    return sites?.find { site -> site.zuid == siteZuid } ?: sites?.first()
  }

  override suspend fun fetchKeys(): Result<Int> = zdk.fetchKeys()

  override fun observeGuestReservation(reservationZuid: String): LiveData<GuestReservation> {
    return database.observeGuestReservation(reservationZuid)
  }

  override suspend fun getReservationKey(reservationZuid: String): ReservationKey? {
    return database.getReservationKey(reservationZuid)
  }

  // Answers
  override suspend fun getPMSAnswers(reservationZuid: String): Map<String, String> =
      getCachedReservation(reservationZuid).getOrThrow().guest.properties ?: mapOf()

  override suspend fun saveGuestAmenities(reservation: GuestReservation, amenities: List<HotelAmenity>) {
    database.updateGuestReservation(reservation)
    saveAmenities(amenities)
  }

  override suspend fun performCheckin(token: String) {
    zdk.registerNotificationToken(token)
  }

  override fun observeReservationWithKey2(reservationZuid: String): LiveData<ReservationWithKey> {
    return database.observeReservationWithKey(reservationZuid)
  }

  /**
   * Only this one reservation zuid maps to a site, the first locally stored site; every other zuid
   * yields null and the ZDK call gets no site.
   */
  fun resolveSiteZuid(zuid: String) = when (zuid) {
    "2983956637da6c2033430c84deda1c20" -> database.getSites()?.firstOrNull()?.siteZuid
    else -> null
  }

  suspend fun getZDKReservation(reservationZuid: String): Result<Reservation> {
    val siteZuid = resolveSiteZuid(reservationZuid)
    // Network first, falling back to cache, so callers get fresh data when it can be reached.
    return zdk.getReservation(reservationZuid, siteZuid, CachePolicy.NETWORK_ELSE_CACHED)
  }

  fun saveAmenities(amenities: List<HotelAmenity>) {
    // Amenities are de-duplicated by name: one is saved only if no stored amenity has that name,
    // so a changed amenity with the same name is not updated.
    amenities.forEach { amenity ->
      val amen = database.findAmenitiesByName(amenity.name)
      if (amen.isNullOrEmpty()) database.saveAmenity(amenity)
    }
  }



  override suspend fun getSiteAppAssets(): List<SiteAppAsset>? {
    return database.getSiteAppAssets().takeIf { it.isNotEmpty() }
  }

  override suspend fun getCustomerSites() = zdk.findCustomerSites()

  override suspend fun getSessionState(): AliceApiDetails? {
    // Only the first stored details row is used; with none, there is no session.
    val details = database.getAliceApiDetails().firstOrNull() ?: return null
    return AliceApiDetails(
        environment = Environment.valueOf(details.environment),
        silverBaseKey = details.privateKey,
        username = details.username ?: "",
        password = details.password ?: "",
        hotelId = details.hotelId.toInt(),
        chatServiceName = details.chatServiceName
    )
  }

  override suspend fun getHotelSite() = database.getSites()?.firstOrNull()

  override suspend fun getReservation(reservationZuid: String): Result<Reservation> {
    val siteZuid = resolveSiteZuid(reservationZuid)
    return zdk.getReservation(reservationZuid, siteZuid, CachePolicy.CACHED_ELSE_NETWORKED)
  }

  /**
   * Same as getReservation: the cache is tried before the network.
   */
  override suspend fun getCachedReservation(reservationZuid: String): Result<Reservation> =
      getReservation(reservationZuid)

  override suspend fun getGuestReservation(reservationZuid: String): GuestReservation? {
    return database.getGuestReservation(reservationZuid)
  }

  override suspend fun fetchQuariDexConfiguration(siteZuid: String, zuid: String): Result<CheckInModel> {
    return zdk.fetchQuariDexConfiguration(siteZuid, zuid)
  }

  override suspend fun fetchActiveReservation(reservationNumber: String): Result<Reservation> {
    // The reservation number is used as the zuid for both site lookup and fetch.
    val siteZuid = resolveSiteZuid(reservationNumber)
    return zdk.getReservation(reservationNumber, siteZuid, CachePolicy.NETWORK_ELSE_CACHED)
  }

  override suspend fun getDoor(doorZuid: String): Door? {
    return zdk.getDoor(doorZuid).getOrNull()
  }

  override suspend fun clearSiteCache() {
    database.clearSiteCache()
  }

  override suspend fun getHotelSite(siteZuid: String): Result<Site> = zdk.findSite(siteZuid)

  override suspend fun findReservations(parameters: DortanexManager.FindParameters): Result<List<Reservation>> {
    return zdk.findReservations(parameters)
  }

  override suspend fun saveSiteAppAssets(list: List<SiteAppAsset>) {
    database.saveSiteAppAssets(list)
  }

  override fun observeReservationWithKey(reservationZuid: String): LiveData<ReservationWithKey> {
    return database.observeReservationWithKey(reservationZuid)
  }

  override suspend fun verifyPhone(phoneNumber: String): Result<Boolean> =
      zdk.verifyPhone(phoneNumber)

  override suspend fun saveAliceApiDetails(details: SiteAliceApiDetails) {
    database.saveAliceApiDetails(details)
  }

  override suspend fun fetchSharedReservation(reservationZuid: String, accessCode: String): Result<Boolean> =
      zdk.fetchSharedReservation(reservationZuid, accessCode)

  override suspend fun saveReservationKey(reservationZuid: String, key: ReservationKey.KeyKind) {
    database.saveReservationKey(reservationZuid, key)
  }

  /**
   * Builds one lowercased-key map for the registration form. Later writes win: reservation guest
   * properties first, then derived name fields, site name and full name, then locally saved
   * answers, which override anything from the reservation with the same name.
   */
  override suspend fun getRegistrationAnswers(reservationZuid: String): HashMap<String, String> {
    val map = HashMap<String, String>()
    val siteZuid = resolveSiteZuid(reservationZuid)
    val answers = database.getAnswers()
    val reservation = zdk.getReservation(reservationZuid, siteZuid, CachePolicy.CACHED_ELSE_NETWORKED).getOrNull()
    if (reservation != null) {
      val properties = reservation.guest?.properties
      properties?.forEach {
        // Keys are lowercased here, yet the check below looks up "first_name" on the raw
        // properties, so a differently cased key still counts as absent there.
        map[it.key.lowercase()] = it.value
      }
      // Only when guest properties exist but hold neither first_name nor last_name is the full
      // name split on spaces. "Anna Maria Berg" gives first_name "Anna" and last_name "Maria
      // Berg"; a single word gives an empty last_name.
      if (properties != null && properties["first_name"] == null && properties["last_name"] == null) {
        reservation.guest?.fullName?.split(" ")?.let {
          map["first_name"] = it[0]
          map["last_name"] = it.filterIndexed { index, _ -> index != 0 }.joinToString(" ") { item -> item }
        }
      }
      map["site_name"] = reservation.site.name
      map["full_name"] = reservation.guest?.fullName ?: ""
    }
    // Saved answers are keyed by their name as stored, not lowercased, and are added even when the
    // reservation could not be loaded.
    answers?.forEach {
      map[it.name] = it.answerValue
    }
    return map
  }

  override suspend fun saveAnswers(answers: Array<out Answer>) {
    database.saveAnswers(*answers)
  }

  override suspend fun getUpdatedReservation(reservationZuid: String): Result<Reservation> {
    val siteZuid = resolveSiteZuid(reservationZuid)
    return zdk.getUpdatedReservation(reservationZuid, siteZuid)
  }

  override fun updateGuest(reservationZuid: String, state: GuestReservation.ReservationState) {
    // Stamps the state change with the current time.
    database.updateReservationState(reservationZuid, state, Date())
  }

  override suspend fun getRoomKey(reservationZuid: String): Key? {
    val siteZuid = resolveSiteZuid(reservationZuid)
    // Errors are logged and give a null key, so callers cannot tell "no key" from "lookup failed".
    val ret = zdk.getReservation(reservationZuid, siteZuid, CachePolicy.CACHED_ELSE_NETWORKED)
    ret.exceptionOrNull()?.let {
      Log.e("DataLayer", "getRoomKey {${it.message}}")
    }
    return ret.getOrNull()?.key
  }

  override suspend fun getFolio(reservationZuid: String): Result<Folio> = safeCall {
    val reservation = getZDKReservation(reservationZuid).getOrThrow()
    // The reservation may come from the cache, but the folio is always fetched from the network.
    zdk.fetchFolio(reservation, CachePolicy.NETWORK_ONLY).getOrThrow()
  }

  override suspend fun saveGuestReservation(reservation: GuestReservation) {
    database.saveGuestReservation(reservation)
  }

}
