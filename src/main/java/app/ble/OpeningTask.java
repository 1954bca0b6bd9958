/*
 * Runs one opening attempt for a session. If the session's controller refuses to start, it stops
 * and clears the scanner, advertiser, timer, callbacks and connection listener, then runs
 * onFinished only when the session callback is missing or returns null. Otherwise it resets state,
 * marks the session connected and hands onFinished to onOpened.
 */
package app.ble;

import kotlin.jvm.functions.Function0;

public final class OpeningTask implements Runnable {

    public final BleSession session;

    public final Function0 onFinished;

    public OpeningTask(BleSession bleSession, Function0 onFinished) {
        this.session = bleSession;
        this.onFinished = onFinished;
    }

    @Override // java.lang.Runnable
    public final void run() {
        BleSession bleSession = this.session;
        // The decision is read once, before resetState or any teardown, so later state changes
        // cannot switch branches.
        boolean canStart = BleSession.getController(bleSession).canStart(bleSession);
        Function0 onFinished = this.onFinished;
        if (!canStart) {
            // Tear the session down; fall back to onFinished when the session has no callback or it yields nothing
            bleSession.getSessionState().getScanner().stop();
            BleSession.resetState(bleSession);
            BleSession.SessionState sessionState = bleSession.getSessionState();
            sessionState.setActive(true);
            sessionState.getAdvertiser().destroy();
            sessionState.getScanner().pause();
            sessionState.getTimer().cancel();
            sessionState.getCallbacks().clear();
            BleSession.getConnection(bleSession).setListener(null);
            Function0 sessionCallback = BleSession.getCallback(bleSession);
            if (sessionCallback == null || sessionCallback.invoke() == null) {
                // onFinished may be null, so the check keeps the refusal path from failing.
                if (onFinished != null) {
                    onFinished.invoke();
                    return;
                }
                return;
            }
            return;
        }
        BleSession.resetState(bleSession);
        BleSession.setConnected(bleSession, true);
        // onFinished is passed on unchanged here, even when it is null.
        BleSession.onOpened(bleSession, onFinished);
    }
}
