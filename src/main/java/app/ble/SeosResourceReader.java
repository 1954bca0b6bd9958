/*
 * Wraps a SeosResource as a no-argument Kotlin function whose invoke reads the resource and
 * returns what read() gives.
 */
package app.ble;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Lambda;

import com.assaabloy.mobilekeys.api.SeosResource;

public final class SeosResourceReader extends Lambda implements Function0 {
    public final SeosResource resource;

    public SeosResourceReader(SeosResource resource) {
        // Arity zero matches Function0's no-argument invoke.
        super(0);
        this.resource = resource;
    }

    @Override
    public final Object invoke() {
        return this.resource.read();
    }
}
