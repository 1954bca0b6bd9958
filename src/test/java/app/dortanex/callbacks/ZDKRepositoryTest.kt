/*
 * Checks ZDKRepository's account, site, find, share, configuration, offer, phone and push calls
 * against a HotelBackend seeded with one customer, site and reservation. Each test builds a fresh
 * repository over the application context and a PreferencesStore. The first call logs the device
 * in. Results arrive as Result values whose failures are DortanexError carrying the backend's
 * code. Tests set up each case by editing the backend JSON directly, then read it back through the
 * repository.
 */
package app.dortanex.callbacks

import com.dortanex.standin.idleUntil
import com.dortanex.standin.call
import android.app.Application
import android.os.Looper
import app.ui.util.PreferencesStore
import com.dortanex.mobile.apps.error.DortanexError
import com.dortanex.sdk.domain.CustomerSites
import com.dortanex.standin.HotelBackend
import com.dortanex.zdk.CachePolicy
import com.dortanex.zdk.DortanexManager
import com.dortanex.zdk.Reservation
import com.google.gson.JsonPrimitive
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ZDKRepositoryTest {
    /**
     * A new backend per test instance, started in seed and stopped in stop.
     */
    private val backend = HotelBackend()
    private lateinit var repository: ZDKRepository
    private lateinit var customer: String
    private lateinit var site: String
    private lateinit var reservation: String

    @Before
    fun seed() {
        backend.start(HotelBackend.DEFAULT_PORT)
        customer = backend.addCustomer("Nordic Stays", "YOUR_APP_ID")
        // Set on the customer JSON before any read, so the repository sees it on its first fetch.
        backend.customer(customer).getAsJsonObject("assets").addProperty("findreservation_header", "https://img/find.png")
        site = backend.addSite(customer, "Harbour Inn", "By the sea", "Europe/Stockholm", "59.3,18.0")
        reservation = backend.addReservation(site, "ABC123", "Ada", "Lovelace", "2026-12-20T15:00:00Z", "2026-12-22T11:00:00Z")
        val context = RuntimeEnvironment.getApplication()
        repository = ZDKRepository(context, PreferencesStore(context))
    }

    @After
    fun stop() = backend.stop()

    /**
     * Searches within the seeded site using a lower-case last name, so a hit also shows that
     * matching ignores letter case.
     */
    private fun find(reference: String): Result<List<Reservation>> = call {
        repository.findReservations(DortanexManager.FindParameters()
            .setSiteZuid(site).setConfirmatonReference(reference).setLastName("lovelace"))
    }

    @Test
    fun setupLogsInSilentlyAndReadsSites() {
        // Getting the manager is expected to log in without user input and to register exactly one
        // device on the backend.
        assertTrue(call { repository.getDortanexManager() }.isSuccess)
        assertEquals(1, backend.devices().size)

        val sites = call { repository.findCustomerSites() }.getOrThrow()
        assertEquals(listOf("Harbour Inn"), sites.sites().map { it.name })
        // The cast shows that a successful read yields the Data case of CustomerSites.
        assertEquals("https://img/find.png", (sites as CustomerSites.Data).customer.assets.findReservationHeader)
        assertEquals("By the sea", call { repository.findSite(site) }.getOrThrow().description)
    }

    @Test
    fun findPollsTheTransactionAndLinksTheReservation() {
        // The reference is given in lower case and still matches ABC123.
        val found = find("abc123").getOrThrow()
        assertEquals(listOf(reservation), found.map { it.zuid })
        assertEquals("Ada Lovelace", found[0].guest.fullName)
        // After the find, some account on the backend holds the reservation, which is what links
        // it to this device.
        assertTrue(backend.accountZuids().any { backend.holds(it, reservation) })
        // An unknown reference fails with RESERVATION_NOT_FOUND rather than returning an empty
        // list.
        assertEquals("RESERVATION_NOT_FOUND", (find("XYZ999").exceptionOrNull() as DortanexError).code)
    }

    @Test
    fun reservationByZuidAndUpdated() {
        // A freshly added reservation is AUTHORIZED.
        val byZuid = call { repository.getReservation(reservation, null, CachePolicy.NETWORK_ONLY) }.getOrThrow()
        assertEquals(Reservation.ReservationState.AUTHORIZED, byZuid.reservationState)

        // Changes the state on the backend only, so getUpdatedReservation must fetch to see it.
        backend.reservation(reservation).addProperty("state", "CHECKED_IN")
        val updated = call { repository.getUpdatedReservation(reservation, null) }.getOrThrow()
        assertEquals(Reservation.ReservationState.CHECKED_IN, updated.reservationState)
    }

    @Test
    fun sharedReservationIsClaimedOnceWithItsCode() {
        backend.addShareCode(reservation, "K3Y")
        // The code claims the reservation for this device's account.
        assertTrue(call { repository.fetchSharedReservation(reservation, "K3Y") }.getOrThrow())
        assertTrue(backend.accountZuids().any { backend.holds(it, reservation) })
        // Using the same code again fails, so a share code works only once.
        val again = call { repository.fetchSharedReservation(reservation, "K3Y") }.exceptionOrNull()
        assertEquals("INVALID_SHARE_TOKEN", (again as DortanexError).code)
    }

    @Test
    fun findAndGuestConfigurations() {
        // Configurations are stored per site, language and kind; here they are the find and guest
        // forms for en.
        backend.setSiteConfig(site, "en", "find", """{"findModules":{"modules":[{"category":1,"fields":[{"name":"last_name"}]}]}}""")
        backend.setSiteConfig(site, "en", "guest", """{"quariDex":{"modules":[{"category":1,"fields":[{"name":"email","editable":true}]}]}}""")

        val find = call { repository.fetchReservationFindConfiguration(site, "en") }.getOrThrow()
        assertEquals("last_name", find.findModules!!.modules[0].fields[0].name)
        // email is marked editable, so hasEditableField is true.
        assertTrue(call { repository.fetchQuariDexConfiguration(site, "en") }.getOrThrow().hasEditableField())
    }

    @Test
    fun customerSiteAndReservationOffers() {
        // Three offers of different types. The ROOM offer is linked to the spa and made the
        // reservation's main offer.
        val breakfast = backend.addOffer(customer, site, "GENERAL", "Breakfast", 1500, "EUR")
        val spa = backend.addOffer(customer, site, "SPECIAL", "Spa", 4000, "EUR")
        val room = backend.addOffer(customer, site, "ROOM", "Sea view", 0, "EUR")
        backend.linkOffer(room, spa)
        backend.setMainOffer(reservation, room)

        // Only the GENERAL offer is expected among the customer offers; the SPECIAL and ROOM ones
        // are left out.
        assertEquals(listOf(breakfast), call { repository.fetchCustomerOffers() }.getOrThrow().map { it.zuid })
        val harbour = call { repository.findSite(site) }.getOrThrow()
        // The site offers likewise show only the breakfast.
        assertEquals(listOf("Breakfast"), call { repository.fetchSiteOffers(harbour) }.getOrThrow().map { it.title })
        val found = find("ABC123").getOrThrow().single()
        // The reservation offers list the spa linked to the main room offer first, then the
        // general breakfast.
        assertEquals(listOf(spa, breakfast), call { repository.fetchReservationOffers(found) }.getOrThrow().map { it.zuid })
    }

    @Test
    fun phoneIsVerifiedWithTheSmsCode() {
        val phone = "+46701234567"
        // The backend records the code it would send, which sentCode reads back.
        assertTrue(call { repository.requestSMS(phone) }.getOrThrow())
        // A wrong code fails with code 124.
        assertEquals("124", (call { repository.verifyPhone("not-it") }.exceptionOrNull() as DortanexError).code)
        assertTrue(call { repository.verifyPhone(backend.sentCode(phone)) }.getOrThrow())
    }

    @Test
    fun pushTokenLandsOnTheDevice() {
        // The call's result is not checked. The token reaches the backend later, so the next line
        // polls for it.
        call { repository.registerNotificationToken("fcm-token-1") }
        idleUntil { backend.devices().single().get("push_reference") == JsonPrimitive("fcm-token-1") }
        // Registration also records the application version on the device.
        assertEquals("4.0.13", backend.devices().single().get("application_version").asString)
    }

    @Test
    fun backend4xxReachesTheCallerAsFailure() {
        // 404 for an unknown site and for a site without a find configuration
        val noSite = call { repository.findSite("0123456789abcdef0123456789abcdef") }.exceptionOrNull()
        // Both missing resources are 404 on the backend and surface as code 101.
        assertEquals("101", (noSite as DortanexError).code)
        val noConfig = call { repository.fetchReservationFindConfiguration(site, "en") }.exceptionOrNull()
        assertEquals("101", (noConfig as DortanexError).code)

        // a backend that does not know the session's Zauth token answers 401
        backend.stop()
        // A new backend on the same port has no record of the session's token, so it answers 401.
        val restarted = HotelBackend().apply { start(HotelBackend.DEFAULT_PORT) }
        // The finally block stops the second backend even if the check fails, which frees the port
        // for the next test.
        try {
            assertTrue(call { repository.findCustomerSites() }.exceptionOrNull() is DortanexError)
        } finally {
            restarted.stop()
        }
    }
}
