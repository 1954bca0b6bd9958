/*
 * A contract only, and every method answers with a boolean. DeviceScanner posts its repeating tick
 * through postDelayed, with the delay in milliseconds, and stops it with cancel.
 */
package app.ble;

/**
 * A queue of runnables on one handler thread, which can be paused; {@link PausableHandlerQueue}
 * implements it.
 */
public interface ConnectionConfig {
    boolean cancelAndPost(Runnable runnable);

    boolean cancelAndPostDelayed(Runnable runnable, long delay);

    boolean cancelAndPostAtFront(Runnable runnable);

    boolean cancel(Runnable runnable);

    boolean isPaused();

    boolean pause();

    boolean pauseAndPost(Runnable runnable);

    boolean post(Runnable runnable);

    boolean postDelayed(Runnable runnable, long delayMs);

    boolean postAtFront(Runnable runnable);

    boolean isOnHandlerThread();
}
