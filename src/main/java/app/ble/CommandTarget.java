/*
 * Both static helpers only call processCommand on the given target, so a null target throws
 * NullPointerException.
 */
package app.ble;

/** The receiver of the function references {@link ReceiverInvoker} and {@link FunctionReferenceAdapter}. */
public interface CommandTarget {
    void processCommand();

    static void processCommand(CommandTarget target) {
        target.processCommand();
    }

    static void invokeTarget(CommandTarget target) {
        target.processCommand();
    }
}
