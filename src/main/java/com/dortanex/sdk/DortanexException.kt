package com.dortanex.sdk

import com.dortanex.sdk.internal.Utils
import com.dortanex.zdk.ZDKErrorType

/**
 * Exception thrown by the SDK
 */
class DortanexException(
    /**
     * If the exception was returned  by a server, [errorCode] is the server's error code that represents the reason. Otherwise its [ZDKErrorType] is the error type that represents the reason.
     */
    val errorCode: String,
    /**
     * A server error message that can be used to display the error details to the user.
     *
     * @return The server error message
     */
    val displayMessage: String,
    /**
     * A returned exception cause
     *
     * @return The core exception
     */
    cause: Throwable?
) :
    RuntimeException(
        "{\"error\": \"$errorCode\", \"message\": \"$displayMessage\"}",
        cause
    ) {

    /**
     * @return If the exception has a server error message or not
     */
    fun hasDisplayMessage(): Boolean {
        // Uses Utils.notEmpty instead of a plain emptiness check, so what counts as having a
        // message depends on that helper.
        return Utils.notEmpty(displayMessage)
    }

    /**
     * Creates a connection error exception
     *
     * @param e Core exception
     */
    constructor(e: Throwable) : this(ZDKErrorType.CONNECTION_ERROR.code, ZDKErrorType.CONNECTION_ERROR.message, e)

    /**
     * Constructs a [DortanexException] with the specified error code and message.
     * @param errorCode The error code String.
     * @param displayMessage The error message String.
     */
    constructor(
        errorCode: String,
        displayMessage: String
    ) : this(errorCode, displayMessage, null)


}
