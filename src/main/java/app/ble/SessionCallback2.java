/*
 * A Runnable to be posted to the looper's own thread; running it calls pause on that looper.
 */
package app.ble;

/** Ends a scan's looper thread from that thread: pausing the queue quits the looper. */
public final class SessionCallback2 implements Runnable {
    private final LooperThread looper;

    public SessionCallback2(LooperThread looper) {
        this.looper = looper;
    }

    @Override
    public void run() {
        looper.pause();
    }
}
