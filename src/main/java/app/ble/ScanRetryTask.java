/*
 * A Runnable that calls ReaderControllerImpl.scheduleScan again with the retry count lowered by
 * one.
 */
package app.ble;

/** Tries again to start the scan that {@link ReaderControllerImpl} held back, with one retry less. */
public final class ScanRetryTask implements Runnable {
    private final ReaderControllerImpl controller;
    private final int retry;

    public ScanRetryTask(ReaderControllerImpl controller, int retry) {
        this.controller = controller;
        this.retry = retry;
    }

    @Override
    public void run() {
        // Built with retry 3, it calls scheduleScan(controller, 2).
        ReaderControllerImpl.scheduleScan(controller, retry - 1);
    }
}
