/*
 * Collects structured log events, keeps them in a queue persisted through HelperLocator.storage(),
 * and posts the whole queue to /v3/logs. Callers build a LogEvent with begin() and its setters,
 * then end() passes it to logEvent. That call stamps the event, appends it to the queue, saves it
 * and starts a flush. A flush sends every queued event in one LogEvents body and empties the queue
 * only when the request reports success, so events from a failed send go out again with the next
 * flush.
 */
package com.dortanex.sdk.internal

import android.os.Build
import com.google.gson.Gson
import com.google.gson.annotations.SerializedName
import com.dortanex.sdk.Request

/**
 * Queues structured log events, persists the queue and posts it to the log endpoint.
 */
object DortanexLog {
    private val TAG = DortanexLog::class.java.simpleName
    /**
     * Single queue shared by all callers; it loads its list from storage on first use.
     */
    private val logEventQueue = LogEventQueue()

    private fun flushLogQueue() {
        val events = logEventQueue.logEvents
        // Nothing is sent for an empty queue, for example when an earlier flush already cleared
        // it.
        if (events.size > 0) {
            val logEvents = LogEvents()
            logEvents.events = events
            this.logEvents(logEvents)
                .withErrorListener { false }
                .withSuccessListener {
                    // Clearing only on success keeps failed events queued; clear() also persists
                    // the emptied list.
                    logEventQueue.clear()
                    false
                }
        }
    }

    private fun logEvents(logEvents: LogEvents): Request<Void?> {
        // The body is built and posted inside the enqueued block, which returns null because the
        // response type is Void.
        return Request.enqueue<Void?> {
            val gson = Gson()
            val json = gson.toJsonTree(logEvents)
            NetworkHelper.getInstance().withTransaction(Transaction.Type.LOG_THIRD_PARTY_UNLOCK)
                .post("/v3/logs", json, Void::class.java)
            null
        }
    }

    private fun queueLogEvent(logEvent: LogEvent) {
        // Seconds since the epoch, e.g. 1700000000123 ms becomes 1700000000; this overwrites any
        // value given through setCreatedAt.
        logEvent.createdAt = System.currentTimeMillis() / 1000
        logEventQueue.add(logEvent)
    }

    fun begin() : LogEvent {
        return LogEvent()
    }

    fun logEvent(logEvent: LogEvent) {
        queueLogEvent(logEvent)
        flushLogQueue()
    }

    /**
     * Class for creating a structured Log event.
     *
     * Parameters like tag, message and co are not mandatory to be completed.
     * os, osVersion and zdkVersion are preset.
     * Example:
     *  @example DortanexLog.begin()
     *                  .setTag("subModule: logTag")
     *                  .setMessage("Custom: Message text")
     *                  .setReservationZuid(key.reservationZuid)
     *                  .setKeyZuid(key.zuid)
     *                  .setDeviceZuid(device.zuid)
     *                  .end()
     */
    class LogEvent {
        /**
         * String fields default to empty, so unset values still serialize as "" instead of being
         * left out.
         */
        @SerializedName("createdAt") var createdAt: Long = 0
        @SerializedName("tag") var tag: String = ""
        @SerializedName("message") var message: String = ""
        @SerializedName("accountZuid") var accountZuid: String = ""
        @SerializedName("deviceZuid") var deviceZuid: String = ""
        @SerializedName("keyZuid") var keyZuid: String = ""
        @SerializedName("reservationZuid") var reservationZuid: String = ""
        @SerializedName("os") var os: String = "Android"
        /**
         * Typed nullable, unlike the other fields, because it is read from Build.VERSION.RELEASE.
         */
        @SerializedName("osVersion") var osVersion: String? = Build.VERSION.RELEASE
        @SerializedName("zdkVersion") var zdkVersion : String = "1.6.2"
        @SerializedName("custom") var custom: String = ""

        /**
         * Ends the builder chain by handing the event to logEvent, which queues it and triggers a
         * flush.
         */
        fun end() {
            logEvent(this)
        }

        fun setAccountZuid(accountZuid: String): LogEvent {
            this.accountZuid = accountZuid
            return this
        }

        fun setCreatedAt(createdAt: Long): LogEvent {
            this.createdAt = createdAt
            return this
        }

        fun setCustom(custom: String): LogEvent {
            this.custom = custom
            return this
        }

        fun setDeviceZuid(deviceZuid: String): LogEvent {
            this.deviceZuid = deviceZuid
            return this
        }

        fun setKeyZuid(keyZuid: String): LogEvent {
            this.keyZuid = keyZuid
            return this
        }

        fun setMessage(message: String): LogEvent {
            // An empty message is ignored and the previous value, by default "", is kept.
            if(Utils.isEmpty(message)) {
                return this
            }
            this.message = message
            return this
        }

        fun setReservationZuid(reservationZuid: String): LogEvent {
            this.reservationZuid = reservationZuid
            return this
        }

        fun setTag(tag: String): LogEvent {
            this.tag = tag
            return this
        }
    }

    class LogEventQueue {
        private var eventList: EventList? = null

        /**
         * Loads the stored list once and caches it; if storage has none, a new empty list is used,
         * so the getter never returns null.
         */
        val logEvents: EventList
            get() {
                if (eventList == null) {
                    eventList = HelperLocator.storage().get(EVENTS_KEY, EventList::class.java)
                }
                if (eventList == null) {
                    eventList = EventList()
                }
                return eventList as EventList
            }

        fun add(logEvent: LogEvent) {
            // Goes through the getter so the stored list is loaded before appending, then persists
            // right away.
            logEvents.add(logEvent)
            save()
        }

        fun clear() {
            logEvents.clear()
            save()
        }

        fun save() {
            // An empty list is saved too, so that a cleared queue is persisted
            if (eventList != null) {
                HelperLocator.storage().save(EVENTS_KEY, eventList)
            }
        }

        /**
         * A named subclass gives storage a concrete class to read back, which ArrayList<LogEvent>
         * can't provide as a class token because of type erasure.
         */
        class EventList : ArrayList<LogEvent>()

        companion object {
            private const val EVENTS_KEY = "com.dortanex.sdk.internal.LogEvent"
        }
    }

    class LogEvents {
        /**
         * Wraps the queue so the posted JSON has the form {"events": [...]}.
         */
        @SerializedName("events") var events: ArrayList<LogEvent>? = null
    }
}
