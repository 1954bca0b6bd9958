/*
 * Wraps the SDK reader session opened from MobileKeys and mirrors its life on the handler's bus.
 * Construction posts events.getResult(), and close posts events.getResponse(), each only when it
 * is not null. Every processed APDU has its status passed to a new StatusWordHandler built with
 * this session before the result is returned to the caller.
 */
package app.ble;

import com.assaabloy.mobilekeys.api.MobileKeys;
import com.assaabloy.mobilekeys.api.MobileKeysException;
import com.assaabloy.mobilekeys.api.session.ReaderSession;
import com.assaabloy.seos.access.apdu.ApduCommand;
import com.assaabloy.seos.access.apdu.ApduResult;

/**
 * A reader session on the phone's mobile key that reports to an {@link AppletHandler}: opened and
 * closed events, and what each status word means, go on its event bus.
 */
public final class ReaderSessionImpl implements ReaderSession {
    private final AppletHandler events;
    private final ReaderSession session;

    public ReaderSessionImpl(MobileKeys mobileKeys, AppletHandler events) {
        this.events = events;
        try {
            this.session = mobileKeys.openReaderSession();
        } catch (MobileKeysException e) {
            // A failed open becomes unchecked, so no instance exists without an SDK session behind
            // it.
            throw new IllegalStateException(e);
        }
        post(events.getResult());
    }

    public static AppletHandler getEvents(ReaderSessionImpl session) {
        return session.events;
    }

    @Override
    public boolean isSessionOpen() {
        return session.isSessionOpen();
    }

    @Override
    public ApduResult process(ApduCommand command) {
        ApduResult result = session.process(command);
        new StatusWordHandler(this).invoke(result.status());
        return result;
    }

    @Override
    public void close() {
        // The SDK session is closed first, so the closing event is posted only after close has
        // returned.
        session.close();
        post(events.getResponse());
    }

    private void post(Object event) {
        if (event != null) {
            events.getSession().post(event);
        }
    }
}
