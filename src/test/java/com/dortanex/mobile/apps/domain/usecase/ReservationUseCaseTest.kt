/*
 * Runs ReservationUseCase end to end against a local HotelBackend and an in-memory Room database,
 * and checks that a reservation marked checked in is stored and reaches an observer. The backend
 * is seeded with a customer, a site and a reservation. One DataLayer fills every repository slot
 * of the use case. The reservation's LiveData is observed before any work starts, and then the
 * site fetch and the check-in run in a coroutine while the Robolectric main looper is pumped until
 * it completes.
 */
package com.dortanex.mobile.apps.domain.usecase

import android.app.Application
import android.os.Looper
import androidx.arch.core.executor.ArchTaskExecutor
import androidx.arch.core.executor.TaskExecutor
import androidx.room.Room
import app.datalayer.DataLayer
import app.dortanex.callbacks.ZDKRepository
import app.guest.GuestRepository
import app.mapper.ReservationMapper
import app.ui.util.PreferencesStore
import com.dortanex.mobile.apps.repository.database.AppDatabase
import com.dortanex.mobile.apps.repository.database.entity.GuestReservation
import com.dortanex.standin.HotelBackend
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ReservationUseCaseTest {
    private val backend = HotelBackend()

    /**
     * Clearing the executor delegate keeps inline task execution from leaking into later tests in
     * the same process.
     */
    @After
    fun stop() {
        backend.stop()
        ArchTaskExecutor.getInstance().setDelegate(null)
    }

    @Test
    fun registeredReservationIsStoredAndObservedBack() {
        // Room's disk work and LiveData posts run on the calling thread, which claims to be the
        // main thread, so observeForever works here and each emission lands in seen at once.
        ArchTaskExecutor.getInstance().setDelegate(object : TaskExecutor() {
            override fun executeOnDiskIO(runnable: Runnable) = runnable.run()
            override fun postToMainThread(runnable: Runnable) = runnable.run()
            override fun isMainThread() = true
        })
        backend.start(HotelBackend.DEFAULT_PORT)
        val customer = backend.addCustomer("Nordic Stays", "YOUR_APP_ID")
        val site = backend.addSite(customer, "Harbour Inn", "By the sea", "Europe/Stockholm", "59.3,18.0")
        val zuid = backend.addReservation(site, "ABC123", "Ada", "Lovelace", "2026-12-20T15:00:00Z", "2026-12-22T11:00:00Z")

        val context = RuntimeEnvironment.getApplication()
        val dao = Room.inMemoryDatabaseBuilder(context, AppDatabase::class.java).allowMainThreadQueries().build().dao()
        val prefs = PreferencesStore(context)
        // Every repository parameter gets the same DataLayer, so all reads and writes go through
        // this one dao.
        val dataLayer = DataLayer(dao, GuestRepository(context), ZDKRepository(context, prefs))
        val useCase = ReservationUseCase(dataLayer, dataLayer, dataLayer, dataLayer, dataLayer, dataLayer, dataLayer,
            prefs, dataLayer, dataLayer, ReservationMapper(), false, 24)

        val seen = mutableListOf<GuestReservation?>()
        // The observer is subscribed first so it catches the row that setCheckedIn writes; only
        // the last emission is checked.
        useCase.observeGuestReservation(zuid).observeForever { seen += it }
        // The app loads the customer sites first; a reservation reads its site from them.
        val done = CoroutineScope(Dispatchers.Unconfined).async {
            dataLayer.fetchCustomerSites().getOrThrow()
            useCase.setCheckedIn(zuid, true)
        }
        // The loop polls for at most 30 seconds, advancing the looper 100 ms per pass;
        // getCompleted rethrows the coroutine's failure, or throws if the deadline came first.
        val deadline = System.currentTimeMillis() + 30_000
        while (!done.isCompleted && System.currentTimeMillis() < deadline) {
            Thread.sleep(5)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        }
        done.getCompleted()

        val stored = seen.last()!!
        assertEquals("Ada Lovelace", stored.guestFullName)
        assertEquals("Harbour Inn", stored.siteName)
        assertEquals(GuestReservation.ReservationState.PRE_CHECKIN, stored.state)
        assertTrue(prefs.preferences.getBoolean("registrationFinishedKey", false))
    }
}
