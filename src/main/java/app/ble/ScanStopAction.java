package app.ble;

import b7.Function0;

import c7.Lambda;

import p6.Unit;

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
