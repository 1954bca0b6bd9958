package com.dortanex.sdk

import com.dortanex.sdk.internal.Action

/**
 * Runs the same action on both queues. Each listener is attached to both requests, so it may be
 * called once per request.
 */
class Requests<T> private constructor(private val request1: Request<T>, private val request2: Request<T>) {

    /**
     *  It's possible to add the same listener twice but duplicates will be ignored
     */
    fun withErrorListener(listener: (Throwable?) -> Boolean): Requests<T> {
        request1.withErrorListener(listener)
        request2.withErrorListener(listener)

        return this
    }

    /**
     *  It's possible to add the same listener twice but duplicates will be ignored
     */
    fun withSuccessListener(listener: (T?) -> Boolean): Requests<T> {
        request1.withSuccessListener(listener)
        request2.withSuccessListener(listener)

        return this
    }

    companion object {
        @JvmStatic
        fun <T> enqueueTwice(action: Action<T>): Requests<T> {
            // The local queue is submitted first, but this sets no order of completion between the
            // two.
            return Requests(Request.enqueueLocal(action), Request.enqueue(action))
        }
    }
}
