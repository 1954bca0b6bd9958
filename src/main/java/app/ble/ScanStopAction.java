/*
 * A no-argument Kotlin function object. When invoked, it takes the runner's looper and posts a new
 * SessionCallback2 to it, does nothing if the looper is null, and returns Unit.
 */
package app.ble;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Lambda;

import kotlin.Unit;

public final class ScanStopAction extends Lambda implements Function0 {
    public final ScanRunner holder;

    public ScanStopAction(ScanRunner runner) {
        super(0);
        this.holder = runner;
    }

    public final void dispatchCallback() {
        LooperThread localLooper = ScanRunner.getLooper(this.holder);
        if (localLooper != null)
            localLooper.post(new SessionCallback2(localLooper));
    }

    @Override
    public Object invoke() {
        this.dispatchCallback();
        return Unit.INSTANCE;
    }
}
