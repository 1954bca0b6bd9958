/*
 * Renders a throwable's full printed stack trace as a string.
 */
package app.ble

import java.io.PrintWriter
import java.io.StringWriter

internal object ExceptionFormatter {

    fun stackTraceToString(e: Throwable) = StringWriter().apply { e.printStackTrace(PrintWriter(this)) }.toString()
}
