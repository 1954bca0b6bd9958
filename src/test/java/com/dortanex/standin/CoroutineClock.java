/*
 * Lets a test move the clock that kotlinx.coroutines reads for its delays. install() sets Source,
 * whose two clock methods add offsetNanos to the real time. advance() raises offsetNanos and wakes
 * the executor, so the executor looks again at its queued delays. advance() changes nothing the
 * library sees until install() has set Source, because only Source reads the offset.
 */
package com.dortanex.standin;

import java.time.Duration;
import java.util.concurrent.locks.LockSupport;
import kotlinx.coroutines.AbstractTimeSource;
import kotlinx.coroutines.AbstractTimeSourceKt;

/**
 * Moves the clock of kotlinx.coroutines' delays on the IO and default dispatchers, so that a test
 * passes a screen's delay(60_000) without waiting it out. Those delays run on the library's
 * DefaultExecutor, which reads the time through the library's time-source hook.
 */
public final class CoroutineClock {
    private static volatile long offsetNanos;

    private CoroutineClock() {
    }

    public static void install() {
        AbstractTimeSourceKt.setTimeSource(new Source());
    }

    /** Moves the clock on and wakes the executor, which then resumes every delay now due. */
    public static void advance(Duration duration) {
        offsetNanos += duration.toNanos();
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread.getName().equals("kotlinx.coroutines.DefaultExecutor")) LockSupport.unpark(thread);
        }
    }

    private static final class Source extends AbstractTimeSource {
        /**
         * The millisecond clock gets the offset in whole milliseconds. After an advance of
         * 1_500_000 ns it is 1 ms ahead, while nanoTime is the full 1.5 ms ahead.
         */
        @Override public long currentTimeMillis() { return System.currentTimeMillis() + offsetNanos / 1_000_000; }
        @Override public long nanoTime() { return System.nanoTime() + offsetNanos; }
        @Override public Runnable wrapTask(Runnable block) { return block; }
        @Override public void trackTask() { }
        @Override public void unTrackTask() { }
        @Override public void registerTimeLoopThread() { }
        @Override public void unregisterTimeLoopThread() { }
        @Override public void parkNanos(Object blocker, long nanos) { LockSupport.parkNanos(blocker, nanos); }
        @Override public void unpark(Thread thread) { LockSupport.unpark(thread); }
    }
}
