/*
 * Packages a deferred request to open a network reader for one Uri as a Kotlin no-argument
 * function, so callers can hand it to code that runs it later on whatever thread invokes it.
 */
package app.ble;

import android.net.Uri;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Lambda;

import kotlin.Unit;

public final class OpenNetworkReaderAction extends Lambda implements Function0 {
    public final NetworkReaderControllerImpl reader;
    public final Uri uri;

    public OpenNetworkReaderAction(NetworkReaderControllerImpl networkReaderControllerImpl, Uri uri) {
        // The arity passed to Lambda is 0, matching Function0's no-argument invoke.
        super(0);
        this.reader = networkReaderControllerImpl;
        this.uri = uri;
    }

    public final void openNetworkReader() {
        this.reader.openNetworkReaderSynchronous(this.uri);
    }

    @Override // kotlin.jvm.functions.Function0
    public Object invoke() {
        openNetworkReader();
        // Unit.INSTANCE is returned because Function0 needs a result object.
        return Unit.INSTANCE;
    }
}
