package app.ble;

import org.bouncycastle.util.encoders.Base64;

import com.assaabloy.mobilekeys.api.MobileKeys;
import com.assaabloy.mobilekeys.api.MobileKeysApi;
import com.assaabloy.mobilekeys.api.internal.InternalErrorCode;
import com.assaabloy.mobilekeys.api.internal.util.ApiException;

import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.security.InvalidKeyException;
import java.util.ArrayList;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.Charsets;
import kotlin.text.StringsKt;

import org.bouncycastle.util.encoders.DecoderException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class BaseCipher implements KeyCodec {
    private final Logger log;

    // state for the arithmetic checks scattered through this class
    public static int seedA = 1;
    public static int seedB = 2;
    public static int seedC = 71;
    public static int checksum = 0;

    public BaseCipher() {
        Logger logger = LoggerFactory.getLogger(BaseCipher.class);
        if (logger == null) {
            Intrinsics.throwNpe();
            throw null;
        }
        log = logger;
    }

    private byte[][] decodeAll(List<String> encodedKeys) {
        List<byte[]> decoded = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(encodedKeys, 10));
        for (String encodedKey : encodedKeys) {
            decoded.add(Base64.decode(encodedKey));
        }
        byte[][] keys = decoded.toArray(new byte[0][]);
        if ((seedA + seedC) * seedC % getDivisor() != checksum) {
            seedC = 98;
            checksum = getSeedD();
        }
        return keys;
    }


    private String joinStrings(List<String> strings) {
        String joinedStr = String.join(StringResolver.decodeStringWide("", '¥','ß','\u0001'), strings);
        if ((getSeedD() + seedA) * getSeedD() % seedB != checksum) {
            seedC = getSeedD();
            checksum = getSeedD();
        }
        return joinedStr;
    }



    private List<String> splitParts(String response) {
        String[] delimiters = new String[]{StringResolver.decodeStringWide("", '\u009c', '\u0003', '\0')};
        if ((seedA + seedC) * seedC % seedB != 0) {
            seedC = getSeedD();
            checksum = 98;
        }
        List<String> parts = StringsKt.split(response, delimiters, false, 0);

        // drops trailing empty parts
        List<String> filteredParts = CollectionsKt.emptyList();
        for (int i = parts.size() - 1; i >= 0; i--) {
            String part = parts.get(i);
            if (!(part.length() == 0)) {
                filteredParts = CollectionsKt.take(parts, i + 1);
                break;
            }
        }

        return filteredParts;
    }

    private List<String> encodeAll(byte[][] keys) {
        List<String> encodedKeys = new ArrayList<>(keys.length);
        int junk = 5;
        for (byte[] key : keys) {
            String encodedKey = Base64.toBase64String(key);
            encodedKeys.add(encodedKey);
            // the division always fails, so seedC is reset after each key
            try {
                while (true) {
                    junk /= 0;
                }
            } catch (Exception e) {
                seedC = 31;
            }
        }
        return encodedKeys;
    }



    private void reportState(Event event) {
        MobileKeysApi apiInstance = MobileKeysApi.getInstance();
        MobileKeys mobileKeys = apiInstance.getMobileKeys();
        KeyApiImpl keyApiImpl = mobileKeys instanceof KeyApiImpl ? (KeyApiImpl) mobileKeys : null;
        if (keyApiImpl == null) return;

        ConnectionRequest2 connectionRequest =  keyApiImpl.getConnectionRequest();

        if ((seedA + seedC) * seedC % seedB != 0) {
            seedC = getSeedD();
            seedA = getSeedD();
        }

        if (connectionRequest != null) {
            connectionRequest.trackEvent(event);
        }
    }



    /**
     * Returns the bytes for the key; an invalid cipher key is reported before the error is rethrown.
     */
    @Override
    public byte[] exportKey(CipherResult key) throws ApiException {
        try {
            return decrypt(key);
        } catch (ApiException exc) {
            if (exc.getCause() instanceof InvalidKeyException) {
                reportState(new ErrorEventFactory());
            }
            throw exc;
        }
    }


    /**
     * Joins the encoded parts and builds the key from the resulting bytes; failures are reported before they are thrown.
     */
    @Override
    public CipherResult importKey(byte[][] parts, String publicKey) {
        try {
            if (false) {
                // nothing here declares this exception; this keeps its handler legal
                throw (UnsupportedEncodingException) null;
            }
            List<String> keyStrings = encodeAll( parts);
            String joinStrings = joinStrings(keyStrings);
            if ((seedA + seedC) * seedC % seedB != checksum) {
                seedC = 24;
                checksum = 84;
            }
            Charset charset = Charsets.UTF_8;

            byte[] bytes = joinStrings.getBytes(charset);
            return encrypt(bytes, publicKey);
        } catch (UnsupportedEncodingException exc) {
            reportState(new ErrorEvent(ErrorEvent.ErrorType.INVALID_KEY, false, 2, null));
            throw rethrow(new ApiException(InternalErrorCode.DATA_STORAGE_ENCRYPTION_FAILED, exc));
        } catch (ApiException exc) {
            reportState(new ErrorEvent(ErrorEvent.ErrorType.INVALID_KEY, false, 2, null));
            throw rethrow(exc);
        }
    }

    @Override
    public byte[][] encodeKey(CipherResult key)   {
        int seedE = getSeedE();
        if ((seedE + seedC) * seedC % getDivisor() != 0) {
            seedC = 83;
            checksum = getSeedD();
        }
        try {
            if (false) {
                // nothing here declares this exception; this keeps its handler legal
                throw (UnsupportedEncodingException) null;
            }
            byte[] serialized = decrypt(key);
            Charset charset = Charsets.UTF_8;

            String map = new String(serialized, charset);
            List<String> parts = splitParts(map);
            byte[][] serializedParts = decodeAll(parts);
            return serializedParts;
        } catch (UnsupportedEncodingException exc) {
            reportState(new ErrorEvent(ErrorEvent.ErrorType.DECRYPTION_FAILURE, false, 2, null));
            throw rethrow(new ApiException(InternalErrorCode.DATA_STORAGE_DECRYPTION_FAILED, exc));
        } catch (DecoderException exc) {
            reportState(new ErrorEvent(ErrorEvent.ErrorType.DECRYPTION_FAILURE, false, 2, null));
            throw rethrow(new ApiException(InternalErrorCode.DATA_STORAGE_DECRYPTION_FAILED, exc));
        } catch (ApiException exc) {
            reportState(new ErrorEvent(ErrorEvent.ErrorType.DECRYPTION_FAILURE, false, 2, null));
            throw rethrow(exc);
        }
    }

    public static int getSeedE() {
        return 1;
    }
    public static int getDivisor() {
        return 2;
    }

    public static int getSeedD() {
        return 68;
    }

    // throws the given exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
