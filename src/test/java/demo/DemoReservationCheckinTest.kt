/*
 * Checks in the demo reservation through ReservationUseCase over an in-memory Room database. It
 * then confirms the check-in in three places: the demoCheckinDone preference, the stored row, and
 * a fresh ReservationDataLoader result. Koin is started only so that ReservationDataLoader can be
 * called with its root scope. The use case is built by hand, with one DataLayer filling every
 * repository argument.
 */
package demo

import android.app.Application
import android.content.Context
import android.os.Looper
import androidx.room.Room
import app.datalayer.DataLayer
import app.di.ReservationDataLoader
import app.dortanex.callbacks.ZDKRepository
import app.guest.GuestRepository
import app.mapper.ReservationMapper
import app.ui.util.PreferencesStore
import com.dortanex.mobile.apps.domain.usecase.ReservationUseCase
import com.dortanex.mobile.apps.repository.database.AppDatabase
import com.dortanex.mobile.apps.repository.database.entity.GuestReservation
import com.dortanex.zdk.Reservation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.context.GlobalContext
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.core.parameter.emptyParametersHolder
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class DemoReservationCheckinTest {
    private val demoZuid = "2983956637da6c2033430c84deda1c20"

    /**
     * startKoin throws while another Koin is running, so each test's Koin is stopped here.
     */
    @After
    fun stop() = stopKoin()

    @OptIn(KoinInternalApi::class)
    @Test
    fun demoCheckInIsKeptInItsPreferenceFlag() {
        val context = RuntimeEnvironment.getApplication()
        val prefs = PreferencesStore(context)
        startKoin {
            modules(module {
                single<Context> { context }
                single { prefs }
                single { GuestRepository(get()) }
                // ReservationDataLoader is itself the definition, which lets the test call it
                // directly at the end with the root scope and empty parameters.
                single(definition = ReservationDataLoader)
            })
        }
        // allowMainThreadQueries lets the test thread read the dao directly after the check-in.
        val dao = Room.inMemoryDatabaseBuilder(context, AppDatabase::class.java).allowMainThreadQueries().build().dao()
        val dataLayer = DataLayer(dao, GuestRepository(context), ZDKRepository(context, prefs))
        val useCase = ReservationUseCase(dataLayer, dataLayer, dataLayer, dataLayer, dataLayer, dataLayer, dataLayer,
            prefs, dataLayer, dataLayer, ReservationMapper(), false, 24)

        // Lookup and validation share one coroutine so the main looper can be idled below while
        // they wait. getOrThrow turns a failed Result into an exception, which completes the
        // Deferred exceptionally.
        val done = CoroutineScope(Dispatchers.Unconfined).async {
            val demo = useCase.getReservationByNumber(demoZuid).getOrThrow()
            assertEquals(Reservation.ReservationState.AUTHORIZED, demo.reservationState)
            assertEquals("Active", demo.key!!.state.name)
            useCase.validateReservation(demo).getOrThrow()
        }
        val deadline = System.currentTimeMillis() + 30_000
        while (!done.isCompleted && System.currentTimeMillis() < deadline) {
            Thread.sleep(5)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        }
        // Rethrows any failure from the coroutine. It also throws if the 30 s loop ended while the
        // coroutine was still running.
        done.getCompleted()

        assertTrue(prefs.preferences.getBoolean("demoCheckinDone", false))
        val stored = dao.getReservation(demoZuid)!!
        assertEquals(GuestReservation.ReservationState.CHECKED_IN, stored.state)
        assertEquals("Alex Demo", stored.guestFullName)
        // A reservation loaded afresh from the raw files reads its state from the flag.
        val reloaded = ReservationDataLoader(GlobalContext.get().scopeRegistry.rootScope, emptyParametersHolder())
        // Before the check-in the state read AUTHORIZED; a fresh load now gives INHOUSE.
        assertEquals(Reservation.ReservationState.INHOUSE, reloaded.reservationState)
    }
}
