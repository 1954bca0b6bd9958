package com.dortanex.sdk

import java.util.concurrent.CancellationException
import java.util.concurrent.FutureTask

internal class RequestFuture<E>(private val callbackManager: CallbackManager<E>, callable: () -> E) : FutureTask<E>(callable) {

    private var result: E? = null
    private var cause: Throwable? = null

    @Synchronized
    fun addErrorListener(listener: (Throwable?) -> Boolean) {
        // Once done with success, error listeners are dropped. Once done with an error, success
        // listeners are dropped. isDone is read once (a task ending between two reads handed an
        // error listener the success), and done waits until the listener is stored.
        val finished = isDone
        if (!finished || cause != null) {
            callbackManager.addErrorListener(finished, cause, listener)
        }
    }

    @Synchronized
    fun addSuccessListener(listener: (E?) -> Boolean) {
        val finished = isDone
        if (!finished || cause == null) {
            callbackManager.addSuccessListener(finished, result, listener)
        }
    }

    /**
     * FutureTask calls done once, after set or setException, on the executor thread.
     */
    @Synchronized
    override fun done() {
        if (isCancelled && cause == null) cause = CancellationException()
        cause?.let {
            callbackManager.onError(it)
        } ?: callbackManager.onSuccess(result)
    }

    /**
     * Result and cause are kept here because FutureTask exposes neither without calling get().
     */
    override fun set(result: E) {
        this.result = result
        super.set(result)
    }

    override fun setException(cause: Throwable) {
        this.cause = cause
        super.setException(cause)
    }

}
