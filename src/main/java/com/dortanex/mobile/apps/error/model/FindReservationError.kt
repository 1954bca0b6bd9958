/*
 * Each code is the name of a ZDKErrorType constant and follows a rename of it; the lowercase entry
 * names are not codes.
 */
package com.dortanex.mobile.apps.error.model

import com.dortanex.zdk.ZDKErrorType

/**
 * Failures of a reservation search, by the code of the DortanexError: the backend's code, which
 * the hotel SDK registers under the error type's name.
 */
enum class FindReservationError(val code: String) {
    notFound(ZDKErrorType.RESERVATION_NOT_FOUND.name),
    invalidData(ZDKErrorType.ZE_PMS_FIND_INSUFFICENT_PARAMETERS.name)
}
