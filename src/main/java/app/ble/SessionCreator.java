package app.ble;

import com.assaabloy.mobilekeys.api.MobileKeysCallback;

import kc.b_2;
import kc.c_2;

public class SessionCreator implements MigrationTask {

        private static final b_2 LOG = c_2.b(SessionCreator.class);
        private final MobileKeysCallback callback;
        private final ConnectionRequest2 sessionTracker;
        private final DeviceSettings settings;

        public SessionCreator(MobileKeysCallback callback, ConnectionRequest2 sessionTracker, DeviceSettings settings) {
                this.callback = callback;
                this.sessionTracker = sessionTracker;
                this.settings = settings;
        }

        @Override
        public MigrationResult createSession() {
                settings.ensureInitialized();

                sessionTracker.beginSession();
                return new CallbackResult(callback);
        }
}
