/*
 * Adapts one Observer to three behaviours, chosen by the constructor used. One groups stored
 * messages into a chat list with a header for each day and pushes it to a MediatorLiveData. One
 * forwards a SingleLiveEvent value only while its pending flag is set. One starts a
 * reservation-details load for each reservation emitted. The two fields hold that case's receiver
 * and helper, and onChanged casts them back by kind, so each constructor's pairing must match the
 * branch that reads it.
 */
package app.callbacks

import com.dortanex.mobile.apps.repository.database.entity.GuestReservation
import com.dortanex.mobile.apps.repository.database.entity.Message
import androidx.appcompat.widget.DateTimeHelper
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.Observer
import app.booking.ChatUseCase
import app.chat.model.ChatMessage
import app.chat.model.MessageDirection
import dates.DateComparison
import kotlinx.coroutines.launch
import app.ui.util.SingleLiveEvent
import app.reservationdetails.viewmodel.LoadReservationDetailsCoroutine
import app.reservationdetails.ReservationDetailsDataModel
import app.reservationdetails.viewmodel.ReservationDetailsViewModel
import java.util.ArrayList
import java.util.Date

/**
 * Serves several observers of the app; [kind] selects which one an instance is. (The merged class also
 * held lambdas of Firebase datatransport, Crashlytics, Remote Config and sqlite; their libraries run
 * their own.)
 */
internal class MultiCallback : Observer<Any?> {
    /**
     * Holds the first constructor argument for kinds 5 and 6 (the MediatorLiveData, or the
     * SingleLiveEvent) and the view model for kind 7; payload holds the other argument.
     */
    val target: Any
    val payload: Any
    val kind: Int

    constructor(liveData: MediatorLiveData<*>, messagesViewModel: ChatUseCase) {
        this.kind = 5
        this.target = liveData
        this.payload = messagesViewModel
    }

    constructor(viewModel: ReservationDetailsViewModel, liveData: MediatorLiveData<*>) {
        this.kind = 7
        this.target = viewModel
        this.payload = liveData
    }

    constructor(event: SingleLiveEvent<*>, observer: Observer<*>) {
        this.kind = 6
        this.target = event
        this.payload = observer
    }

    override fun onChanged(value: Any?) {
        when (this.kind) {
            5 -> {
                val liveData = this.target as MediatorLiveData<Any>
                val messagesViewModel = this.payload as ChatUseCase
                // A null emission is treated like an empty list, so the MediatorLiveData then
                // receives an empty list rather than keeping its old items.
                val messageList = value as List<Message>? ?: emptyList()
                val conversationItems: ArrayList<ChatMessage> = ArrayList()
                var currentDate: Date? = null

                if (messageList.isNotEmpty()) {
                    for (message in messageList) {
                        val dateCreated = DateTimeHelper.parseDate(message.dateCreated, "yyyy-MM-dd'T'HH:mm:ss'Z'", true)
                        // A header item starts every new day
                        if (currentDate == null || !DateComparison.isSameDay(currentDate, dateCreated)) {
                            // Example: messages at 09:00 on the 3rd, 15:00 on the 3rd and 08:00 on
                            // the 4th yield a header, two messages, a header and one message. Each
                            // message is compared only with the last header's day, so input out of
                            // date order can repeat a day's header.
                            currentDate = dateCreated
                            conversationItems.add(
                                ChatMessage(
                                    messageType = MessageDirection.RECEIVED,
                                    type = ChatMessage.Type.Date,
                                    text = DateTimeHelper.formatDateQuery(dateCreated, "MMMM dd"),
                                    dateCreated = message.dateCreated
                                )
                            )
                        }
                        conversationItems.add(messagesViewModel.messageMapper.toChatMessage(message))
                    }
                }
                liveData.value = conversationItems
            }
            6 -> {
                val event = this.target as SingleLiveEvent<Any?>
                val observer = this.payload as Observer<Any?>
                // The flag lives on the event, so the atomic swap lets only the first onChanged
                // after it is set pass the value on; later emissions are dropped until the flag is
                // set again.
                if (event.pending.compareAndSet(true, false)) {
                    observer.onChanged(value)
                }
            }
            else -> {
                val viewModel = this.target as ReservationDetailsViewModel
                val liveData = this.payload as MediatorLiveData<ReservationDetailsDataModel>
                // A null reservation starts nothing; each non-null one launches a separate load on
                // the view model, which writes into the MediatorLiveData held as payload.
                val guestReservation = value as GuestReservation?
                if (guestReservation != null) {
                    viewModel.launch {
                        LoadReservationDetailsCoroutine(guestReservation, viewModel, liveData).load(this)
                    }
                }
            }
        }
    }
}
