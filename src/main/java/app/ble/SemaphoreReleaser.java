/*
 * Wraps a Semaphore as a Kotlin no-argument function, with arity 0 passed to Lambda, so that each
 * invoke releases one permit and returns Unit.
 */
package app.ble;

import java.util.concurrent.Semaphore;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class SemaphoreReleaser extends Lambda implements Function0 {
    public final Semaphore semaphore;

    public SemaphoreReleaser(Semaphore semaphore) {
        super(0);
        this.semaphore = semaphore;
    }


    public final void release() {
        this.semaphore.release();
    }


    @Override
    public Object invoke() {
        this.release();
        return Unit.INSTANCE;
    }
}
