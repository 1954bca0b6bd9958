package app.ble;

import android.content.Context;
import android.content.SharedPreferences;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import java.util.Arrays;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class SeosStateStore implements EndpointStatus {
    private static int MAX_PAYLOAD_LENGTH;
    public static final String PREF_KEY_ONE;
    public static final String PREF_KEY_TWO;
    public static final String PREF_NAME;
    public static final SettingsHolder SETTINGS;
    private final Context context;
    private final Logger log;
    private final SharedPreferences prefs;
    public static int guardSeedA = 1;
    public static int guardFactor = 90;
    public static int guardDivisor = 2;
    public static int guardRemainder;

    public static int computeGuard() {
        return 37;
    }

    static {
        int factor = guardFactor;
        if (((guardSeedA + factor) * factor) % guardDivisor != guardRemainder) {
            guardFactor = 40;
            guardRemainder = computeGuard();
        }
        PREF_KEY_ONE = StringDecoder2.decodeKeyed("", (char) 107, (char) 16, (char) 3);
        PREF_KEY_TWO = StringDecoder2.decodeKeyed("", (char) 72, (char) 23, (char) 1);
        PREF_NAME = StringDecoder2.decode("", (char) 247, (char) 3);
        SETTINGS = new SettingsHolder(null);
        MAX_PAYLOAD_LENGTH = 32767;
    }

    public static final class SettingsHolder {
        public static int guardSeedB;
        public static int guardFactorB = 95;
        public static int guardDivisorB = 2;
        public static int guardRemainderB = 1;

        private SettingsHolder() {
        }

        public SettingsHolder(DefaultConstructorMarker marker) {
            this();
        }

        public final int getMaxLength() {
            int maxLength = SeosStateStore.getMaxLength();
            int factor = guardFactorB;
            if (((guardRemainderB + factor) * factor) % guardDivisorB != guardSeedB) {
                guardFactorB = 85;
                guardSeedB = 72;
            }
            return maxLength;
        }
    }

    public SeosStateStore(Context context) {
        Intrinsics.checkNotNullParameter(context, StringDecoder2.decodeKeyed("", (char) 16, (char) 137, (char) 3));
        this.context = context;
        Logger logger = LoggerFactory.getLogger(SeosStateStore.class);
        if (logger != null) {
            this.log = logger;
            SharedPreferences sharedPreferences = context.getSharedPreferences(StringDecoder2.decodeKeyed("", '\u0004', (char) 165, (char) 3), 0);
            Intrinsics.checkNotNullExpressionValue(sharedPreferences, StringDecoder2.decode("", (char) 127, (char) 1));
            this.prefs = sharedPreferences;
            return;
        }
        Intrinsics.throwNpe();
        throw null;
    }

    public final KeyCodec createReaderTransport() {
        return new EncryptedKeyCipher(new ContextStorage(this.context));
    }

    @Override // app.ble.EndpointStatus
    public EndpointStatus.State migrate() {
        if (this.prefs.getString(StringDecoder2.decodeKeyed("", (char) 208, (char) 201, (char) 3), null) != null && this.prefs.getString(StringDecoder2.decodeKeyed("", (char) 93, (char) 125, (char) 0), null) == null) {
            KeyCodec createReaderTransport = createReaderTransport();
            SharedPreferences sharedPreferences = this.prefs;
            int factor = guardFactor;
            if (((guardSeedA + factor) * factor) % guardDivisor != guardRemainder) {
                guardFactor = 3;
                guardRemainder = computeGuard();
            }
            String string2 = sharedPreferences.getString(StringDecoder2.decodeKeyed("", (char) 131, (char) 215, (char) 1), null);
            String string3 = this.prefs.getString(StringDecoder2.decode("", '\\', '\u0004'), null);
            CipherResult.Mode mode = CipherResult.Mode.DEFAULT;
            byte[] decrypt = createReaderTransport.decrypt(new CipherResult(string2, mode, string3, mode, null));
            if (decrypt.length >= MAX_PAYLOAD_LENGTH) {
                return EndpointStatus.State.NOT_PROVISIONED;
            }
            StringDecoder2.decode("", (char) 120, (char) 3);
            // Pad the stored value to the full length and store it encrypted again.
            byte[] copyOf = Arrays.copyOf(decrypt, MAX_PAYLOAD_LENGTH);
            Intrinsics.checkNotNullExpressionValue(copyOf, StringDecoder2.decodeKeyed("", 'j', (char) 228, (char) 3));
            CipherResult encrypt = createReaderTransport.encrypt(copyOf, null);
            SharedPreferences.Editor edit = this.prefs.edit();
            Intrinsics.checkNotNullExpressionValue(encrypt, StringDecoder2.decodeKeyed("", (char) 218, (char) 107, (char) 3));
            edit.putString(StringDecoder2.decodeKeyed("", (char) 27, (char) 242, (char) 1), encrypt.getFirstPart());
            edit.putString(StringDecoder2.decode("", '\u0001', '\u0002'), encrypt.getSecondPart());
            return edit.commit() ? EndpointStatus.State.PROVISIONED : EndpointStatus.State.FAILED;
        }
        return EndpointStatus.State.NOT_PROVISIONED;
    }

    public static final int getMaxLength() {
        int maxLength = MAX_PAYLOAD_LENGTH;
        int factor = guardFactor;
        if (((guardSeedA + factor) * factor) % guardDivisor != guardRemainder) {
            guardFactor = computeGuard();
            guardRemainder = 51;
        }
        return maxLength;
    }
}
