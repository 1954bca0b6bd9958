/*
 * Wraps the callback-based DortanexManager SDK in suspend functions that either return a Result or
 * throw DortanexError. Most calls first get the shared manager from getDortanexManager, which runs
 * ZDK.setup lazily once under a mutex and caches the result. Each call then bridges a single
 * listener callback into the coroutine through suspendCancellableCoroutine. A fixed demo
 * reservation zuid, the "demodoorzuid" door and an external_reference of "demo" skip the SDK
 * lookup and answer from the injected DemoReservation, whose site some of these paths overwrite.
 * The cached manager and that DemoReservation are shared by every call on the instance.
 */
package app.dortanex.callbacks

import android.content.Context
import chat.ChatErrors
import app.checkin.model.CheckInModel
import app.checkin.model.FindReservationModel
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.dortanex.mobile.apps.R
import com.dortanex.mobile.apps.error.DortanexError
import com.dortanex.zdk.CachePolicy
import com.dortanex.zdk.CustomerSites
import com.dortanex.zdk.Door
import com.dortanex.zdk.ErrorType
import com.dortanex.zdk.Folio
import com.dortanex.zdk.Offer
import com.dortanex.zdk.Reservation
import com.dortanex.zdk.Site
import com.dortanex.zdk.ZDK
import com.dortanex.zdk.DortanexManager
import demo.DemoDoor
import demo.DemoReservation
import demo.HotelSite2
import demo.SiteDetailsImpl
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import app.ui.util.PreferencesStore
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

/**
 * In the shown code, the PreferencesStore is only used by the demo branch of findReservations, to
 * reset the demo check-in and check-out flags.
 */
class ZDKRepository(
    applicationContext: Context,
    private val sharedPrefsManager: PreferencesStore
) : KoinComponent {

    private val context: Context = applicationContext
    /**
     * This stays null until setup succeeds. It is written only in onSetupComplete and read only
     * while the mutex is held.
     */
    private var manager: DortanexManager? = null
    /**
     * Serialises getDortanexManager so that concurrent first calls cannot each start their own
     * ZDK.setup.
     */
    private val mutex = Mutex()

    /**
     * A single DemoReservation instance from Koin, handed out as the demo reservation.
     * getReservation and findReservations overwrite its site, and every caller holding it sees
     * that change because the same object is always returned.
     */
    private val stateHolder: DemoReservation by inject()

    /**
     * Every manager-based call goes through getDortanexManager().mapCatching, so a setup failure
     * comes back as that Result.failure. An exception thrown by the inner suspension
     * (resumeWithException) is caught by mapCatching and also becomes a failure rather than
     * propagating.
     */
    suspend fun fetchCustomerOffers(): Result<List<Offer>> = getDortanexManager().mapCatching { dortanexManager ->
        return@mapCatching suspendCancellableCoroutine { cont ->
            dortanexManager.getCustomerOffers(OffersListener(cont))
        }
    }

    /**
     * This does not go through getDortanexManager and works on the given Reservation directly. A
     * fetch failure resumes with the Result built by ChatErrors.create rather than throwing, so
     * the ErrorType is not passed on.
     */
    suspend fun fetchFolio(reservation: Reservation, cachePolicy: CachePolicy): Result<Folio> =
        suspendCancellableCoroutine { cont ->
            reservation.fetchFolio(
                cachePolicy,
                object : Reservation.OnFetchFolioListener {
                    override fun onFetchFolioFailed(type: ErrorType) {
                        cont.resume(
                            ChatErrors.create("error")
                        )
                    }

                    // Only the first resume of a continuation takes effect, so exactly one of
                    // these two callbacks is expected per fetch.
                    override fun onFetchFolioFinished(folio: Folio) {
                        cont.resume(Result.success(folio))
                    }
                })
        }

    /**
     * NETWORK_ELSE_CACHED asks the SDK to try the network before its cache. How the callback maps
     * onto the value is decided by QuariDexConfigListener, which receives the continuation.
     */
    suspend fun fetchQuariDexConfiguration(
        siteZuid: String,
        reservationId: String
    ): Result<CheckInModel> =
        getDortanexManager().mapCatching { dortanexManager ->
            return@mapCatching suspendCancellableCoroutine { cont ->
                dortanexManager.fetchQuariDexConfiguration(
                    CachePolicy.NETWORK_ELSE_CACHED,
                    siteZuid,
                    reservationId,
                    QuariDexConfigListener(cont))
            }
        }

    /**
     * The Int comes from KeysCountListener. A setup failure is returned as a Result.failure before
     * fetchKeys is called on the manager.
     */
    suspend fun fetchKeys(): Result<Int> = getDortanexManager().mapCatching { dortanexManager ->
        return@mapCatching suspendCancellableCoroutine { cont ->
            dortanexManager.fetchKeys(KeysCountListener(cont))
        }
    }

    suspend fun fetchReservationFindConfiguration(
        siteZuid: String,
        reservationId: String
    ): Result<FindReservationModel> = getDortanexManager().mapCatching { dortanexManager ->
        return@mapCatching suspendCancellableCoroutine { cont ->
            dortanexManager.fetchReservationFindConfiguration(
                CachePolicy.NETWORK_ELSE_CACHED,
                siteZuid,
                reservationId,
                ReservationFindConfigListener(cont))
        }
    }

    suspend fun fetchReservationOffers(reservation: Reservation): Result<List<Offer>> {
        // Handle demo offer
        if (reservation.zuid == "2983956637da6c2033430c84deda1c20") {
            // The demo reservation gets the offers of its site instead of the reservation-level
            // getAllOffers query, so it still needs a working manager.
            return fetchSiteOffers(reservation.site)
        }

        return getDortanexManager().mapCatching { dortanexManager ->
            return@mapCatching suspendCancellableCoroutine { cont ->
                dortanexManager.getAllOffers(reservation, AllOffersListener(cont))
            }
        }
    }

    /**
     * The Boolean is supplied by ReservationExistsListener for the siteZuid and key pair.
     */
    suspend fun fetchSharedReservation(
        siteZuid: String,
        key: String
    ): Result<Boolean> {
        return getDortanexManager().mapCatching { dortanexManager ->
            return@mapCatching suspendCancellableCoroutine { cont ->
                dortanexManager.fetchSharedReservation(
                    siteZuid,
                    key,
                    ReservationExistsListener(cont))
            }
        }
    }

    suspend fun fetchSiteOffers(site: Site): Result<List<Offer>> {
        return getDortanexManager().mapCatching { dortanexManager ->
            return@mapCatching suspendCancellableCoroutine { cont ->
                dortanexManager.getSiteOffers(
                    site,
                    OffersResultListener(cont))
            }
        }
    }

    /**
     * Runs fetchCustomerSites inside mapCatching, so its thrown DortanexError comes back here as a
     * Result.failure instead of propagating.
     */
    suspend fun findCustomerSites(): Result<CustomerSites> = getDortanexManager().mapCatching { dortanexManager ->
        return@mapCatching fetchCustomerSites(
            dortanexManager
        )
    }

    /**
     * Uses CACHED_ELSE_NETWORKED, so a cached site list is preferred. Failure is thrown as
     * DortanexError carrying the SDK error code, which callers wrapping this in mapCatching turn
     * into a Result.failure.
     */
    suspend fun fetchCustomerSites(dortanexManager: DortanexManager): CustomerSites =
        suspendCancellableCoroutine { cont ->
            dortanexManager.fetchCustomerSites(
                CachePolicy.CACHED_ELSE_NETWORKED,
                object : DortanexManager.OnFetchCustomerSitesListener {
                    override fun onFetchCustomerSitesFailed(error: ErrorType) {
                        cont.resumeWithException(DortanexError(error.code))
                    }

                    override fun onFetchCustomerSitesFinished(customerSites: CustomerSites) {
                        cont.resume(customerSites)
                    }
                })
        }

    suspend fun findReservations(findParameters: DortanexManager.FindParameters): Result<List<Reservation>> =
        getDortanexManager().mapCatching { dortanexManager ->
            return@mapCatching findReservations(
                dortanexManager,
                findParameters
            )
        }

    suspend fun findReservations(
        dortanexManager: DortanexManager,
        findParameters: DortanexManager.FindParameters
    ): List<Reservation> {
        val parameters = findParameters.parameters
        // The match ignores case, so "Demo" and "DEMO" both take the demo branch. The value must
        // be a String, or the cast throws, and the public overload's mapCatching turns that into a
        // failure.
        if (parameters.containsKey("external_reference") &&
            (parameters.getValue("external_reference") as String).lowercase() == "demo"
        ) {
            // Demo: reset the demo flags and answer with the local demo reservation
            sharedPrefsManager.setDemoCheckinDone(false)
            // commit() writes synchronously. Clearing both flags makes each demo lookup start the
            // demo check-in and check-out over.
            sharedPrefsManager.editor.putBoolean("demoCheckoutDone", false).commit()

            // getValue throws NoSuchElementException when site_zuid is absent. The demo branch
            // therefore needs both keys.
            val siteZuid = parameters.getValue("site_zuid") as String

            // The demo site comes from the real customer site list. first throws if no site has
            // this zuid, and in that case stateHolder.site is left unchanged.
            val customerSites = fetchCustomerSites(dortanexManager)
            stateHolder.site = customerSites.sites().first { it.zuid == siteZuid }

            // No SDK find call is made. The only entry is the shared stateHolder, carrying the
            // site chosen just above.
            return listOf(stateHolder)
        }

        return suspendCancellableCoroutine { cont ->
            dortanexManager.findReservations(
                findParameters,
                object : DortanexManager.OnFindReservationsListener {
                    // The SDK error code is carried in the DortanexError so callers can tell
                    // failures apart.
                    override fun onFindReservationsFailed(error: ErrorType) =
                        cont.resumeWithException(DortanexError(error.code))

                    override fun onFindReservationsFinished(reservations: List<Reservation>) {
                        if (reservations.isEmpty()) {
                            // An empty result is treated as a failure with the code "Unknown", so
                            // a successful result always holds at least one reservation.
                            cont.resumeWithException(DortanexError("Unknown"))
                        } else {
                            cont.resume(reservations)
                        }
                    }
                })
        }
    }

    /**
     * NETWORK_ELSE_CACHED is fixed here, unlike getReservation, which lets the caller choose the
     * policy.
     */
    suspend fun findSite(zuid: String): Result<Site> =
        getDortanexManager().mapCatching { dortanexManager ->
            return@mapCatching suspendCancellableCoroutine { cont ->
                dortanexManager.fetchSite(
                    CachePolicy.NETWORK_ELSE_CACHED,
                    zuid,
                    SiteListener(cont))
            }
        }

    /**
     * Returns the same shared instance, not a copy, so changes made later by getReservation or
     * findReservations show through it.
     */
    fun getSiteState(): DemoReservation = stateHolder

    suspend fun getDoor(zuid: String): Result<Door> {
        if (zuid == "demodoorzuid") {
            // Answered locally without calling getDortanexManager, so the demo door resolves even
            // when SDK setup would fail.
            return Result.success(DemoDoor())
        }

        return getDortanexManager().mapCatching { dortanexManager ->
            return@mapCatching getDoorFromManager(dortanexManager, zuid)
        }
    }

    /**
     * The lookup is synchronous. The suspension only turns a missing door into a thrown
     * DortanexError.
     */
    suspend fun getDoorFromManager(dortanexManager: DortanexManager, zuid: String): Door =
        suspendCancellableCoroutine { cont ->
            val foundDoor = dortanexManager.getDoorByZuid(zuid)

            if (foundDoor != null) {
                cont.resume(foundDoor)
            } else {
                cont.resumeWithException(DortanexError())
            }
        }

    suspend fun getReservation(
        zuid: String,
        siteZuid: String?,
        cachePolicy: CachePolicy
    ): Result<Reservation> {
        if (zuid == "2983956637da6c2033430c84deda1c20") { // demo reservation
            if (siteZuid == null) {
                // Without a siteZuid the demo reservation keeps whatever site an earlier call last
                // assigned to it.
                return Result.success(stateHolder)
            } else {
                // A failure here is swallowed by getOrNull. The site is then null, stateHolder
                // keeps its old site, and the method still returns success.
                val sites = findCustomerSites().getOrNull()
                val site = sites?.sites()?.firstOrNull { it.zuid == siteZuid }

                if (site != null) {
                    // The resource info fields are null when the site has no details, and they are
                    // passed on as null.
                    val resources =
                        SiteDetailsImpl(
                            site.getSiteDetails()?.appResourceInfo,
                            site.getSiteDetails()?.doorResourceInfo
                        )
                    // The demo site is rebuilt as a HotelSite2 from the matched site's name,
                    // description and resources, keyed by the requested siteZuid.
                    stateHolder.site = HotelSite2(
                        siteZuid,
                        site.name(),
                        site.description(),
                        resources
                    )
                }

                return Result.success(stateHolder)
            }
        }

        // For real reservations the caller's cachePolicy is passed straight to fetchReservation.
        return getDortanexManager().mapCatching { dortanexManager ->
            return@mapCatching suspendCancellableCoroutine { cont ->
                dortanexManager.fetchReservation(
                    cachePolicy,
                    zuid,
                    ReservationListener(cont))
            }
        }
    }

    /**
     * For the demo reservation with a siteZuid this goes through getReservation using
     * CACHED_ELSE_NETWORKED. Otherwise it asks the manager for an updated reservation.
     */
    suspend fun getUpdatedReservation(
        zuid: String,
        siteZuid: String?
    ): Result<Reservation> {
        // The demo zuid with a null siteZuid does not match this test. It falls through to
        // fetchUpdatedReservation on the manager like any other zuid.
        if (siteZuid != null && zuid == "2983956637da6c2033430c84deda1c20") {
            return getReservation(zuid, siteZuid, CachePolicy.CACHED_ELSE_NETWORKED)
        }

        return getDortanexManager().mapCatching { dortanexManager ->
            return@mapCatching suspendCancellableCoroutine { cont ->
                dortanexManager.fetchUpdatedReservation(zuid, ReservationCallback(cont))
            }
        }
    }

    suspend fun getDortanexManager(): Result<DortanexManager> =
        mutex.withLock {
            // Checked under the mutex so only the first caller runs the setup, the others wait and reuse its manager
            val currentManager = manager

            // Once setup has succeeded, later calls return the cached manager without suspending
            // on the SDK.
            if (currentManager != null) {
                Result.success(currentManager)
            } else {
                // The mutex stays locked for the whole setup suspension, so callers waiting on the
                // lock resume only after this attempt ends and then see its outcome.
                suspendCancellableCoroutine { cont ->
                    ZDK.setup(
                        context,
                        "YOUR_APP_ID",
                        context.getString(R.string.zdk_api_url),
                        object : ZDK.OnSetupListener {
                            override fun onSetupComplete(dortanexManager: DortanexManager) {
                                // The manager is stored before resuming, so the next lock holder
                                // finds it already set.
                                manager = dortanexManager
                                cont.resume(Result.success(dortanexManager))
                            }

                            override fun onSetupFailed(errorType: ErrorType) {
                                // On failure the manager stays null, so the next call tries setup
                                // again. The error is returned as a Result.failure, not thrown.
                                cont.resume(Result.failure(DortanexError(errorType.code)))
                            }
                        })
                }
            }
        }

    /**
     * Returns as soon as updatePushToken is called, without waiting for the SDK to confirm. A
     * rejected token is only recorded in Crashlytics, with the token in the message.
     */
    suspend fun registerNotificationToken(token: String) {
        // Nothing is sent when the manager could not be set up
        getDortanexManager().getOrNull()?.updatePushToken(token,
            "4.0.13",
            object : DortanexManager.OnPushTokenSentListener {
                // Success needs no handling here.
                override fun onPushTokenSentSuccess() {
                }

                override fun onPushTokenSentFailed() {
                    FirebaseCrashlytics.getInstance()
                        .recordException(Exception("Not able to register token: " + token))
                }
            })
    }

    /**
     * The Boolean comes from PhoneVerificationListener. A setup failure returns a Result.failure
     * without contacting the SDK.
     */
    suspend fun requestSMS(phone: String): Result<Boolean> = getDortanexManager().mapCatching { dortanexManager ->
        return@mapCatching suspendCancellableCoroutine { cont ->
            dortanexManager.requestSMSChallenge(phone,
                PhoneVerificationListener(cont))
        }
    }

    /**
     * Uses the same manager path as requestSMS, but the Boolean is supplied by the separate
     * PhoneVerificationCallback.
     */
    suspend fun verifyPhone(code: String): Result<Boolean> = getDortanexManager().mapCatching { dortanexManager ->
        return@mapCatching suspendCancellableCoroutine { cont ->
            dortanexManager
                .verifyPhone(
                    code,
                    PhoneVerificationCallback(cont))
        }
    }
}
