/*
 * Checks that HotelSiteUseCase fetches a site from the HotelBackend and stores it through
 * DataLayer. It also checks that amenities saved twice for one reservation are merged by name.
 * DataLayer sits on an in-memory Room database together with GuestRepository and ZDKRepository.
 * All calls run in one Unconfined coroutine, and the test thread polls until it completes while
 * advancing the main looper.
 */
package app.booking

import android.app.Application
import android.os.Looper
import androidx.room.Room
import app.datalayer.DataLayer
import app.dortanex.callbacks.ZDKRepository
import app.guest.GuestRepository
import app.mapper.SiteMapper
import app.ui.util.PreferencesStore
import com.dortanex.mobile.apps.repository.database.AppDatabase
import com.dortanex.mobile.apps.repository.database.entity.GuestReservation
import com.dortanex.mobile.apps.repository.database.entity.HotelAmenity
import com.dortanex.standin.HotelBackend
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.time.Duration
import java.util.Date

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class HotelSiteUseCaseTest {
    private val backend = HotelBackend()

    @After
    fun stop() = backend.stop()

    @Test
    fun siteIsStoredAndAmenitiesAreKeptOncePerName() {
        backend.start(HotelBackend.DEFAULT_PORT)
        val site = backend.addSite(backend.addCustomer("Nordic Stays", "YOUR_APP_ID"), "Harbour Inn", "By the sea", "Europe/Stockholm", "59.3,18.0")
        val zuid = "0123456789abcdef0123456789abcdef"
        val context = RuntimeEnvironment.getApplication()
        // Main-thread queries are allowed because the Unconfined coroutine below starts its DAO
        // calls on the test thread.
        val dao = Room.inMemoryDatabaseBuilder(context, AppDatabase::class.java).allowMainThreadQueries().build().dao()
        val dataLayer = DataLayer(dao, GuestRepository(context), ZDKRepository(context, PreferencesStore(context)))
        val useCase = HotelSiteUseCase(zuid, site, dataLayer, SiteMapper())
        val guest = GuestReservation(zuid, "Ada Lovelace", GuestReservation.ReservationState.PRE_CHECKIN, "Harbour Inn",
            "Europe/Stockholm", null, null, Date(), Date(), null, null, null, null, Date(), "", 1, 0, null, false, null)

        // Unconfined starts on this thread and resumes wherever a suspension completes, so the
        // loop below must keep the main looper moving.
        val done = CoroutineScope(Dispatchers.Unconfined).async {
            useCase.fetchHotelSite()
            // Breakfast is saved twice with different icons. The expected list keeps only the
            // first, with cup, and appends Parking after Sauna.
            dataLayer.saveReservationAmenities(guest, listOf(HotelAmenity("Breakfast", "cup", zuid), HotelAmenity("Sauna", null, zuid)))
            dataLayer.saveGuestAmenities(guest, listOf(HotelAmenity("Breakfast", "plate", zuid), HotelAmenity("Parking", "car", zuid)))
            useCase.getStoredHotelSite() to useCase.getAmenities()
        }
        val deadline = System.currentTimeMillis() + 30_000
        // Each step sleeps 5 ms for background threads and idles the looper by 100 ms, for at most
        // 30 seconds. getCompleted then throws if the job is still unfinished.
        while (!done.isCompleted && System.currentTimeMillis() < deadline) {
            Thread.sleep(5)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        }
        val (stored, amenities) = done.getCompleted()

        assertEquals(site, stored!!.siteZuid)
        assertEquals("Harbour Inn", stored.name)
        assertEquals(listOf("Breakfast" to "cup", "Sauna" to null, "Parking" to "car"), amenities.map { it.name to it.icon })
    }
}
