/*
 * A Logger whose write discards every message, starting at level NONE.
 */
package logging

class NoOpLogger: Logger(LogLevel.NONE) {
    override fun write(level: LogLevel, msg: String) {
        // do nothing
    }
}
