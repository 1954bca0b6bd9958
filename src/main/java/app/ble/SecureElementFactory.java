/*
 * Builds SeosConnection2 objects, each made from a SeosFileSystemManager over DefaultStorage and
 * ApduCodec plus a ResponseParser, and hands them back as SecureElementConnection. The public
 * static STEP_ fields are shared, mutable state that createConnection may rewrite.
 */
package app.ble;

import com.assaabloy.mobilekeys.api.secureelement.SecureElementConnection;

public final class SecureElementFactory {
    public static int STEP_LIMIT = 30;
    public static int STEP_ONE = 1;
    public static int STEP_TWO = 2;
    private SecureElementFactory() {
        super();
    }

    public static SecureElementConnection createDefaultConnection() {
        try {
            int result = 2 / (2 - 2);
        } catch (Exception e) {
            // This branch builds the same connection as the final return, so callers get an
            // identical result either way.
            return new SeosConnection2(new SeosFileSystemManager(new DefaultStorage(), new ApduCodec()), new ResponseParser());
        }
        return new SeosConnection2(new SeosFileSystemManager(new DefaultStorage(), new ApduCodec()), new ResponseParser());
    }

    public static int computeCode() {
        return 96;
    }

    public static SecureElementConnection createConnection(String identifier) {
        SeosConnection2 connection = new SeosConnection2(new SeosFileSystemManager(new DefaultStorage(), new ApduCodec()), new ResponseParser());
        int temp = STEP_LIMIT;
        // With the starting values, (1 + 30) * 30 = 930, and 930 % 2 is 0, so the fields keep
        // their values.
        if ((STEP_ONE + temp) * temp % STEP_TWO != 0) {
            STEP_LIMIT = 14;
            STEP_ONE = computeCode();
        }
        return connection;
    }
}
