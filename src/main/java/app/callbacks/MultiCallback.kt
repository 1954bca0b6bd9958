package app.callbacks

import com.google.android.datatransport.TransportScheduleCallback
import com.google.android.datatransport.runtime.scheduling.jobscheduling.Uploader
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.firebase.crashlytics.internal.common.CrashlyticsReportWithSessionId
import com.google.firebase.crashlytics.internal.send.DataTransportCrashlyticsReportSender
import com.google.firebase.remoteconfig.internal.ConfigFetchHandler
import com.dortanex.mobile.apps.repository.database.entity.GuestReservation
import com.dortanex.mobile.apps.repository.database.entity.Message
import androidx.appcompat.widget.l_2
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.Observer
import androidx.sqlite.db.a_2
import dates.DateComparison
import function.ApplyFunction
import kotlinx.coroutines.launch
import app.ui.util.SingleLiveEvent
import messageitems.MessageListItem
import messageitems.MessageListItemType
import messagelist.MessagesViewModel
import app.reservationdetails.viewmodel.ReservationDetailsViewModel
import java.util.ArrayList
import java.util.Date

/** Serves several callback interfaces; [kind] selects which one an instance implements. */
class MultiCallback : ApplyFunction, SynchronizationGuard.CriticalSection<Any?>, TransportScheduleCallback,
    Continuation<Any?, Any?>, Observer<Any?> {
    /**
     * Concrete type depends on kind; each callback casts it without checking, so calling a method
     * meant for another kind throws ClassCastException.
     */
    val target: Any
    val payload: Any
    val kind: Int

    constructor(liveData: MediatorLiveData<*>, messagesViewModel: MessagesViewModel) {
        this.kind = 5
        this.target = liveData
        this.payload = messagesViewModel
    }

    constructor(uploader: Uploader, iterable: Iterable<*>) {
        this.kind = 1
        this.target = uploader
        this.payload = iterable
    }

    constructor(uploader: Uploader, map: Map<*, *>) {
        this.kind = 2
        this.target = uploader
        this.payload = map
    }

    constructor(task: TaskCompletionSource<*>, data: CrashlyticsReportWithSessionId) {
        this.kind = 3
        this.target = task
        this.payload = data
    }

    constructor(handler: ConfigFetchHandler, date: Date) {
        this.kind = 4
        this.target = handler
        this.payload = date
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
                val messagesViewModel = this.payload as MessagesViewModel
                // A null list is treated as empty, so observers still receive an empty list rather
                // than no update.
                val messageList = value as List<Message>? ?: emptyList()
                val conversationItems: ArrayList<Any> = ArrayList()
                var currentDate: Date? = null

                if (messageList.isNotEmpty()) {
                    // Messages are assumed to arrive in date order; a header is only emitted when
                    // the day changes from the previous message, so unsorted input yields repeated
                    // headers.
                    for (message in messageList) {
                        val dateCreated = l_2.t(message.dateCreated, "yyyy-MM-dd'T'HH:mm:ss'Z'", true)
                        // A header item starts every new day
                        if (currentDate == null || !DateComparison.isSameDay(currentDate, dateCreated)) {
                            currentDate = dateCreated
                            conversationItems.add(
                                MessageListItem(
                                    type = MessageListItemType.HEADER,
                                    title = l_2.x(dateCreated, "MMMM dd"),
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
                // compareAndSet consumes the pending flag, so each value set on the event reaches
                // the wrapped observer at most once, even with several observers.
                if (event.pending.compareAndSet(true, false)) {
                    observer.onChanged(value)
                }
            }
            else -> {
                val viewModel = this.target as ReservationDetailsViewModel
                val liveData = this.payload as MediatorLiveData<*>
                // A null reservation is ignored and nothing is loaded.
                val guestReservation = value as GuestReservation?
                if (guestReservation != null) {
                    viewModel.launch {
                        viewModel.loadReservationDetails(guestReservation, liveData)
                    }
                }
            }
        }
    }

    override fun apply(input: Any?): Any? {
        val query = this.target as SqlHelper.PendingStatement
        val callback = this.payload as ApplyFunction
        val db = input as a_2
        val statement = db.F(query.sql)
        var paramIndex = 0
        for (arg in query.bindArgs) {
            // SQLite bind indices are 1-based, so the counter is bumped before binding; the first
            // argument binds at 1.
            paramIndex++
            when (arg) {
                null -> { statement.bindNull(paramIndex) }
                is Long -> { statement.bindLong(paramIndex, arg) }
                is Double -> { statement.bindDouble(paramIndex, arg) }
                is String -> { statement.bindString(paramIndex, arg) }
                is ByteArray -> { statement.bindBlob(paramIndex, arg) }
            }
        }
        // The callback receives the statement only after all arguments are bound.
        return callback.apply(statement)
    }

    override fun execute(): Any? {
        // Kind 1 carries an Iterable and any other kind is treated as the Map case, so only kinds
        // 1 and 2 may reach here.
        return when (this.kind) {
            1 -> Uploader.g(this.target as Uploader, this.payload as Iterable<Nothing>)
            else -> Uploader.c(this.target as Uploader, this.payload as Map<String, String>)
        }
    }

    /**
     * Runs when the transport schedules the send; a non-null exception reports failure to the task
     * source.
     */
    override fun onSchedule(e: Exception?) {
        DataTransportCrashlyticsReportSender.b(
            this.target as TaskCompletionSource<CrashlyticsReportWithSessionId>,
            this.payload as CrashlyticsReportWithSessionId,
            e
        )
    }

    /**
     * Continues the fetch task with the stored date as the reference time.
     */
    override fun then(task: Task<Any?>): Any? {
        val handler = this.target as ConfigFetchHandler
        val latest = this.payload as Date
        val result = ConfigFetchHandler.c(handler, latest, task)
        return result
    }
}
