package app.ble;

import com.assaabloy.mobilekeys.api.secureelement.SecureElementConnection;
import com.assaabloy.mobilekeys.api.session.ReaderSession;
import com.assaabloy.seos.access.apdu.ApduCommand;
import com.assaabloy.seos.access.apdu.ApduResult;
import com.assaabloy.seos.access.apdu.StatusWord;

import java.io.IOException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SecureElementReaderSession implements ReaderSession {
    private static final Logger logger = LoggerFactory.getLogger(SecureElementReaderSession.class);
    private final SecureElementConnection connection;
    private boolean open;

    public SecureElementReaderSession(SecureElementConnection secureElementConnection, byte[] bArr, boolean z) throws IOException {
        this.connection = secureElementConnection;
        secureElementConnection.select(bArr, z);
        this.open = true;
    }

    private void ensureOpen() {
        if (!isSessionOpen()) {
            throw new IllegalStateException(StringDecoder2.decode("", '\u00bf', '\u009d', '\u0001'));
        }
    }

    @Override
    public void close() {
        if (this.open) {
            if (this.connection.isConnectionOpen()) {
                this.connection.close();
            }
            this.open = false;
        }
    }

    @Override
    // com.assaabloy.mobilekeys.api.session.ReaderSession
    public boolean isSessionOpen() {
        return this.open && this.connection.isConnectionOpen();
    }

    @Override
    // com.assaabloy.mobilekeys.api.session.ReaderSession
    public ApduResult process(ApduCommand apduCommand) {
        ensureOpen();
        try {
            return this.connection.send(apduCommand);
        } catch (Exception e) {
            return new ApduResult(StatusWord.UNKNOWN.toBytes());
        }
    }
}
