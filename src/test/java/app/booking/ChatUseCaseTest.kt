/*
 * One Robolectric test of ChatUseCase against the local HotelBackend's hotel-operations API, with
 * a Room database in memory and a GuestDataSource built in the test. The backend gets a chat user,
 * a hotel with a front-desk guest chat service and the reservation. The database gets the matching
 * stay z-1. Calls must run in order: initChat stores the message data that initConversation reads,
 * sendMessage creates the ticket the staff reply is added to, and syncing history pulls that reply
 * in. The test then checks the observed item list, and an unread count of 1 that drops to 0 after
 * markMessagesAsRead.
 */
package app.booking

import alice.AliceApiDetails
import android.app.Application
import android.content.Context
import android.os.Looper
import androidx.room.Room
import app.chat.model.ChatMessage
import app.datalayer.GuestDataSource
import app.mapper.MessageMapper
import app.notification.NotificationService
import app.ui.util.SingleLiveEvent
import com.dortanex.mobile.apps.messagelayer.MessageLayer
import com.dortanex.mobile.apps.repository.database.AppDatabase
import com.dortanex.mobile.apps.repository.database.entity.GuestReservation
import com.dortanex.standin.HotelBackend
import environment.Environment2
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import org.junit.After
import org.junit.Assert.assertEquals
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
class ChatUseCaseTest {
    private val backend = HotelBackend()
    private var db: AppDatabase? = null

    @After
    fun stop() {
        db?.close()
        stopKoin()
        backend.stop()
    }

    /** Runs the block off the main thread and idles the main looper, where MessageLayer launches its calls. */
    private fun <T> run(block: suspend () -> T): T {
        val job = GlobalScope.async(Dispatchers.IO) { block() }
        // getCompleted rethrows the block's exception when it failed. If the deadline passes
        // first, it throws because the job is not complete.
        idleUntil { job.isCompleted }
        return job.getCompleted()
    }

    private fun idleUntil(done: () -> Boolean) {
        // On timeout the loop just ends, and the caller's next step fails instead.
        val deadline = System.currentTimeMillis() + 30_000
        // idleFor runs due main-looper tasks and moves its clock on by 20 ms per turn.
        while (!done() && System.currentTimeMillis() < deadline) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
    }

    @Test
    fun sendLoadAndMarkRead() {
        backend.start(HotelBackend.DEFAULT_PORT)
        val ops = backend.hotelOperations
        // The user name and key must equal those passed to AliceApiDetails below, or the use
        // case's calls are not tied to this hotel.
        ops.addUser("chat", "secret", "key-1")
        val hotel = ops.addHotel("Harbour Inn", "Stockholm")
        // The service name matches the last argument of AliceApiDetails.
        ops.addService(ops.addFacility(hotel, "Front desk", "FrontDesk"), "Guest chat")
        ops.addReservation(hotel, "ABC123", "Lovelace")
        val app = RuntimeEnvironment.getApplication()
        startKoin { modules(module { single<Context> { app } }) }
        // Main-thread queries are allowed because dao calls can come from the main looper as well
        // as from IO.
        val dao = Room.inMemoryDatabaseBuilder(app, AppDatabase::class.java).allowMainThreadQueries().build().also { db = it }.dao()
        dao.insertReservations(GuestReservation("z-1", "Ada Lovelace", GuestReservation.ReservationState.PRE_CHECKIN, "Harbour Inn",
            "Europe/Stockholm", null, "204", Date(), Date(), null, null, null, null, Date(), "ABC123", 1, 0, null, false, null))
        val details = AliceApiDetails(Environment2.production, "key-1", "chat", "secret", -1, "Guest chat")
        val guestData = object : GuestDataSource {
            override suspend fun getAliceApiDetails() = details
            override suspend fun getGuestReservation(reservationId: String) = dao.getReservation(reservationId)
        }
        val chat = ChatUseCase(guestData, MessageLayer(dao), NotificationService(), "z-1", MessageMapper())

        run { chat.initChat(details) }
        // The message data stored by initChat is required here, and !! fails the test if initChat
        // stored none.
        val data = run { chat.initConversation(details, chat.getMessageById("z-1")!!) }.getOrThrow()
        val sent = run { chat.sendMessage(details, null, "Extra towels, please", SingleLiveEvent()) }.getOrThrow()
        assertEquals("Extra towels, please", sent.text)
        // The ticket id is read after the send, since that message opened the ticket the staff
        // reply is added to.
        val ticketId = run { chat.getMessageById("z-1") }!!.ticketId!!
        ops.addStaffMessage(ticketId, "Eva", "On their way")

        run { chat.syncMessageHistory(details, data) }.getOrThrow()
        var items: List<ChatMessage>? = null
        chat.getMessageItems().observeForever { items = it }
        // Three items are expected: the date header, the guest's message and the staff reply, in
        // that order, as the next assertion checks.
        idleUntil { items?.size == 3 }
        assertEquals(listOf(ChatMessage.Type.Date, ChatMessage.Type.SentMessage, ChatMessage.Type.ReceivedMessage), items!!.map { it.type })
        assertEquals("On their way", items!![2].text)

        val messageData = run { chat.getMessageById("z-1") }!!
        // Only the staff reply is unread, which gives the 1. Marking all as read then brings it to
        // 0.
        assertEquals(1, run { chat.loadUnreadMessagesCount(details, messageData) }.getOrThrow().serviceCount)
        run { chat.markMessagesAsRead(details) }.getOrThrow()
        assertEquals(0, run { chat.loadUnreadMessagesCount(details, messageData) }.getOrThrow().serviceCount)
    }
}
