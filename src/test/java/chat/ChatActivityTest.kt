package chat

import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.datalayer.GuestDataSource
import app.messaging.MessageStore
import app.ui.util.PreferencesStore
import checkin.CheckinRepository
import com.dortanex.mobile.apps.R
import com.dortanex.mobile.apps.repository.database.entity.GuestReservation
import com.dortanex.mobile.apps.repository.database.entity.SiteAliceApiDetails
import com.dortanex.standin.HotelBackend
import com.dortanex.standin.call
import com.dortanex.standin.idleUntil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import repository.dao.DatabaseRepository
import java.util.Date

/** The hotel-operations API's chat of the reservation ABC123 (guest Lovelace), and its access stored as the site's chat details; gives the stand-in's reservation uuid. */
internal fun seedChatHotel(backend: HotelBackend, dao: DatabaseRepository): String {
    val ops = backend.hotelOperations
    ops.addUser("chat", "secret", "key-1")
    val hotel = ops.addHotel("Harbour Inn", "Stockholm")
    ops.addService(ops.addFacility(hotel, "Front desk", "FrontDesk"), "Guest chat")
    runBlocking(Dispatchers.IO) { dao.insertAliceApiDetails(SiteAliceApiDetails(hotel.toString(), true, "Guest chat", "production", "key-1", "chat", "secret")) }
    return ops.addReservation(hotel, "ABC123", "Lovelace")
}

@RunWith(RobolectricTestRunner::class)
class ChatActivityTest {
    private val backend = HotelBackend()

    @After
    fun stop() {
        stopKoin()
        backend.stop()
    }

    /** The checked-in stay z-1 at the chat hotel, its chat started as My Stay starts it, and the chat screen open on the linked conversation; gives the stand-in's reservation uuid and the screen. */
    private fun openChat(): Pair<String, ChatActivity> {
        backend.start(HotelBackend.DEFAULT_PORT)
        val koin = GlobalContext.get()
        val dao = koin.get<DatabaseRepository>()
        val reservationUuid = seedChatHotel(backend, dao)
        runBlocking(Dispatchers.IO) {
            dao.insertReservations(GuestReservation("z-1", "Ada Lovelace", GuestReservation.ReservationState.CHECKED_IN, "Harbour Inn",
                "Europe/Stockholm", null, "204", Date(), Date(), null, null, null, null, Date(), "ABC123", 1, 0, null, false, null))
        }
        koin.get<PreferencesStore>().preferences.edit().putString("activeReservationKey", "z-1").commit()
        // My Stay starts the chat of the active reservation before its chat icon opens the screen.
        val details = runBlocking(Dispatchers.IO) { koin.get<GuestDataSource>().getAliceApiDetails()!! }
        call { withContext(Dispatchers.IO) { koin.get<CheckinRepository>().initChat(details) } }

        val activity = Robolectric.buildActivity(ChatActivity::class.java).setup().get()
        val history = activity.findViewById<RecyclerView>(R.id.chatHistoryRecyclerView)
        idleUntil { history.adapter != null && runBlocking(Dispatchers.IO) { dao.getMessageData("z-1") }?.reservationUuid == reservationUuid }
        return reservationUuid to activity
    }

    /** The texts of the messages the chat list shows, greeting first. */
    private fun RecyclerView.shownTexts(): List<String> {
        measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        layout(0, 0, 1080, 4000)
        return (0 until childCount).mapNotNull { getChildAt(it).findViewById<TextView>(R.id.textViewMessageText)?.text?.toString() }
    }

    @Test
    fun sentMessageReachesTheTicketAndAnEmptyOneIsNotSent() {
        val ops = backend.hotelOperations
        val (reservationUuid, activity) = openChat()
        val history = activity.findViewById<RecyclerView>(R.id.chatHistoryRecyclerView)
        val input = activity.findViewById<EditText>(R.id.messageInputField)
        val send = activity.findViewById<Button>(R.id.sendButton)
        input.setText("   ")
        send.performClick()
        Thread.sleep(1100) // the send button ignores a tap that follows the last one within a second
        input.setText("Extra towels, please")
        send.performClick()

        idleUntil { ops.tickets(reservationUuid).size == 1 && ops.messages(ops.tickets(reservationUuid)[0].get("id").asInt).isNotEmpty() }
        val ticket = ops.tickets(reservationUuid)[0].get("id").asInt
        assertEquals(listOf("Extra towels, please"), ops.messages(ticket).map { it.get("text").asString })
        assertEquals("", input.text.toString())
        idleUntil { history.adapter!!.itemCount == 3 }
    }

    @Test
    fun staffAnswersShowWhenTheHotelWritesFirst() {
        val (_, activity) = openChat()
        val history = activity.findViewById<RecyclerView>(R.id.chatHistoryRecyclerView)
        val koin = GlobalContext.get()
        val store = koin.get<MessageStore>()
        // The conversation's ticket is opened before the guest writes anything, and the hotel writes first.
        val ticket = call {
            withContext(Dispatchers.IO) {
                store.createConversation(koin.get<GuestDataSource>().getAliceApiDetails()!!, koin.get<DatabaseRepository>().getReservation("z-1")!!, store.getMessageData("z-1"))
            }
        }.getOrThrow().ticketId!!
        backend.hotelOperations.addStaffMessage(ticket, "Eva", "Welcome to Harbour Inn")
        idleUntil(40_000) { "Welcome to Harbour Inn" in history.shownTexts() }
        // The next answer comes before the guest has read the first, so every message of the stay is an unread answer; the poll shows it.
        backend.hotelOperations.addStaffMessage(ticket, "Eva", "Your room is ready")
        idleUntil(40_000) { "Your room is ready" in history.shownTexts() }
    }
}
