/*
 * Gives two ways to get a MigrationRunner. One takes no arguments. The other is bound to a
 * callback, a configuration source, session parameters, device settings, a queue of pending
 * requests and application properties.
 */
package app.ble;

import com.assaabloy.mobilekeys.api.ApplicationProperty;
import com.assaabloy.mobilekeys.api.MobileKeysCallback;
import com.assaabloy.seos.access.SessionParameters;

import java.util.List;
import java.util.Queue;

/** Makes the SDK's start-up migration runs; {@link SessionProvider} implements it. */
public interface SessionFactory {
    MigrationRunner openSession();

    MigrationRunner openSessionWithCallback(MobileKeysCallback mobileKeysCallback, ConfigSource configSource,
            SessionParameters sessionParameters, DeviceSettings deviceSettings, Queue<QueuedRequest> queue,
            List<? extends ApplicationProperty> list);
}
