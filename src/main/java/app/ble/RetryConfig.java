/*
 * An immutable holder of retry settings: every field is final, and the accessors only return them.
 */
package app.ble;

import java.util.concurrent.TimeUnit;

/** The back-off of a {@link ScheduledRetryTask}: first delay, growth factor and attempts. */
public final class RetryConfig {
    private final int initialDelay;
    private final int multiplier;
    private final int maxAttempts;
    private final TimeUnit timeUnit;

    /**
     * Values are stored unchecked, so zero or negative delays and attempt counts pass through as
     * given.
     */
    public RetryConfig(int initialDelay, int multiplier, int maxAttempts, TimeUnit timeUnit) {
        this.initialDelay = initialDelay;
        this.multiplier = multiplier;
        this.maxAttempts = maxAttempts;
        this.timeUnit = timeUnit;
    }

    /** One second, doubling, five retries. */
    public static RetryConfig defaultConfig() {
        // Delays are counted in timeUnit, so the 1 here means one second.
        return new RetryConfig(1, 2, 5, TimeUnit.SECONDS);
    }

    public int initialDelay() {
        return initialDelay;
    }

    public int multiplier() {
        return multiplier;
    }

    public int maxAttempts() {
        return maxAttempts;
    }

    public TimeUnit timeUnit() {
        return timeUnit;
    }
}
