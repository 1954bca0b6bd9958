package app.ble;

import b7.a_2;

public final class OpeningTask implements Runnable {

    public final BleSession session;

    public final a_2 onFinished;

    public OpeningTask(BleSession bleSession, a_2 onFinished) {
        this.session = bleSession;
        this.onFinished = onFinished;
    }

    @Override // java.lang.Runnable
    public final void run() {
        BleSession bleSession = this.session;
        boolean canStart = BleSession.getController(bleSession).canStart(bleSession);
        a_2 onFinished = this.onFinished;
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
            a_2 sessionCallback = BleSession.getCallback(bleSession);
            if (sessionCallback == null || sessionCallback.invoke() == null) {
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
        BleSession.onOpened(bleSession, onFinished);
    }
}
