/*
 * Filters messages against a mutable minimum level before handing them to a subclass's write.
 * debug and info are shortcuts for log, and logLazy also skips building the message when the level
 * is filtered out.
 */
package logging

abstract class Logger(var minLevel: LogLevel) {
    abstract fun write(level: LogLevel, msg: String)

    fun debug(msg: String) {
        log(LogLevel.DEBUG, msg)
    }

    fun info(msg: String) {
        log(LogLevel.INFO, msg)
    }

    fun log(level: LogLevel, msg: String) {
        if (minLevel <= level) {
            write(level, msg)
        }
    }

    fun isEnabled(level: LogLevel) = minLevel <= level

    // The message is only built when the level is enabled.
    inline fun logLazy(level: LogLevel, crossinline message: () -> String) {
        if (isEnabled(level)) {
            log(level, message())
        }
    }
}
