/*
 * Checks the chat badge on My Stay against a local HotelBackend while a test coroutine clock runs
 * fast. The test seeds a site reservation and the hotel-operations chat, holds the stay as the
 * find flow would, and sends a guest message so a ticket exists. A staff answer added on the
 * backend then has to raise the badge through the unread poll, and opening ChatActivity has to
 * clear it and mark the answer read. idleWhileTimeRuns advances CoroutineClock so minute-long poll
 * delays pass in a few real seconds. Koin and the backend are reset after each test.
 */
package chat

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dortanex.mobile.apps.R
import app.datalayer.GuestDataSource
import app.mapper.ReservationMapper
import app.ui.util.SingleLiveEvent
import app.usecase.HotelSiteSource
import com.dortanex.mobile.apps.domain.usecase.ReservationUseCase
import com.dortanex.mobile.apps.repository.database.entity.GuestReservation
import com.dortanex.mobile.apps.tellano.coordinator.TellaNoActivity
import com.dortanex.standin.CoroutineClock
import com.dortanex.standin.HotelBackend
import com.dortanex.standin.call
import com.dortanex.standin.idleUntil
import com.dortanex.zdk.DortanexManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import checkin.CheckinRepository
import messaging.MessageRepository
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** My Stay's toolbar badge: the unread poll (once a minute) raises it for a staff answer; opening and reading the chat clears it. */
@RunWith(RobolectricTestRunner::class)
class UnreadBadgeTest {
    /**
     * Started inside the test, after the clock is installed.
     */
    private val backend = HotelBackend()

    @After
    fun stop() {
        stopKoin()
        // Frees DEFAULT_PORT for the next test.
        backend.stop()
    }

    /** Idles while the coroutines' clock runs at about 20 times real speed: delays pass, and a real request still ends before the HTTP client's timeouts. */
    private fun idleWhileTimeRuns(done: () -> Boolean) = idleUntil {
        // Sleeping 45 ms and then advancing one second gives about 22 virtual seconds per real
        // second, so a one-minute poll interval passes in roughly 60 rounds, under three real
        // seconds.
        Thread.sleep(45)
        CoroutineClock.advance(Duration.ofSeconds(1))
        // The condition is checked after each advance, so it also sees work the advance resumed.
        done()
    }

    @Test
    fun staffAnswerRaisesTheBadgeUntilTheChatIsRead() {
        // Installed before anything starts coroutines, so the delays of the screens opened later
        // run on the clock that idleWhileTimeRuns moves.
        CoroutineClock.install()
        backend.start(HotelBackend.DEFAULT_PORT)
        val site = backend.addSite(backend.addCustomer("Nordic Stays", "YOUR_APP_ID"), "Harbour Inn", "By the sea", "Europe/Stockholm", "59.3,18.0")
        val held = backend.addReservation(site, "ABC123", "Ada", "Lovelace", "2026-12-20T15:00:00Z", "2026-12-22T11:00:00Z")
        // The value matches the reference seedChatHotel gives its hotel-operations reservation,
        // which links the two backends' records.
        backend.reservation(held).getAsJsonObject("references").addProperty("internal", "ABC123") // the PMS reference the chat looks up
        val app = RuntimeEnvironment.getApplication()
        // With the custom-tabs service unbindable, My Stay's warm-up binding fails at once instead
        // of waiting.
        shadowOf(app).declareActionUnbindable("android.support.customtabs.action.CustomTabsService")
        val koin = GlobalContext.get()
        // The returned uuid is the hotel-operations reservation whose tickets are read below.
        val reservationUuid = seedChatHotel(backend, koin.get())
        // The stay is found and held as the find form holds it.
        val useCase = koin.get<ReservationUseCase>()
        // single() throws unless the find returns exactly one reservation, so a duplicate or
        // missing match fails here.
        val zuid = call { useCase.findReservations(DortanexManager.FindParameters().setConfirmatonReference("ABC123").setLastName("Lovelace")) }.getOrThrow().single().zuid
        call { koin.get<HotelSiteSource>().getHotelSite(site) }.getOrThrow()
        // The stay is held as PRE_CHECKIN, the state the find flow gives a newly found
        // reservation.
        val guest = koin.get<ReservationMapper>().toGuestReservation(call { useCase.getReservationById(zuid) }.getOrThrow(), GuestReservation.ReservationState.PRE_CHECKIN, null)
        // Saving and persisting both run on the IO dispatcher, the order the app uses to keep a
        // stay.
        call { withContext(Dispatchers.IO) { useCase.saveGuestReservation(guest, emptyList()); useCase.persistReservation(guest, emptyList(), false, site) } }
        // The guest wrote to the hotel before, which opened the ticket.
        val chat = koin.get<MessageRepository>()
        val details = call { withContext(Dispatchers.IO) { koin.get<GuestDataSource>().getAliceApiDetails()!! } }
        call {
            withContext(Dispatchers.IO) {
                koin.get<CheckinRepository>().initChat(details)
                // getMessageById needs the chat started by initChat just before; the !! fails the
                // test if no message data exists for this stay.
                chat.initConversation(details, chat.getMessageById(zuid)!!)
                // The SingleLiveEvent is a fresh one nobody observes, so any result it carries is
                // ignored; the send itself opens the ticket read below.
                chat.sendMessage(details, null, "Extra towels, please", SingleLiveEvent())
            }
        }.getOrThrow()
        // single() checks that the one guest message created exactly one ticket.
        val ticket = backend.hotelOperations.tickets(reservationUuid).single().get("id").asInt

        val controller = Robolectric.buildActivity(TellaNoActivity::class.java, Intent()).setup()
        val myStay = controller.get()
        // The staff answer is added only after My Stay holds the chat details it needs to poll.
        idleUntil { myStay.viewModel.aliceApiDetails != null }
        backend.hotelOperations.addStaffMessage(ticket, "Eva", "On their way")
        // The badge only becomes visible once a poll sees the unread answer, so virtual time must
        // move on.
        idleWhileTimeRuns { myStay.binding.chatBadge.visibility == View.VISIBLE }

        myStay.binding.chatIcon.performClick()
        // Asserted straight after the click with no idling: tapping the icon hides the badge at
        // once.
        assertEquals(View.GONE, myStay.binding.chatBadge.visibility)
        val opened = shadowOf(app).nextStartedActivity
        assertEquals(ChatActivity::class.java.name, opened.component!!.className)
        // The chat screen is built from the intent My Stay started, so it gets whatever extras My
        // Stay passed.
        val history = Robolectric.buildActivity(ChatActivity::class.java, opened).setup().get()
            .findViewById<RecyclerView>(R.id.chatHistoryRecyclerView)
        // Opening the chat marks the answers read on the backend, and the check waits for every
        // message of the ticket.
        idleWhileTimeRuns { backend.hotelOperations.messages(ticket).all { it.get("read").asBoolean } }
        // The chat opened again lists each message once, after its history sync and the poll that read the answer.
        history.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        // Layout at a fixed size makes the RecyclerView create its rows before they are read.
        history.layout(0, 0, 1080, 4000)
        // Counting starts at index 1 to skip the first row, which the chat lists before the
        // messages; each of the two messages must appear once and in order.
        assertEquals(listOf("Extra towels, please", "On their way"),
            (1 until history.childCount).mapNotNull { history.getChildAt(it).findViewById<TextView>(R.id.textViewMessageText)?.text?.toString() })
        // Back on My Stay the poll starts again and finds nothing unread.
        val polled = mutableListOf<Int>()
        // observeForever needs no lifecycle owner, so counts keep arriving while the activity is
        // paused and resumed.
        myStay.viewModel.getUnreadMessages().observeForever { polled += it.serviceCount }
        polled.clear() // the last poll's count, handed to a new observer at once
        // Pausing and resuming My Stay restarts the unread poll.
        controller.pause().resume()
        idleWhileTimeRuns { polled.isNotEmpty() }
        // The first count after the restart is zero, so the read answer no longer counts as
        // unread.
        assertEquals(0, polled.first())
        assertEquals(View.GONE, myStay.binding.chatBadge.visibility)
    }
}
