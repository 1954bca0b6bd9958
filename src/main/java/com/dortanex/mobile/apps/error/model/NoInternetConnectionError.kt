package com.dortanex.mobile.apps.error.model

import com.dortanex.zdk.ZDKErrorType

/**
 * Failures to reach the hotel backend, by the code of the DortanexError: a failed connection
 * (the SDK's connection error) or a search whose results never came (its timeout, registered by
 * name).
 */
enum class NoInternetConnectionError(val code: String) {
    noConnection(ZDKErrorType.CONNECTION_ERROR.code),
    connectionLost(ZDKErrorType.TIME_OUT_ERROR.name)
}
