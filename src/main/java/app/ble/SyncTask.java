/*
 * execute returns a new SuccessResult(true) on every call, without touching the session manager or
 * throttle passed in.
 */
package app.ble;

/**
 * Stand-in for the SDK's sync of the mobile keys with the ASSA server, which can't be had: a run
 * has nothing to fetch and delivers nothing to a callback.
 */
public final class SyncTask implements MigrationTask {
    public SyncTask(SeosSessionManager sessionManager, SyncThrottle throttle) {
    }

    @Override
    public MigrationResult execute() {
        return new SuccessResult(true);
    }
}
