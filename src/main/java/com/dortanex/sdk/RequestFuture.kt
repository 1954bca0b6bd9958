package com.dortanex.sdk

import java.util.concurrent.FutureTask

internal class RequestFuture<E>(private val callbackManager: CallbackManager<E>, callable: () -> E) : FutureTask<E>(callable) {

    private var result: E? = null
    private var cause: Throwable? = null

    fun addErrorListener(listener: (Throwable?) -> Boolean) {
        // Once done with success, error listeners are dropped. Once done with an error, success
        // listeners are dropped.
        if (!isDone || cause != null) {
            callbackManager.addErrorListener(isDone, cause, listener)
        }
    }

    fun addSuccessListener(listener: (E?) -> Boolean) {
        if (!isDone || cause == null) {
            callbackManager.addSuccessListener(isDone, result, listener)
        }
    }

    /**
     * FutureTask calls done once, after set or setException, on the executor thread.
     */
    override fun done() {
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
