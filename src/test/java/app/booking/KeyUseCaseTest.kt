/*
 * Checks the key state that KeyUseCase.fetchKeysInOfflineMode leaves in the database for three
 * reservation ids: one flagged reservation, one that the HotelBackend knows without a key, and one
 * it never saw. A global Koin holding the context, preferences, GuestRepository and
 * ReservationDataLoader is started for the run. A local fetch helper stores a guest reservation,
 * runs the use case to completion and reads back the DAO's key.
 */
package app.booking

import android.app.Application
import android.content.Context
import android.os.Looper
import androidx.room.Room
import app.datalayer.DataLayer
import app.di.ReservationDataLoader
import app.dortanex.callbacks.ZDKRepository
import app.guest.GuestRepository
import app.ui.util.PreferencesStore
import com.dortanex.mobile.apps.repository.database.AppDatabase
import com.dortanex.mobile.apps.repository.database.entity.GuestReservation
import com.dortanex.mobile.apps.repository.database.entity.ReservationKey.KeyState
import com.dortanex.standin.HotelBackend
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.time.Duration
import java.util.Date

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class KeyUseCaseTest {
    private val backend = HotelBackend()

    @After
    fun stop() {
        backend.stop()
        stopKoin()
    }

    @Test
    fun keyStateFollowsTheFetchedReservation() {
        backend.start(HotelBackend.DEFAULT_PORT)
        val site = backend.addSite(backend.addCustomer("Nordic Stays", "YOUR_APP_ID"), "Harbour Inn", "By the sea", "Europe/Stockholm", "59.3,18.0")
        val keyless = backend.addReservation(site, "ABC123", "Ada", "Lovelace", "2026-12-20T15:00:00Z", "2026-12-22T11:00:00Z")
        // The reservation stored with this zuid is the only one whose boolean flag is set, and the
        // use case must then report it valid.
        val demo = "2983956637da6c2033430c84deda1c20"
        val context = RuntimeEnvironment.getApplication()
        val prefs = PreferencesStore(context)
        // Koin is started globally here, so stop() must call stopKoin.
        startKoin {
            modules(module {
                single<Context> { context }
                single { prefs }
                single { GuestRepository(get()) }
                single(definition = ReservationDataLoader)
            })
        }
        val dao = Room.inMemoryDatabaseBuilder(context, AppDatabase::class.java).allowMainThreadQueries().build().dao()
        val dataLayer = DataLayer(dao, GuestRepository(context), ZDKRepository(context, prefs))

        // Each call inserts a reservation for zuid, creates a fresh KeyUseCase and waits up to 30
        // seconds for the fetch before reading the key state.
        fun fetch(zuid: String): KeyState {
            // Keys belong to a stored guest reservation.
            dao.insertReservations(GuestReservation(zuid, "Ada Lovelace", GuestReservation.ReservationState.PRE_CHECKIN, "Harbour Inn",
                "Europe/Stockholm", null, null, Date(), Date(), null, null, null, null, Date(), "", 1, 0, null, zuid == demo, null))
            val useCase = KeyUseCase(zuid, dataLayer)
            // Unconfined starts the fetch on this thread, so the loop below advances the main
            // looper until it completes.
            val done = CoroutineScope(Dispatchers.Unconfined).async { useCase.fetchKeysInOfflineMode(zuid) }
            val deadline = System.currentTimeMillis() + 30_000
            while (!done.isCompleted && System.currentTimeMillis() < deadline) {
                Thread.sleep(5)
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            }
            done.getCompleted()
            if (zuid == demo) assertTrue(useCase.getReservationValid())
            return dao.getReservationKey(zuid)!!.keyState
        }

        // Expected states: an active key for the flagged zuid, an invalid key for the keyless
        // backend reservation, and a failed fetch for an id the backend never saw.
        assertEquals(KeyState.KEY_ACTIVE, fetch(demo))
        assertEquals(KeyState.KEY_INVALID, fetch(keyless))
        assertEquals(KeyState.FETCHING_FAILED, fetch("0123456789abcdef0123456789abcdef"))
    }
}
