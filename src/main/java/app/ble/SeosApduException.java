package app.ble;

import kotlin.jvm.internal.Intrinsics;

import com.assaabloy.mobilekeys.api.MobileKeysApiErrorCode;
import com.assaabloy.mobilekeys.api.MobileKeysException;
import com.assaabloy.seos.access.apdu.StatusWord;

public final class SeosApduException extends MobileKeysException {
    private final StatusWord statusWord;

    public SeosApduException(String message, MobileKeysException mobileKeysException, StatusWord statusWord) {
        super(message, mobileKeysException.getErrorCode(), mobileKeysException, statusWord);
        Intrinsics.checkNotNullParameter(message, StringDecoder2.decode("", (char) 216, '\u0002'));
        Intrinsics.checkNotNullParameter(mobileKeysException, StringDecoder2.decode("", 'J', '\u0001'));
        Intrinsics.checkNotNullParameter(statusWord, StringDecoder2.decode("", '\u0015', '\u0005'));
        this.statusWord = statusWord;
    }

    public SeosApduException(String message, StatusWord statusWord) {
        this(message, (Throwable) null, statusWord);
        Intrinsics.checkNotNullParameter(message, StringDecoder2.decodeKeyed("", (char) 107, (char) 151, '\u0002'));
        Intrinsics.checkNotNullParameter(statusWord, StringDecoder2.decodeKeyed("", 'X', (char) 236, (char) 3));
    }

    public SeosApduException(String message, Throwable cause, StatusWord statusWord) {
        super(message, MobileKeysApiErrorCode.INTERNAL_ERROR, cause, statusWord);
        Intrinsics.checkNotNullParameter(message, StringDecoder2.decodeKeyed("", (char) 211, 'O', (char) 1));
        Intrinsics.checkNotNullParameter(statusWord, StringDecoder2.decodeKeyed("", (char) 191, 'Z', '\u0002'));
        this.statusWord = statusWord;
    }

    public final StatusWord getStatusWord() {
        return this.statusWord;
    }
}
