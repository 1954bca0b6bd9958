/*
 * Adapts Context.getSystemService to a Kotlin Function1, so it can be passed where a
 * name-to-service function is expected; an unknown name gives null.
 */
package app.ble;

import android.content.Context;

import kotlin.jvm.functions.Function1;

/** Looks a system service up by its name in the given context. */
public final class SystemServiceLookup implements Function1<String, Object> {
    private final Context context;

    public SystemServiceLookup(Context context) {
        this.context = context;
    }

    @Override
    public Object invoke(String name) {
        return context.getSystemService(name);
    }
}
