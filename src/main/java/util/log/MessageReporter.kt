/*
 * Single-method sink for text messages; the message may be null.
 */
package util.log

interface MessageReporter {

    fun report(message: String?)
}
