package app.ble;

import android.app.Activity;
import android.content.Context;

import kotlin.jvm.internal.Intrinsics;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public final class ReflectiveInitActivity extends Activity implements LibraryInitializer {

    private final Context context;

    public ReflectiveInitActivity(Context context) {
        super();
        Intrinsics.checkNotNullParameter(context, StringResolver.decode("JWW^Pda", '\u00e5', '\u0001'));

        this.context = context;
    }

    @Override
    public Context getApplicationContext() {
        return context;
    }

    /**
     * Looks up a static method by reflection and invokes it with the application context.
     */
    @Override
    public void callReflectiveInit() {
        try {
            final Context applicationContext = getApplicationContext().getApplicationContext();

            Method method = Class.forName(ObfuscatedStrings.decode("loo\\`pZmfT[\\aRb\u001bTdRQPO", '\u00c4', '\u00bd', '\u0001')).getMethod(
                ObfuscatedStrings.decodeString("\u001afekebaga!]\\b\\YX^XUTZT\u0014", '\u00c7', '\u0005'),
                Class.forName(ObfuscatedStrings.decode("-9.;70*r'205%-2j~*(-\u001d/*", '\u00db', 'W', '\u0001')));

            Object[] invocationArgs = new Object[]{applicationContext};

            try {
                method.invoke(null, invocationArgs);
            } catch (final InvocationTargetException e) {
                throw e.getCause();
            }

        } catch (final Throwable e) {
            throw sneakyThrow(e);
        }
    }

    private static <T extends Throwable> RuntimeException sneakyThrow(final Throwable t) throws T {
        throw (T) t;
    }
}
