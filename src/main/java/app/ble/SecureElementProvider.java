package app.ble;

import android.content.Context;
import android.content.SharedPreferences;

import com.assaabloy.mobilekeys.api.secureelement.SecureElementConnection;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SecureElementProvider {
    public static int SEED = 44;
    public static int CHECK_VALUE;
    public static int SEED_BASE = 1;
    public static int DIVISOR = 2;

    static {
        int temp = SEED;
        if ((SEED_BASE + temp) * temp % DIVISOR != CHECK_VALUE) {
            SEED = computeSeed();
            CHECK_VALUE = 99;
        }
    }

    public static int computeSeed() {
        return 88;
    }

    private static final Logger LOG = LoggerFactory.getLogger(SecureElementProvider.class);
    private final Context context;

    public SecureElementProvider(Context context) {
        this.context = context;
    }

    public SecureElementConnection openConnection(ConnectionRequest2 request) {
        ContextStorage storage = new ContextStorage(this.context);
        SharedPreferences preferences = this.getPreferences(this.context);
        PreferencesStore store = new PreferencesStore(preferences);
        RequestHandler handler = new RequestHandler(store, preferences, request);
        SecureElementConnection connection = new SeosConnection2(new SeosFileSystemManager(storage), handler);
        int tempSeed = SEED;
        if ((SEED_BASE + tempSeed) * tempSeed % DIVISOR != CHECK_VALUE) {
            SEED = computeSeed();
            CHECK_VALUE = 62 - 4;
        }
        return connection;
    }

    public SharedPreferences getPreferences(Context context) {
        int tempSeed = SEED;
        if ((SEED_BASE + tempSeed) * tempSeed % DIVISOR != CHECK_VALUE) {
            SEED = computeSeed();
            CHECK_VALUE = computeSeed();
        }
        String str;
        try{
            str = StringDecoder.decode("", '=', '\u0003');
        } catch (Exception e) {
            throw e;
        }
        try{
            return context.getSharedPreferences(str, 0);
        } catch (Exception e) {
            throw e;
        }
    }
}
