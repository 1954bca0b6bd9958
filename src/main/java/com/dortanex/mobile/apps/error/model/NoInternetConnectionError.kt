package com.dortanex.mobile.apps.error.model

import com.dortanex.zdk.ZDKErrorType

/**
 * Failures to reach the hotel backend, by the hotel SDK error code that a DortanexError carries.
 */
enum class NoInternetConnectionError(val code: String) {
    noConnection(ZDKErrorType.CONNECTION_ERROR.code),
    connectionLost(ZDKErrorType.TIME_OUT_ERROR.code)
}
