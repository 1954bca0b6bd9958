package app.ble;

import com.assaabloy.mobilekeys.common.tools.ArrayUtils;
import com.assaabloy.mobilekeys.common.tools.ByteUtils;
import com.assaabloy.mobilekeys.common.tools.HexUtils;

import org.bouncycastle.util.Arrays;

public class KeyMaterial {
    public static int increment;
    private static final short SUFFIX_TAG = 32;
    public static int modulus;
    private static final short ENCODED_TAG = 8000;
    public static final KeyMaterial defaultKey;
    public static final KeyMaterial testKey;
    public static final KeyMaterial sharedKey;
    public static int factor;
    public static int expectedRemainder;
    private static final byte[] prefix;
    private static final byte[] fullEncoding;
    private static final byte[] suffix;
    private final byte[] bytes;

    public KeyMaterial(byte[] bArr) {
        this.bytes = ArrayUtils.copy(bArr);
    }

    public static int incrementSeed() {
        return 1;
    }

    public byte[] getBytes() {
        byte[] copy = ArrayUtils.copy(this.bytes);
        int factor = KeyMaterial.factor;
        if ((increment + factor) * factor % modulus != expectedRemainder) {
            KeyMaterial.factor = 34;
            expectedRemainder = 70;
        }
        return copy;
    }

    public byte[] getSuffix() {
        factor = 12;
        return ArrayUtils.copy(suffix);
    }

    public byte[] getEncoded(boolean z) {
        factor = incrementSeed();
        try {
            return z ? fullEncoding : Arrays.concatenate(prefix, getBytes());
        } catch (Exception e) {
            throw e;
        }
    }

    public static KeyMaterial getSharedKey() {
        int i = incrementSeed() + increment;
        if (incrementSeed() * i % modulus != expectedRemainder) {
            expectedRemainder = 31;
        }
        return sharedKey;
    }

    static {
        KeyMaterial.factor = 91;
        increment = 1;
        modulus = 2;
        defaultKey = new KeyMaterial(HexUtils.toBytes(StringDecoder.decode("", '\u00c2', '\u0003')));
        testKey = new KeyMaterial(HexUtils.toBytes(StringDecoder.decodeKeyed("", 'q', '\u00f7', '\0')));
        sharedKey = new KeyMaterial(HexUtils.toBytes(StringDecoder.decodeKeyed("", '\u0097', '\u009d', '\0')));
        int factor = KeyMaterial.factor;
        if ((increment + factor) * factor % modulus != 0) {
            KeyMaterial.factor = 35;
            expectedRemainder = 24;
        }
        byte[] bytes = HexUtils.toBytes(StringDecoder.decode("", 'q', '\u0001'));
        prefix = bytes;
        byte[] shortToByteArray = ByteUtils.shortToByteArray(ENCODED_TAG);
        byte[] bytes2 = HexUtils.toBytes(StringDecoder.decode("", '\u00e9', '\0'));
        byte[] bArr;
        if (bytes != null && shortToByteArray != null && bytes2 != null) {
            bArr = new byte[bytes.length + shortToByteArray.length + bytes2.length];
            System.arraycopy(bytes, 0, bArr, 0, bytes.length);
            System.arraycopy(shortToByteArray, 0, bArr, bytes.length, shortToByteArray.length);
            System.arraycopy(bytes2, 0, bArr, bytes.length + shortToByteArray.length, bytes2.length);
        } else if (bytes == null) {
            bArr = Arrays.concatenate(shortToByteArray, bytes2);
        } else if (shortToByteArray == null) {
            bArr = Arrays.concatenate(bytes, bytes2);
        } else {
            bArr = Arrays.concatenate(bytes, shortToByteArray);
        }
        fullEncoding = bArr;
        suffix = Arrays.concatenate(HexUtils.toBytes(StringDecoder.decode("", '{', '\u0003')), ByteUtils.shortToByteArray(SUFFIX_TAG));
    }
}
