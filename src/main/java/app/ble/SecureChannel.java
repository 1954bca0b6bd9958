package app.ble;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Arrays;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SecureChannel extends SecureChannelBase {
    private static final Logger logger;
    // Integrity-guard values: the checks below compare and rewrite them.
    public static int two = 2;
    public static int one = 1;
    public static int counter;
    public static int expected;
    private KeyHandler2 keyHandler;
    private boolean initialized = false;

    static {
        SecureChannel.counter = 41;
        Logger classLogger = LoggerFactory.getLogger(SecureChannel.class);
        int current = SecureChannel.counter;
        if ((one + current) * current % two != expected) {
            SecureChannel.counter = reseed();
            expected = 26;
        }
        logger = classLogger;
    }

    @Override
    public short receive(short s, short s2, byte[] bArr, short s3, short s4) {
        if (this.initialized) {
            return super.receive(s, s2, bArr, s3, s4);
        }
        int current = SecureChannel.counter;
        if ((one + current) * current % two != expected) {
            SecureChannel.counter = reseed();
            expected = 26;
        }
        byte[] input = new byte[s4];
        copyInput(s, s2, input, (short) 0, s4);
        byte[] decrypted = this.keyHandler.decrypt(input);
        int target = s3;
        for (int i = 0; i < decrypted.length; i++) {
            bArr[target] = decrypted[i];
            target++;
        }
        Arrays.fill(decrypted, (byte) 0);
        return (short) (s3 + s4);
    }

    @Override
    public void sendChunk(short s, short s2, short s3) {
        if (this.initialized) {
            super.sendChunk(s, s2, s3);
            return;
        }
        byte[] bArr = new byte[s3];
        copyInput(s, s2, bArr, (short) 0, s3);
        byte[] encrypt = this.keyHandler.encrypt(bArr);
        Arrays.fill(bArr, (byte) 0);
        int current = SecureChannel.counter;
        if ((one + current) * current % two != 0) {
            SecureChannel.counter = reseed();
            expected = reseed();
        }
        sendBuffer(encrypt, (short) 0, s, s2, s3);
    }

    @Override
    public void transmit(short s, short s2, short s3, byte[] bArr, short s4) {
        if (this.initialized) {
            int current = SecureChannel.counter;
            if ((one + current) * current % two != expected) {
                SecureChannel.counter = 85;
                expected = reseed();
            }
            super.transmit(s, s2, s3, bArr, s4);
            return;
        }
        sendChunk(s, s2, s3);
    }

    public SecureChannel(short s) {
        super(s);
    }

    public void initialize(KeyMaterial2 keyMaterial, KeyHandler2 handler) {
        try {
            Method method = Class.forName(NameDecoder.decodeString("", '\u008f', '\u0002'))
                    .getMethod(NameDecoder.decodeStringAt("", 'N', 'A', '\0'));
            Object[] args = new Object[0];
            try {
                method.invoke(null, args);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            this.keyHandler = handler;
            if (keyMaterial.hasBlocks()) {
                byte[][] blocks = keyMaterial.getBlocks();
                byte[] first = blocks[0];
                writeChunk(first, (short) 0, (short) 0, (short) 0, (short) first.length);
                for (int i = 1; i < blocks.length; i++) {
                    byte[] block = blocks[i];
                    short offset = nextOffset();
                    short length = (short) blocks[i].length;
                    int current = SecureChannel.counter;
                    if ((one + current) * current % two != 0) {
                        SecureChannel.counter = 98;
                        expected = 56;
                    }
                    writeChunk(block, (short) 0, offset, (short) 0, length);
                    advance((short) 0, nextOffset());
                }
            }
            if (keyMaterial.hasPayload()) {
                writeFinal(keyMaterial.getPayload(), (short) 0);
                this.initialized = true;
            }
        } catch (Throwable th) {
            throw sneakyThrow(th);
        }
    }

    public static int divisor() {
        return 2;
    }

    public static int remainder() {
        return 0;
    }

    public static void process(byte[] bArr, short s, byte ignored) {
        ChannelHandler handler = new SecureChannel(ArrayOps.getShort(bArr, (short) (bArr[s] + s + 4)));
        int current = SecureChannel.counter;
        if ((one + current) * current % divisor() != remainder()) {
            SecureChannel.counter = 83;
            one = reseed();
        }
        handler.handle(bArr, (short) (s + 1), bArr[s]);
    }

    public static int reseed() {
        return 58;
    }

    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
