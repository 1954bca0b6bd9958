/*
 * Wraps an app callback, so that delivering this result signals a completed transaction; the
 * signal runs on whichever thread calls deliver, once for each call.
 */
package app.ble;

import com.assaabloy.mobilekeys.api.MobileKeysCallback;

/** A successful result that is reported to the app's callback. */
public final class CallbackResult implements MigrationResult {
    private final MobileKeysCallback callback;

    public CallbackResult(MobileKeysCallback callback) {
        this.callback = callback;
    }

    @Override
    public void deliver() {
        callback.handleMobileKeysTransactionCompleted();
    }
}
