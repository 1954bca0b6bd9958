/*
 * The code doubles as the exception message; no argument leaves both null.
 */
package com.dortanex.mobile.apps.error

/**
 * App-side error of an SDK call; code is the SDK error code or a short message.
 */
class DortanexError(val code: String?) : Exception(code) {
    constructor() : this(null)
}
