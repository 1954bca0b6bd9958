package app.ble;

import b7.Function0;

import c7.Lambda;

import java.util.concurrent.Semaphore;

import p6.Unit;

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
        release();
        return Unit.INSTANCE;
    }
}
