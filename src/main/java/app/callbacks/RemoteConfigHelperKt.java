/*
 * Reads the remote-config string for key from the given Firebase instance and passes it with
 * expression to c7.i_2.d. It then returns r9.o_2.Q applied to that string with oldValue, newValue,
 * ignoreCase and flags.
 */
package app.callbacks;

import com.google.firebase.ktx.Firebase;
import com.google.firebase.remoteconfig.ktx.RemoteConfigKt;

public final class RemoteConfigHelperKt {
    public static String fetchRemoteString(Firebase firebase, String key, String expression, String oldValue, String newValue, boolean ignoreCase, int flags) {
        String string = RemoteConfigKt.getRemoteConfig(firebase).getString(key);
        c7.i_2.d(string, expression);
        return r9.o_2.Q(string, oldValue, newValue, ignoreCase, flags);
    }
}
