package app.ble;

import com.assaabloy.mobilekeys.api.internal.InternalErrorCode;
import com.assaabloy.mobilekeys.api.internal.util.ApiException;
import com.assaabloy.mobilekeys.api.secureelement.AsynchronousUninstallParameters;
import com.assaabloy.mobilekeys.api.secureelement.SecureElementConnection;
import com.assaabloy.mobilekeys.api.secureelement.SecureElementConnectionException;
import com.assaabloy.mobilekeys.api.session.ReaderSession;
import com.assaabloy.seos.access.SeosConnection;
import com.assaabloy.seos.access.SeosOfflineScriptExecutor;
import com.assaabloy.seos.access.Session;
import com.assaabloy.seos.access.SessionException;
import com.assaabloy.seos.access.SessionParameters;
import com.assaabloy.seos.access.apdu.ApduResult;
import com.assaabloy.seos.access.util.SeosConstants;

import java.io.IOException;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SeosSessionManager {
    private static final Logger LOG = LoggerFactory.getLogger(SeosSessionManager.class);
    private static final int DEFAULT_RETRY_COUNT = 20;
    private static final int DEFAULT_RETRY_DELAY_MS = 2000;
    private AppInitializer initializer;
    private final SecureElementConnection connection;
    private final SeosConnection seosConnection;
    private int retryCount = DEFAULT_RETRY_COUNT;
    private int retryDelayMillis = DEFAULT_RETRY_DELAY_MS;

    public SeosSessionManager(SecureElementConnection connection, AppInitializer initializer) {
        this.connection = connection;
        this.seosConnection = new SeosConnection(connection);
        this.initializer = initializer;
    }

    public ScriptResult executeScript(ScriptRequest scriptRequest) {
        this.initializer.ensureReady();
        waitForConnection(this.connection, this.retryDelayMillis, this.retryCount);
        List<ApduResult> execute;
        try {
            this.connection.select(getAppletAid(), false);
            execute = new SeosOfflineScriptExecutor(this.connection).execute(scriptRequest.getScript());
        } catch (IOException e) {
            throw new ApiException(InternalErrorCode.SECURE_ELEMENT_ERROR, e, StringDecoder2.decode("", '[', '\u0002'));
        } finally {
            this.connection.close();
        }
        return new ScriptResult(execute);
    }

    public byte[] getAppletAid() {
        return SeosConstants.getSeosAppletAid();
    }

    public ReaderSession openReaderSession(byte[] bytes, boolean flag) {
        this.initializer.ensureReady();
        waitForConnection(this.connection, this.retryDelayMillis, this.retryCount);
        try {
            return new SecureElementReaderSession(this.connection, bytes, flag);
        } catch (IOException e) {
            this.connection.close();
            throw new SecureElementConnectionException(StringDecoder2.decode("", (char) 162, (char) 0), e);
        }
    }

    public void setRetryPolicy(int retryCount, int retryDelayMillis) {
        this.retryCount = retryCount;
        this.retryDelayMillis = retryDelayMillis;
    }

    public Session establishSession(SessionParameters sessionParameters) throws SessionException {
        this.initializer.ensureReady();
        waitForConnection(this.connection, this.retryDelayMillis, this.retryCount);
        try {
            this.connection.select(SeosConstants.getSeosAppletAid(), false);
            return new SecureSessionWrapper(this.connection, this.seosConnection.establishSession(sessionParameters));
        } catch (IOException e) {
            this.connection.close();
            throw new SecureElementConnectionException(StringDecoder2.decodeKeyed("", '(', 'J', (char) 3), e);
        } catch (SessionException e) {
            this.connection.close();
            throw e;
        }
    }

    public SecureElementConnection.UninstallResult uninstallApplet(AsynchronousUninstallParameters asynchronousUninstallParameters) {
        this.initializer.ensureReady();
        try {
            return this.connection.uninstall(asynchronousUninstallParameters);
        } catch (Exception e) {
            return SecureElementConnection.UninstallResult.FAILED;
        }
    }

    // Polls until the connection is free and then opens it; gives up with SDK_BUSY once the timeout is used up.
    public void waitForConnection(SecureElementConnection secureElementConnection, int timeoutMillis, int intervalMillis) {
        do {
            long sleepMillis;
            synchronized (secureElementConnection) {
                if (!secureElementConnection.isConnectionOpen()) {
                    secureElementConnection.open();
                    return;
                }
                sleepMillis = intervalMillis;
            }
            try {
                Thread.sleep(sleepMillis);
            } catch (InterruptedException e) {
            }
            timeoutMillis -= intervalMillis;
        } while (timeoutMillis > 0);
        throw new ApiException(InternalErrorCode.SDK_BUSY, StringDecoder2.decode("", (char) 24, (char) 1));
    }

    public boolean clearVault() {
        return this.connection.removeVault();
    }
}
