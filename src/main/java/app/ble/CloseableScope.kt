/*
 * Collects closeables so they can be closed together, last registered first, through a single
 * close call.
 */
package app.ble

import java.io.Closeable

class CloseableScope : Closeable {
    private val closeables = mutableListOf<Closeable>()

    fun <T : Closeable> register(closeable: T): T {
        closeables.add(closeable)
        return closeable
    }

    override fun close() {
        if (closeables.isEmpty()) return
        var error: Throwable? = null
        for (closeable in closeables.asReversed()) {
            try {
                closeable.close()
            } catch (e: Throwable) {
                // Only the first failure is kept, and it is rethrown after every closeable has
                // been tried.
                if (error == null) {
                    error = e
                }
            }
        }
        error?.let { throw it }
    }
}
