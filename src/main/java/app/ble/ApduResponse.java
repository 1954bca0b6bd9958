/*
 * Hands the handling of a reader response to the session's listener. process calls onResponse on
 * the caller's thread each time it runs.
 */
package app.ble;

/** A reader's response that the session's listener handles when it is processed. */
public final class ApduResponse {
    /** Handles the responses of a reader session. */
    public interface Listener {
        void onResponse();
    }

    private final Listener listener;

    public ApduResponse(Listener listener) {
        this.listener = listener;
    }

    public void process() {
        listener.onResponse();
    }
}
