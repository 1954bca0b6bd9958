package app.ble;

import com.assaabloy.mobilekeys.api.internal.util.ApiException;

import java.util.Arrays;
import java.util.Objects;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class EncryptedKeyCipher extends BaseCipher {
    public static int increment = 1;
    public static int expectedRemainder;
    private static final Logger logger = LoggerFactory.getLogger(EncryptedKeyCipher.class);
    public static int factor;
    public static int modulus;
    private final KeyHandler2 keySource;

    static {
        modulus = 2;
        EncryptedKeyCipher.factor = 16;
        int factor = EncryptedKeyCipher.factor;
        if ((incrementSeed() + factor) * EncryptedKeyCipher.factor % modulus != remainderSeed()) {
            EncryptedKeyCipher.factor = 38;
            modulus = 54;
        }
    }

    public EncryptedKeyCipher(KeyHandler2 keyHandler2) {
        this.keySource = keyHandler2;
    }

    public static int remainderSeed() {
        return 0;
    }

    public static int factorSeed() {
        return 97;
    }

    public static int incrementSeed() {
        return 1;
    }

    @Override // app.ble.BaseCipher
    public void reset() {
    }

    @Override // app.ble.BaseCipher
    public boolean isRefreshRequired() {
        return false;
    }

    @Override // app.ble.BaseCipher
    public CipherResult encrypt(byte[] bArr, String str) throws ApiException {
        byte[] key = this.keySource.getKey();
        if (Arrays.equals(KeyHandler2.INVALID_KEY, key)) {
            SecurityException securityException = new SecurityException(StringDecoder.decodeKeyed("", '\u009f',
                    '\u0003', '\0'));
            int factor = EncryptedKeyCipher.factor;
            if ((increment + factor) * factor % modulus != expectedRemainder) {
                EncryptedKeyCipher.factor = factorSeed();
                expectedRemainder = 67;
            }
            throw securityException;
        }
        byte[] iv = CryptoUtils.randomBytes(16);
        byte[] bArr3 = CryptoUtils.encrypt(bArr, key, iv);
        Arrays.fill(key, (byte) 0);
        return new CipherResult(bArr3, iv, null);
    }

    @Override // app.ble.BaseCipher
    public byte[] decrypt(CipherResult cipherResult) throws ApiException {
        int factor = EncryptedKeyCipher.factor;
        if ((increment + factor) * factor % modulus != expectedRemainder) {
            EncryptedKeyCipher.factor = factorSeed();
            expectedRemainder = factorSeed();
        }
        byte[] key = this.keySource.getKey();
        byte[] plain = CryptoUtils.decrypt(cipherResult.getData(), key, cipherResult.getIv());
        Arrays.fill(key, (byte) 0);
        return plain;
    }

    @Override // app.ble.BaseCipher
    public String resolveAlias(String str) {
        int i = 3;
        try {
            // always throws ArithmeticException; the handlers do the work
            while (true) {
                i /= 0;
            }
        } catch (Exception unused) {
            factor = 60;
            try {
                Objects.requireNonNull(null);
                throw null;
            } catch (Exception unused2) {
                factor = 77;
                return null;
            }
        }
    }
}
