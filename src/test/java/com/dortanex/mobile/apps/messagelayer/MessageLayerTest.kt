package com.dortanex.mobile.apps.messagelayer

import alice.AliceApiDetails
import android.app.Application
import android.content.Context
import android.os.Looper
import androidx.room.Room
import com.dortanex.mobile.apps.repository.database.AppDatabase
import com.dortanex.mobile.apps.repository.database.entity.GuestReservation
import com.dortanex.standin.HotelBackend
import environment.Environment2
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import rs.rbt.aliceapi.models.APIError
import rs.rbt.aliceapi.models.guest.hotel.FacilityType
import java.time.Duration
import java.util.Date

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class MessageLayerTest {
    private val backend = HotelBackend()
    private val ops = backend.hotelOperations
    private lateinit var layer: MessageLayer
    private lateinit var db: AppDatabase
    private val details = AliceApiDetails(Environment2.production, "key-1", "chat", "secret", -1, "Guest chat")
    /**
     * The site name, confirmation "ABC123" and last name "Lovelace" match the hotel and staff
     * reservation seeded below.
     */
    private val reservation = GuestReservation("z-1", "Ada Lovelace", GuestReservation.ReservationState.PRE_CHECKIN,
        "Harbour Inn", "Europe/Stockholm", null, "204", Date(), Date(), null, null, null, null, Date(), "ABC123", 1, 0, null, false, null)

    @Before
    fun seed() {
        // A fresh server for each test, stopped in stop(), so no hotel, ticket or message carries
        // over between tests.
        backend.start(HotelBackend.DEFAULT_PORT)
        ops.addUser("chat", "secret", "key-1")
        val hotel = ops.addHotel("Harbour Inn", "Stockholm")
        ops.addService(ops.addFacility(hotel, "Front desk", "FrontDesk"), "Guest chat")
        ops.addReservation(hotel, "ABC123", "Lovelace")
        val app = RuntimeEnvironment.getApplication()
        // Koin's global context can be started only once at a time, so stop() must call stopKoin
        // before the next test starts it again.
        startKoin { modules(module { single<Context> { app } }) }
        // In-memory, so stored conversation data lives only for one test.
        db = Room.inMemoryDatabaseBuilder(app, AppDatabase::class.java).build()
        layer = MessageLayer(db.dao())
    }

    @After
    fun stop() {
        db.close()
        stopKoin()
        backend.stop()
    }

    /** Runs the block off the main thread and idles the main looper, where MessageLayer launches its calls. */
    private fun <T> run(block: suspend () -> T): T {
        val job = GlobalScope.async(Dispatchers.IO) { block() }
        // A 30-second cap on the wait.
        val deadline = System.currentTimeMillis() + 30_000
        while (!job.isCompleted && System.currentTimeMillis() < deadline) {
            // Advancing the main looper in 50 ms steps runs the work the layer posts there while
            // the IO job waits on it.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(5)
        }
        // If the deadline passed first, getCompleted throws IllegalStateException and the test
        // fails instead of hanging; an exception from the block is rethrown here.
        return job.getCompleted()
    }

    @Test
    fun chatTicketMessagesAndUnreadCount() {
        val data = run {
            val ids = layer.initIds(details, reservation, null)
            val linked = layer.prepareConversation(details, reservation, ids!!).getOrThrow()
            layer.createConversation(details, reservation, linked).getOrThrow()
        }
        val ticketId = data.ticketId!!
        // The conversation data is kept under the reservation id "z-1" and read back unchanged.
        assertEquals(data, run { layer.getMessageData("z-1") })
        assertEquals("Hello", run { layer.createHotelReservationTicketMessageRequest(details, "Hello", data.reservationUuid, ticketId) }.getOrThrow().text)
        // A staff message starts unread; the guest's own "Hello" is already counted as read.
        ops.addStaffMessage(ticketId, "Eva", "Welcome!")

        assertEquals(listOf("Hello", "Welcome!"), run { layer.loadAllTicketsMessageHistory(details, data.reservationUuid) }.getOrThrow().map { it.text })
        // Only the staff message counts, so the count is 1.
        assertEquals(1, run { layer.loadUnreadMessagesCount(details, data.reservationUuid) }.getOrThrow().serviceCount)
        run { layer.markMessagesAsRead(details, data.reservationUuid, ticketId) }.getOrThrow()
        assertEquals(0, run { layer.loadUnreadMessagesCount(details, data.reservationUuid) }.getOrThrow().serviceCount)
    }

    @Test
    fun staySetAtAnUnknownHotelLeavesTheHotelToBeFoundLater() {
        // No hotel name contains "Seaside Lodge", so no ids are found and the result is null.
        assertNull(run { layer.initIds(details, reservation.copy(siteName = "Seaside Lodge"), null) })
        // The same chat access then links the stay at Harbour Inn (the stand-in's first id) to its hotel.
        assertEquals(1, run { layer.initIds(details, reservation, null) }?.hotelId)
    }

    @Test
    fun fullHotelInfoReadsTheFacilityType() {
        assertEquals(FacilityType.frontDesk, run { layer.loadFullHotelInfo(details.copy(hotelId = 1)) }.getOrThrow().facilities!!.single().type)
    }

    @Test
    fun clientErrorBecomesApiError() {
        val error = run { layer.loadFullHotelInfo(details.copy(hotelId = 999)) }.exceptionOrNull()
        assertEquals(APIError(404, "Not Found"), error)
    }
}
