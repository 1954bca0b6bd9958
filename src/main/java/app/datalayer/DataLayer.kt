/*
 * Combines a local database repository and the ZDK repository behind one class that implements
 * many narrow repository and service interfaces, so each caller sees only the slice it needs.
 * Database-backed methods store and observe reservations, keys, amenities, answers, app assets and
 * chat API details. ZDK-backed methods fetch reservations, sites, offers, folios, doors and keys.
 * Most reservation lookups first call resolveSiteZuid to get the site id passed to the ZDK, then
 * pick a cache policy for that call. getAnswerMap merges the two sources, with stored answers
 * overriding fields taken from the reservation.
 */
package app.datalayer

import android.util.Log
import androidx.lifecycle.LiveData
import alice.AliceApiDetails
import environment.Environment2
import app.checkin.model.CheckInModel
import app.checkin.model.FindReservationModel
import repository.dao.DatabaseRepository
import app.guest.GuestRepository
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

  override suspend fun isCheckinAvailable(phoneNumber: String): Result<Boolean> {
    return zdk.requestSMS(phoneNumber)
  }

  /**
   * A failed customer-offer fetch is turned into an empty list inside the block rather than a
   * failure.
   */
  override suspend fun getOffers(): Result<List<Offer>> = safeCall {
    zdk.fetchCustomerOffers().getOrDefault(arrayListOf())
  }

  /**
   * Loads all customer sites, then passes the site whose zuid matches to the site-offer fetch.
   * Failures from either step come out of getOrThrow inside safeCall.
   */
  override suspend fun getOffersForSite(siteZuid: String): Result<List<Offer>> = safeCall {
    val sites = fetchCustomerSites().getOrThrow()
    val site = sites.sites().find { it.zuid == siteZuid }
    zdk.fetchSiteOffers(site!!).getOrThrow()
  }

  override suspend fun loadSiteDetails(siteZuid: String, zuid: String): Result<FindReservationModel> {
    return zdk.fetchReservationFindConfiguration(siteZuid, zuid)
  }

  override suspend fun saveSite(site: HotelSite) {
    database.insertHotelSites(site)
  }

  /**
   * The reservation read uses the cache first, and its failure is rethrown. A failed offer fetch
   * still gives an empty list.
   */
  override suspend fun getActiveOffers(reservationZuid: String): Result<List<Offer>> = safeCall {
    val siteZuid = resolveSiteZuid(reservationZuid)
    val reservation = zdk.getReservation(reservationZuid, siteZuid, CachePolicy.CACHED_ELSE_NETWORKED).getOrThrow()
    zdk.fetchReservationOffers(reservation = reservation).getOrDefault(arrayListOf())
  }

  override suspend fun getAmenities(siteZuid: String): List<HotelAmenity> {
    return database.getHotelAmenities(siteZuid)
  }

  override suspend fun saveReservationAmenities(reservation: GuestReservation, amenities: List<HotelAmenity>) {
    database.insertReservations(reservation)
    saveAmenities(amenities)
  }

  override suspend fun deleteReservationKey(key: ReservationKey) {
    database.insertReservationKeys(key)
  }

  /**
   * When no site matches siteZuid, the first site in the list is returned instead. A failed site
   * lookup gives null.
   */
  override suspend fun getSite(siteZuid: String): Site? {
    val sites = zdk.findCustomerSites().getOrNull()?.sites()
    return sites?.find { site -> site.zuid == siteZuid } ?: sites?.first()
  }

  override suspend fun getKeyCount(): Result<Int> = zdk.fetchKeys()

  override fun observeGuestReservation(reservationZuid: String): LiveData<GuestReservation?> {
    return database.observeReservation(reservationZuid)
  }

  override suspend fun getReservationKey(reservationZuid: String): ReservationKey? {
    return database.getReservationKey(reservationZuid)
  }

  // Answers
  override suspend fun getAnswers(reservationZuid: String): Map<String, String> =
      fetchReservation(reservationZuid).getOrThrow().guest.properties ?: mapOf()

  override suspend fun saveGuestAmenities(reservation: GuestReservation, amenities: List<HotelAmenity>) {
    database.updateReservation(reservation)
    saveAmenities(amenities)
  }

  override suspend fun performCheckin(token: String) {
    zdk.registerNotificationToken(token)
  }

  override fun observeGuestReservationWithKey(reservationZuid: String): LiveData<ReservationWithKey?> {
    return database.observeReservationWithKey(reservationZuid)
  }

  /**
   * Only the one id given in the branch maps to a site: the siteZuid of the first stored hotel
   * site, or null when none is stored. Every other id gives null, and callers pass that null
   * straight to the ZDK.
   */
  fun resolveSiteZuid(zuid: String) = when (zuid) {
    "2983956637da6c2033430c84deda1c20" -> database.getHotelSites().firstOrNull()?.siteZuid
    else -> null
  }

  /**
   * Same lookup as fetchReservation, but with NETWORK_ELSE_CACHED. getFolio uses it so the folio
   * is built from the network copy when one can be fetched.
   */
  suspend fun getZDKReservation(reservationZuid: String): Result<Reservation> {
    val siteZuid = resolveSiteZuid(reservationZuid)
    return zdk.getReservation(reservationZuid, siteZuid, CachePolicy.NETWORK_ELSE_CACHED)
  }

  /**
   * Inserts an amenity only when no stored amenity has the same name, so saving the same list
   * twice adds no duplicate rows by name.
   */
  fun saveAmenities(amenities: List<HotelAmenity>) {
    amenities.forEach { amenity ->
      val amen = database.getHotelAmenitiesByName(amenity.name)
      if (amen.isNullOrEmpty()) database.insertAmenities(amenity)
    }
  }



  /**
   * An empty asset table gives null rather than an empty list, so callers can test for null alone.
   */
  override suspend fun getSiteAppAssets(): List<SiteAppAsset>? {
    return database.getAppAssets().takeIf { it.isNotEmpty() }
  }

  override suspend fun fetchCustomerSites() = zdk.findCustomerSites()

  /**
   * Uses only the first stored row. The stored environment string must equal an Environment2
   * constant name, or valueOf throws. Missing username or password become empty strings.
   */
  override suspend fun getAliceApiDetails(): AliceApiDetails? {
    val details = database.getAliceApiDetails().firstOrNull() ?: return null
    return AliceApiDetails(
        environment = Environment2.valueOf(details.environment),
        privateKey = details.privateKey,
        username = details.username ?: "",
        password = details.password ?: "",
        hotelId = details.hotelId.toInt(),
        serviceName = details.chatServiceName
    )
  }

  override suspend fun getHotelSite() = database.getHotelSites().firstOrNull()

  /**
   * Reads the reservation with CACHED_ELSE_NETWORKED. fetchReservationOrNull and getAnswers go
   * through this method and share that policy.
   */
  override suspend fun fetchReservation(reservationZuid: String): Result<Reservation> {
    val siteZuid = resolveSiteZuid(reservationZuid)
    return zdk.getReservation(reservationZuid, siteZuid, CachePolicy.CACHED_ELSE_NETWORKED)
  }

  override suspend fun fetchReservationOrNull(reservationZuid: String): Result<Reservation> =
      fetchReservation(reservationZuid)

  override suspend fun getGuestReservation(reservationZuid: String): GuestReservation? {
    return database.getReservation(reservationZuid)
  }

  override suspend fun loadAssetDetails(siteZuid: String, zuid: String): Result<CheckInModel> {
    return zdk.fetchQuariDexConfiguration(siteZuid, zuid)
  }

  /**
   * The reservation number goes through resolveSiteZuid just as a zuid would, and then to
   * getReservation.
   */
  override suspend fun fetchReservationByNumber(reservationNumber: String): Result<Reservation> {
    val siteZuid = resolveSiteZuid(reservationNumber)
    return zdk.getReservation(reservationNumber, siteZuid, CachePolicy.NETWORK_ELSE_CACHED)
  }

  override suspend fun getDoor(doorZuid: String): Door? {
    return zdk.getDoor(doorZuid).getOrNull()
  }

  override suspend fun clearSiteCache() {
    database.deleteAliceApiDetails()
  }

  override suspend fun loadSite(siteZuid: String): Result<Site> = zdk.findSite(siteZuid)

  override suspend fun findReservations(parameters: DortanexManager.FindParameters): Result<List<Reservation>> {
    return zdk.findReservations(parameters)
  }

  override suspend fun saveSiteAppAssets(list: List<SiteAppAsset>) {
    database.insertAppAssets(list)
  }

  override fun observeReservationWithKey(reservationZuid: String): LiveData<ReservationWithKey?> {
    return database.observeReservationWithKey(reservationZuid)
  }

  override suspend fun isCheckoutAvailable(phoneNumber: String): Result<Boolean> =
      zdk.verifyPhone(phoneNumber)

  override suspend fun saveAliceApiDetails(details: SiteAliceApiDetails) {
    database.insertAliceApiDetails(details)
  }

  override suspend fun validateAccessCode(accessCode: String, reservationZuid: String): Result<Boolean> =
      zdk.fetchSharedReservation(reservationZuid, accessCode)

  override suspend fun saveReservationKey(reservationZuid: String, key: ReservationKey.KeyState) {
    database.updateKeyState(reservationZuid, key)
  }

  /**
   * Builds a lowercase-keyed map from the reservation's guest properties. Then it adds site_name
   * and full_name, and last the stored answers keyed by name, so a stored answer replaces any
   * reservation value with the same key. When the reservation cannot be fetched, the map holds
   * only stored answers.
   */
  override suspend fun getAnswerMap(reservationZuid: String): HashMap<String, String> {
    val map = HashMap<String, String>()
    val siteZuid = resolveSiteZuid(reservationZuid)
    val answers = database.getAnswers()
    val reservation = zdk.getReservation(reservationZuid, siteZuid, CachePolicy.CACHED_ELSE_NETWORKED).getOrNull()
    if (reservation != null) {
      val properties = reservation.guest?.properties
      properties?.forEach {
        map[it.key.lowercase()] = it.value
      }
      // The name split runs only when properties exist and neither key is present under its exact
      // lowercase spelling. For "Ana Maria Lopez", first_name becomes "Ana" and last_name becomes
      // "Maria Lopez". A one-word name gives last_name "".
      if (properties != null && properties["first_name"] == null && properties["last_name"] == null) {
        reservation.guest?.fullName?.split(" ")?.let {
          map["first_name"] = it[0]
          map["last_name"] = it.filterIndexed { index, _ -> index != 0 }.joinToString(" ") { item -> item }
        }
      }
      map["site_name"] = reservation.site.name ?: ""
      map["full_name"] = reservation.guest?.fullName ?: ""
    }
    answers?.forEach {
      // A null answer value is stored as an empty string, so every key in the result maps to a
      // non-null value.
      map[it.name] = it.answerValue ?: ""
    }
    return map
  }

  override suspend fun saveAnswers(answers: Array<Answer>) {
    database.insertAnswers(*answers)
  }

  /**
   * Unlike the getReservation calls, this call goes to getUpdatedReservation and passes no cache
   * policy.
   */
  override suspend fun fetchReservationById(reservationZuid: String): Result<Reservation> {
    val siteZuid = resolveSiteZuid(reservationZuid)
    return zdk.getUpdatedReservation(reservationZuid, siteZuid)
  }

  /**
   * Stamps the state change with the current time from Date().
   */
  override fun updateGuest(reservationZuid: String, state: GuestReservation.ReservationState) {
    database.updateReservationState(reservationZuid, state, Date())
  }

  /**
   * A failed reservation read is logged with its message and gives null, the same as a reservation
   * that has no key.
   */
  override suspend fun getKey(reservationZuid: String): Key? {
    val siteZuid = resolveSiteZuid(reservationZuid)
    val ret = zdk.getReservation(reservationZuid, siteZuid, CachePolicy.CACHED_ELSE_NETWORKED)
    ret.exceptionOrNull()?.let {
      Log.e("DataLayer", "getRoomKey {${it.message}}")
    }
    return ret.getOrNull()?.key
  }

  /**
   * Loads the reservation from the network when possible, then the folio with NETWORK_ONLY. A
   * failure at either step is rethrown by getOrThrow.
   */
  override suspend fun getFolio(reservationZuid: String): Result<Folio> = safeCall {
    val reservation = getZDKReservation(reservationZuid).getOrThrow()
    zdk.fetchFolio(reservation, CachePolicy.NETWORK_ONLY).getOrThrow()
  }

  override suspend fun saveGuestReservation(reservation: GuestReservation) {
    database.insertReservations(reservation)
  }

}
