/*
 * Builds a poll-status response holding the HTTP status, a code entry and the poll count. As in
 * HttpStatusResponse, the code is the error code's name when one is given and the Int 0 when not,
 * so its value type depends on the constructor.
 */
package app.ble

import com.assaabloy.mobilekeys.api.internal.InternalErrorCode

class PollStatusResponse : ApiResponse {
    constructor(httpStatus: Int, status: InternalErrorCode, pollCount: Int) : super(
        STATUS,
        Pair(statusKey, httpStatus),
        Pair(codeKey, status.name),
        Pair(pollCountKey, pollCount)
    )

    constructor(httpStatus: Int, pollCount: Int) : super(
        STATUS,
        Pair(statusKey, httpStatus),
        Pair(codeKey, 0),
        Pair(pollCountKey, pollCount)
    )

    companion object {
        private val STATUS = Status.POLL_STATUS
        private val statusKey = StringDecoder.decodeKeyed("", '\u0080', ';', '\u0000')
        private val codeKey = StringDecoder.decodeKeyed("", '\u00b1', '}', '\u0000')
        private val pollCountKey = StringDecoder.decode("", 'X', '\u0005')
    }
}
