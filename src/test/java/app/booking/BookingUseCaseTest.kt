/*
 * One Robolectric test of BookingUseCase against the local HotelBackend's booking portal. It logs
 * in, expires the portal's tokens and then looks up a reservation, checking that a second login
 * happened and that the guest and check-in reached the backend. It also checks the Last-Modified
 * header of a HEAD request on a portal asset.
 */
package app.booking

import android.app.Application
import android.content.Context
import app.auth.ReservationService
import app.di.RetrofitApiServiceProvider
import app.network2.SessionApi
import app.ui.util.PreferencesStore
import com.dortanex.mobile.apps.R
import com.dortanex.standin.HotelBackend
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.dsl.koinApplication
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import retrofit2.Retrofit
import java.time.ZoneOffset
import java.time.ZonedDateTime
import java.util.Date

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class BookingUseCaseTest {
    private val backend = HotelBackend()

    @After
    fun stop() = backend.stop()

    @Test
    fun portalReservationIsRetriedOnceAfterA400() = runBlocking {
        backend.start(HotelBackend.DEFAULT_PORT)
        val site = backend.addSite(backend.addCustomer("Nordic Stays", "YOUR_APP_ID"), "Harbour Inn", "By the sea", "Europe/Stockholm", "59.3,18.0")
        backend.portal.addUser("desk@harbour", "s3cret")
        val context = RuntimeEnvironment.getApplication()
        // A separate koinApplication is built instead of starting GlobalContext, so @After does
        // not need stopKoin. It holds only the Context and the Retrofit provider that
        // ReservationService comes from.
        val service = koinApplication {
            modules(module {
                single<Context> { context }
                single(definition = RetrofitApiServiceProvider)
            })
        }.koin.get<ReservationService>()
        val useCase = BookingUseCase(service, PreferencesStore(context))

        assertFalse(useCase.isLoggedIn())
        useCase.logIn("desk@harbour", "s3cret").getOrThrow()
        assertTrue(useCase.isLoggedIn())
        // After this, the next portal call fails with 400. findReservation then has to log in
        // again and repeat the call once.
        backend.portal.expireTokens()
        val zuid = useCase.findReservation("Ada", "Lovelace", site, Date(1797778800000), Date(1797937200000), "101", "app").getOrThrow()

        // One login comes from logIn above and one from the retry after the 400.
        assertEquals(2, backend.portal.logins())
        assertEquals("Ada Lovelace", backend.reservation(zuid).getAsJsonObject("guest").get("name").asString)
        assertEquals("2026-12-20T15:00:00Z", backend.reservation(zuid).get("checkin_at").asString)

        // The booking screen's header-image freshness check: a HEAD request reading Last-Modified.
        val modified = ZonedDateTime.of(2026, 12, 1, 8, 30, 0, 0, ZoneOffset.UTC)
        backend.portal.addAsset("header.png", modified)
        // A bare Retrofit with the portal's base URL is enough here, since a HEAD response has no
        // body to convert.
        val head = Retrofit.Builder().baseUrl(context.getString(R.string.booking_portal_url)).build()
            .create(SessionApi::class.java).headAsset(context.getString(R.string.booking_portal_url) + "assets/header.png").execute()
        // The expected text is the RFC 1123 form of modified, with the day written without a
        // leading zero.
        assertEquals("Tue, 1 Dec 2026 08:30:00 GMT", head.headers()["Last-Modified"])
    }
}
