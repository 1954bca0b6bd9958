/*
 * Checks that the stored device settings hold a usable endpoint before a migration goes on.
 * migrate either reports OK or throws an ApiException carrying the endpoint error code.
 */
package app.ble;

import kotlin.jvm.internal.Intrinsics;

import com.assaabloy.mobilekeys.api.internal.InternalErrorCode;
import com.assaabloy.mobilekeys.api.internal.util.ApiException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class EndpointStatusChecker implements EndpointStatus {

    private final DeviceSettings session;
    private final Logger logger;

    public EndpointStatusChecker(DeviceSettings configuration) {
        super();
        Intrinsics.checkNotNullParameter(configuration, StringResolver.decode("MM]OHI+GMPDP", '2', '\0'));

        this.session = configuration;
        Logger resolvedLogger = LoggerFactory.getLogger(EndpointStatusChecker.class);
        if (resolvedLogger == null) {
            Intrinsics.throwNpe();
            throw null;
        }
        logger = resolvedLogger;
    }

    @Override
    public EndpointStatus.State migrate() throws ApiException {
        // The endpoint counts as ready only when it is non-null and not flagged invalid; a null
        // endpoint short-circuits, so isEndpointInvalid is then not consulted.
        boolean readyForVehicle = (!(session.getEndpoint() == null || session.isEndpointInvalid()));

        if (!readyForVehicle) {
            throw new ApiException(InternalErrorCode.ENDPOINT_ERROR);
        } else {
            return EndpointStatus.State.OK;
        }
    }
}
