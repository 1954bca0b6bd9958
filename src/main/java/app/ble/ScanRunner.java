/*
 * Holds only the looper thread, which the static getLooper exposes to callers.
 */
package app.ble;

/** Runs a scan on its own looper thread; {@link ScanStopAction} stops it there. */
public final class ScanRunner {
    private final LooperThread looper;

    public ScanRunner(LooperThread looper) {
        this.looper = looper;
    }

    public static LooperThread getLooper(ScanRunner runner) {
        return runner.looper;
    }
}
