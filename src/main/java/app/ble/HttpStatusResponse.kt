/*
 * Builds an HTTP-status response holding the HTTP status and a code entry. The code is the error
 * code's name when one is passed and the Int 0 otherwise, so its value type depends on the
 * constructor.
 */
package app.ble

import com.assaabloy.mobilekeys.api.internal.InternalErrorCode

class HttpStatusResponse : ApiResponse {
    constructor(httpStatus: Int, status: InternalErrorCode) : super(
        STATUS,
        Pair(statusKey, httpStatus),
        Pair(codeKey, status.name)
    )

    constructor(httpStatus: Int) : super(
        STATUS,
        Pair(statusKey, httpStatus),
        Pair(codeKey, 0)
    )

    companion object {
        private val STATUS = Status.HTTP_STATUS
        private val statusKey = StringDecoder.decodeKeyed("", '?', '\u00b9', '\u0000')
        private val codeKey = StringDecoder.decode("", '\u001e', '\u0004')
    }
}
