/*
 * Opens a network reader given by a Uri through the resource-session helper, using the stored
 * NetworkParameters and EventBus. openNetworkReader posts an OpenNetworkReaderAction built from
 * this controller to ServiceResolver.runInBackground, while openNetworkReaderSynchronous runs the
 * session on the caller's thread and returns its boolean result.
 */
package app.ble;

import android.net.Uri;

import kotlin.jvm.internal.Intrinsics;

import com.assaabloy.mobilekeys.api.MobileKeys;
import com.assaabloy.mobilekeys.api.MobileKeysApi;
import com.assaabloy.mobilekeys.api.network.NetworkParameters;
import com.assaabloy.mobilekeys.api.network.NetworkReaderController;

public final class NetworkReaderControllerImpl implements NetworkReaderController {

    private final NetworkParameters parameters;

    /**
     * Passed to each ReaderNetworkEvents created by openNetworkReaderSynchronous.
     */
    private final EventBus callbacks;

    @Override
    public NetworkParameters networkConfiguration() {
        return parameters;
    }

    public NetworkReaderControllerImpl(NetworkParameters parameters, EventBus callbacks) {

        Intrinsics.checkNotNullParameter(parameters, StringResolver.decode("",
                (char) 177, (char) 152, (char) 0));
        Intrinsics.checkNotNullParameter(callbacks, StringResolver.decode("", (char) 210,
                (char) 100, (char) 0));

        this.parameters = parameters;
        this.callbacks = callbacks;
    }

    @Override
    public void openNetworkReader(Uri readerId) {
        Intrinsics.checkNotNullParameter(readerId, StringResolver.decode("", (char) 210,
                (char) 190, (char) 3));

        ServiceResolver.runInBackground(new OpenNetworkReaderAction(this, readerId));
    }

    @Override
    public boolean openNetworkReaderSynchronous(Uri readerId) {
        Intrinsics.checkNotNullParameter(readerId, StringResolver.decode("", (char) 82,
                (char) 134, (char) 2));

        // Gets MobileKeys from the MobileKeysApi singleton; each step is checked for null before
        // use.
        MobileKeysApi mobileKeys = MobileKeysApi.getInstance();

        Intrinsics.checkNotNullExpressionValue(mobileKeys, StringResolver.decode("",
                (char) 32, (char) 201, (char) 2));

        MobileKeys mk = mobileKeys.getMobileKeys();

        Intrinsics.checkNotNullExpressionValue(mk, StringResolver.decode("", (char) 64,
                (char) 48, (char) 3));

        // The events key is host, path and port joined with no separator: host reader, path /a and
        // port 9000 give reader/a9000, and a Uri without a port ends in -1.
        return ResourceSessionKt.runResourceSession(mk, new ReaderNetworkEvents(readerId.getHost() + readerId.getPath() + "" + readerId.getPort(), callbacks),
                new SocketResource(parameters, readerId, 0, 4, null));
    }
}
