/*
 * A contract with no implementation here. A caller opens the channel, passes commands through
 * process and closes it; isReady and isOpen report its state.
 */
package app.ble;

/** A channel that passes a reader's command APDUs to the phone's mobile key and gives back the answers. */
public interface ChannelReader {
    int getCommandOffset();

    /** Opens the channel; the answer to opening, or null. */
    byte[] open();

    byte[] process(byte[] command);

    boolean isReady();

    boolean isOpen();

    String getSessionId();

    ChannelReader copy();

    void close();
}
