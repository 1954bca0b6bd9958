package app.ble;

import kotlin.jvm.internal.Intrinsics;

import com.assaabloy.mobilekeys.api.MobileKeys;
import com.assaabloy.mobilekeys.api.MobileKeysException;
import com.assaabloy.mobilekeys.api.session.ReaderSession;
import com.assaabloy.mobilekeys.common.tools.HexUtils;
import com.assaabloy.seos.access.apdu.ApduCommand;
import com.assaabloy.seos.access.apdu.ApduResult;
import com.assaabloy.seos.access.apdu.SeosApduFactory;
import com.assaabloy.seos.access.apdu.StatusWord;
import com.assaabloy.seos.access.util.SeosConstants;

import java.io.Closeable;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class MobileKeysReader implements ChannelReader, Closeable {
    private boolean opened;
    private final Logger logger;
    private final MobileKeys mobileKeys;
    private ReaderSession session;

    @Override
    public int getCommandOffset() {
        return 0;
    }

    public MobileKeysReader(MobileKeys mobileKeys) {
        Intrinsics.checkNotNullParameter(mobileKeys, StringDecoder2.decodeString("", '7', '\u0001'));
        this.mobileKeys = mobileKeys;
        Logger logger = LoggerFactory.getLogger(MobileKeysReader.class);
        if (logger == null) {
            Intrinsics.throwNpe();
            throw null;
        }
        this.logger = logger;
    }

    public final void scheduleReadback() {
        this.mobileKeys.scheduleReadback();
    }

    public final void openSession() throws SeosApduException {
        if (this.opened) {
            return;
        }
        try {
            this.session = this.mobileKeys.openReaderSession();
            this.opened = true;
        } catch (MobileKeysException e) {
            StatusWord statusWord = StatusWord.UNKNOWN;
            Intrinsics.checkNotNullExpressionValue(statusWord, StringDecoder2.decodeString("", 'h', '\u0001'));
            throw new SeosApduException(StringDecoder2.decodeStringAt("", '\b', '\u001f', '\u0001'), e, statusWord);
        } catch (RuntimeException e2) {
            StatusWord statusWord2 = StatusWord.UNKNOWN;
            Intrinsics.checkNotNullExpressionValue(statusWord2, StringDecoder2.decodeString("", '\u0095', '\u0004'));
            throw new SeosApduException(StringDecoder2.decodeString("", '\u00d7', '\u0005'), e2, statusWord2);
        }
    }

    @Override
    public byte[] process(byte[] command) {
        Intrinsics.checkNotNullParameter(command, StringDecoder2.decodeString("", 'l', '\u0002'));
        try {
            return processCommand(command).getData();
        } catch (SeosApduException e) {
            throw new ReaderException(e.getMessage());
        }
    }

    @Override
    public byte[] open() {
        try {
            openSession();
            return null;
        } catch (SeosApduException e) {
            throw new ReaderException(e.getMessage());
        }
    }

    @Override
    public boolean isReady() {
        return isOpen() && this.opened;
    }

    @Override
    public boolean isOpen() {
        ReaderSession readerSession = this.session;
        if (readerSession != null) {
            return readerSession.isSessionOpen();
        }
        return false;
    }

    @Override
    public String getSessionId() {
        return null;
    }

    @Override
    public ChannelReader copy() {
        return new MobileKeysReader(this.mobileKeys);
    }

    public static final class Response {
        private final byte[] data;
        private final StatusWord status;

        public final byte[] getData() {
            return this.data;
        }

        public final StatusWord getStatus() {
            return this.status;
        }

        public Response(byte[] data, StatusWord statusWord) {
            Intrinsics.checkNotNullParameter(data, StringDecoder2.decodeString("", '\u00e0', '\u0002'));
            Intrinsics.checkNotNullParameter(statusWord, StringDecoder2.decodeStringAt("", '\u00a4', '\u0088', '\0'));
            this.data = data;
            this.status = statusWord;
        }
    }

    public final Response processCommand(byte[] command) throws SeosApduException {
        Intrinsics.checkNotNullParameter(command, StringDecoder2.decodeStringAt("", '\u00f3', '>', '\u0003'));
        // Leftover of debug output: the values are computed but not used.
        StringDecoder2.decodeString("", '\u0011', '\u0002');
        HexUtils.toHex(command);
        ReaderSession readerSession = this.session;
        if (readerSession == null) {
            StatusWord statusWord = StatusWord.FILE_NOT_FOUND;
            Intrinsics.checkNotNullExpressionValue(statusWord, StringDecoder2.decodeString("", '\u0017', '\u0002'));
            throw new SeosApduException(StringDecoder2.decodeString("", '\u00f8', '\u0002'), statusWord);
        }
        try {
            ApduCommand apduCommand = ApduCommand.parse(command);
            Intrinsics.checkNotNullExpressionValue(apduCommand, StringDecoder2.decodeStringAt("", 'g', '\u00f8', '\u0001'));
            ApduResult result;
            if (apduCommand.isSelectAid()) {
                byte[] data = apduCommand.getData();
                if (!AidHelper.isSupported(data)) {
                    HexUtils.toHex(data);
                    StatusWord statusWord2 = StatusWord.FILE_NOT_FOUND;
                    byte[] bytes = statusWord2.toBytes();
                    Intrinsics.checkNotNullExpressionValue(bytes, StringDecoder2.decodeString("", '0', '\u0004'));
                    Intrinsics.checkNotNullExpressionValue(statusWord2, StringDecoder2.decodeString("", '\u00c2', '\u0005'));
                    return new Response(bytes, statusWord2);
                }
                result = readerSession.process(SeosApduFactory.selectAidCommand(SeosConstants.getSeosAppletAid()));
                if (Intrinsics.areEqual(result.status(), StatusWord.NO_ERROR)) {
                    result = AidHelper.selectAidResult(data);
                }
            } else {
                result = readerSession.process(apduCommand);
            }
            StringDecoder2.decodeString("", '8', '\u0003');
            result.toHexString();
            byte[] bytes2 = result.toBytes();
            Intrinsics.checkNotNullExpressionValue(bytes2, StringDecoder2.decodeString("", '\u0014', '\0'));
            StatusWord status = result.status();
            Intrinsics.checkNotNullExpressionValue(status, StringDecoder2.decodeString("", '\u00c9', '\u0002'));
            return new Response(bytes2, status);
        } catch (RuntimeException e) {
            HexUtils.toHex(command);
            StatusWord statusWord3 = StatusWord.WRONG_LENGTH;
            byte[] bytes3 = statusWord3.toBytes();
            Intrinsics.checkNotNullExpressionValue(bytes3, StringDecoder2.decodeString("", '\u000e', '\u0004'));
            Intrinsics.checkNotNullExpressionValue(statusWord3, StringDecoder2.decodeString("", '\u00be', '\u0004'));
            return new Response(bytes3, statusWord3);
        }
    }

    public final void closeSession() {
        ReaderSession readerSession = this.session;
        if (readerSession != null) {
            readerSession.close();
        }
        this.opened = false;
        this.mobileKeys.scheduleReadback();
    }

    @Override // java.io.Closeable
    public void close() {
        closeSession();
    }
}
