/*
 * Wraps a Semaphore as a zero-argument Kotlin function, so any holder of the Function0 can free
 * one permit just by invoking it.
 */
package app.ble;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Lambda;

import java.util.concurrent.Semaphore;

import kotlin.Unit;

// Lambda that releases a permit on the captured Semaphore when invoked.
public final class SemaphoreReleaser2 extends Lambda implements Function0 {
    public final Semaphore semaphore;

    public SemaphoreReleaser2(Semaphore semaphore) {
        super(0);
        this.semaphore = semaphore;
    }

    public final void release() {
        this.semaphore.release();
    }

    @Override
    public Object invoke() {
        // Each invoke frees exactly one permit and returns Unit, since Function0 must return an
        // Object.
        release();
        return Unit.INSTANCE;
    }
}
