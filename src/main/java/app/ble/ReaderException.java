/*
 * An unchecked exception carrying only a message, so callers need not declare it.
 */
package app.ble;

/** A failure of a reader channel. */
public class ReaderException extends RuntimeException {
    public ReaderException(String message) {
        super(message);
    }
}
