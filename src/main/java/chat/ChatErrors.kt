/*
 * Both functions build the same failed Result, a plain Exception carrying the message.
 */
package chat

/**
 * Failed Results that carry only a message.
 */
object ChatErrors {
    fun <T> create(message: String): Result<T> = Result.failure(Exception(message))

    fun <T> failure(message: String): Result<T> = Result.failure(Exception(message))
}
