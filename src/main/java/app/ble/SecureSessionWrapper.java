/*
 * Wraps a secure-element session so that it and the connection it came from close together. Once
 * either side is closed, commands, reselection and selection queries are refused rather than
 * forwarded to the inner session.
 */
package app.ble;

import com.assaabloy.mobilekeys.api.internal.InternalErrorCode;
import com.assaabloy.mobilekeys.api.internal.util.ApiException;
import com.assaabloy.mobilekeys.api.secureelement.SecureElementConnection;
import com.assaabloy.mobilekeys.api.session.SessionBase;
import com.assaabloy.seos.access.Session;
import com.assaabloy.seos.access.SessionException;
import com.assaabloy.seos.access.SessionParameters;
import com.assaabloy.seos.access.commands.Command;
import com.assaabloy.seos.access.commands.CommandResult;
import com.assaabloy.seos.access.domain.SelectionResult;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SecureSessionWrapper implements Session, SessionBase {

    private static final Logger LOG = LoggerFactory.getLogger(SecureSessionWrapper.class);

    private final SecureElementConnection connection;
    private final Session session;
    /**
     * Set by the constructor and cleared only by close; the effective open state also depends on
     * the inner session.
     */
    private boolean open;

    public SecureSessionWrapper(SecureElementConnection connection, Session session) {
        this.connection = connection;
        this.session = session;
        open = true;
    }

    @Override
    public void close() {
        // A second call does nothing, because the guard fails once the flag is cleared. The
        // session is closed before its connection.
        if (isSessionOpen()) {
            open = false;
            session.close();
            connection.close();
        }
    }

    @Override
    public <T> CommandResult<T> execute(Command<T> command) {
        ensureOpen();
        return session.execute(command);
    }

    @Override
    public boolean isOpen() {
        return isSessionOpen();
    }

    @Override
    public boolean isSessionOpen() {
        // Both must hold, so a session the inner library closed itself counts as closed while the
        // flag is still true.
        return open && session.isOpen();
    }

    @Override
    public void reSelect(SessionParameters parameters) throws SessionException {
        ensureOpen();
        session.reSelect(parameters);
    }

    @Override
    public SelectionResult selectionResult() {
        ensureOpen();
        return session.selectionResult();
    }

    /**
     * Called first by every forwarding method, so a closed wrapper fails with API_SESSION_CLOSED.
     */
    private void ensureOpen() {
        if (!isSessionOpen()) {
            throw new ApiException(InternalErrorCode.API_SESSION_CLOSED);
        }
    }
}
