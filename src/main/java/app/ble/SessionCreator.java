/*
 * A migration step that asks the settings to ensure initialization, refreshes the tracker's super
 * properties, and returns the caller's callback wrapped as the result.
 */
package app.ble;

import com.assaabloy.mobilekeys.api.MobileKeysCallback;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SessionCreator implements MigrationTask {

        private static final Logger LOG = LoggerFactory.getLogger(SessionCreator.class);
        private final MobileKeysCallback callback;
        private final ConnectionRequest2 sessionTracker;
        private final DeviceSettings settings;

        public SessionCreator(MobileKeysCallback callback, ConnectionRequest2 sessionTracker, DeviceSettings settings) {
                this.callback = callback;
                this.sessionTracker = sessionTracker;
                this.settings = settings;
        }

        @Override
        public MigrationResult execute() {
                // This runs first on every execute; DeviceSettingsStore's version starts setup
                // only when it is not yet initialized and HCE is supported.
                settings.ensureInitialized();

                sessionTracker.updateSuperProperties();
                return new CallbackResult(callback);
        }
}
