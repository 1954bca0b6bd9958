package com.dortanex.mobile.apps.error.model

import com.dortanex.zdk.ZDKErrorType

/**
 * Failures of a reservation search, by the hotel SDK error code that a DortanexError carries.
 */
enum class FindReservationError(val code: String) {
    notFound(ZDKErrorType.RESERVATION_NOT_FOUND.code),
    invalidData(ZDKErrorType.ZE_PMS_FIND_INSUFFICENT_PARAMETERS.code)
}
