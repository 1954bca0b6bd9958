/*
 * Only Exception is caught, so Errors still propagate; being inline, the block may call suspend
 * functions.
 */
package app.datalayer

/**
 * Runs the block and wraps its value, or the exception it throws, in a Result.
 */
internal inline fun <T> safeCall(block: () -> T): Result<T> =
    try {
        Result.success(block())
    } catch (e: Exception) {
        Result.failure(e)
    }
