package app.ble;

import c7.Intrinsics;

import com.assaabloy.mobilekeys.api.internal.InternalErrorCode;
import com.assaabloy.mobilekeys.api.internal.util.ApiException;

import kc.b_2;
import kc.c_2;

public final class EndpointStatusChecker implements EndpointStatus {

    private final DeviceSettings session;
    private final b_2 logger;

    public EndpointStatusChecker(DeviceSettings configuration) {
        super();
        // A null configuration is rejected by this check before any field is assigned.
        Intrinsics.f(configuration, StringResolver.decode("MM]OHI+GMPDP", '2', '\0'));

        this.session = configuration;
        b_2 resolvedLogger = c_2.b(EndpointStatusChecker.class);
        // A missing logger ends construction with an exception instead of storing null.
        if (resolvedLogger == null) {
            Intrinsics.n();
            throw null;
        }
        logger = resolvedLogger;
    }

    @Override
    public EndpointStatus.State getStatus() throws ApiException {
        // The endpoint is OK only if it exists and is not marked invalid; in every other case the
        // call throws ENDPOINT_ERROR.
        boolean readyForVehicle = (!(session.getEndpoint() == null || session.isEndpointInvalid()));

        if (!readyForVehicle) {
            throw new ApiException(InternalErrorCode.ENDPOINT_ERROR);
        } else {
            return EndpointStatus.State.OK;
        }
    }
}
