/*
 * Builds an API error response from an ApiException. Its attributes hold a message and an error
 * code, plus a single numeric flag set to 1. The message is an optional sequence fragment followed
 * by the stack trace. Both the message and the code fall back to an empty string when the
 * exception or its error code is null.
 */
package app.ble

import com.assaabloy.mobilekeys.api.internal.util.ApiException
import java.util.Collections

class ErrorResponse : ApiResponse {
    constructor(exception: ApiException?, sequence: Int?) : super(
        STATUS,
        Pair(messageKey, buildMessage(exception, sequence)),
        Pair(codeKey, exception?.errorCode?.name ?: "")
    )

    constructor(exception: ApiException?) : this(exception, null)

    override fun getAttributes(): Map<String, Number> {
        return Collections.singletonMap(flagKey, 1)
    }

    companion object {
        private val STATUS = Status.API_ERROR

        private fun buildMessage(exception: ApiException?, sequence: Int?): String {
            // With a null sequence the prefix is empty, so the message is only the stack trace; a
            // sequence of 3 puts "3" between two decoded fragments ahead of it.
            return (
                    if (sequence == null) "" else StringDecoder.decode("", '\u009a', '\u0004') + sequence +
                            StringDecoder.decode("", '\u0098', '\u0001')
                    ) + (exception?.stackTraceToString() ?: "")
        }

        private val codeKey = StringDecoder.decode("", '\u00c1', '\u0000')
        private val messageKey = StringDecoder.decodeKeyed("", 'r', '\u00fb', '\u0001')
        private val flagKey = StringDecoder.decodeKeyed("", '\u0089', '0', '\u0002')
    }
}
