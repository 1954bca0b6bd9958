/*
 * Single-method callback for one result; Null ignores whatever it receives.
 */
package com.dortanex.sdk.keystore

fun interface ResultCallback<T> {
    fun onResult(result: T)
    companion object {
        val Null: ResultCallback<*> = ResultCallback<Any?> { }
    }
}
