/*
 * Reads a Seos device's endpoint details over a session and packages them into an EndpointInfo.
 * load opens the session, first with the admin parameters and then with an empty Seos selection,
 * hands it to readEndpointInfo, and closes whatever session was opened. readEndpointInfo fetches
 * the endpoint parameters and the protocol info object, and resolveEnvironment checks the
 * environment code in the protocol info against the environment given to the constructor, which
 * may be null.
 */
package app.ble;

import com.assaabloy.mobilekeys.api.EndpointInfo;
import com.assaabloy.mobilekeys.api.MobileKeys;
import com.assaabloy.mobilekeys.api.internal.InternalErrorCode;
import com.assaabloy.mobilekeys.api.internal.util.ApiException;
import com.assaabloy.mobilekeys.api.secureelement.SecureElementException;
import com.assaabloy.mobilekeys.api.tsm.Environment;
import com.assaabloy.seos.access.Select;
import com.assaabloy.seos.access.Session;
import com.assaabloy.seos.access.SessionException;
import com.assaabloy.seos.access.SessionParameters;
import com.assaabloy.seos.access.auth.GenesisPrivacyKeyset;
import com.assaabloy.seos.access.commands.CommandResult;
import com.assaabloy.seos.access.commands.Commands;
import com.assaabloy.seos.access.commands.SeosObjects;
import com.assaabloy.seos.access.domain.DataObject;
import com.assaabloy.seos.access.domain.EndpointParameters;

public class EndpointInfoLoader {

    private final SeosSessionManager sessionOpener;
    private final DeviceSettings deviceSettings;
    /**
     * Optional; when null, any device code except 4 is accepted and looked up by code.
     */
    private final Environment environment;

    public EndpointInfoLoader(SeosSessionManager sessionOpener, DeviceSettings deviceSettings, Environment environment) {
        this.sessionOpener = sessionOpener;
        this.deviceSettings = deviceSettings;
        this.environment = environment;
    }

    /**
     * Checks the device's environment code against the configured one. Example: configured code 2
     * and device code 2 pass both checks and give EnvironmentLookup.fromCode(2); configured code 2
     * and device code 3 throw; configured code 4 and device code 4 return the configured
     * environment itself.
     */
    private Environment resolveEnvironment(ProtocolInfo protocolInfo) {
        int env = protocolInfo.getValue();
        if (environment != null && environment.code() != env) {
            throw new ApiException(InternalErrorCode.ENDPOINT_ERROR, StringResolver.decode("",
                    (char) 173, (char) 1));
        }
        // Code 4 is only accepted when an environment was configured explicitly.
        if (environment == null && env == 4) {
            throw new ApiException(InternalErrorCode.ENDPOINT_ERROR, StringResolver.decode("",
                    (char) 182, (char) 1));
        }
        return env != 4 ? EnvironmentLookup.fromCode(protocolInfo.getValue()) : environment;
    }

    private EndpointInfo readEndpointInfo(Session session) {
        CommandResult endpointParametersResult = session.execute(Commands.getSeosObject(SeosObjects.ENDPOINT_PARAMETERS));
        ResultChecker.check(endpointParametersResult, StringResolver.decode("", (char) 78,
                (char) 0));

        CommandResult protocolInfoResult = session.execute(Commands.getSeosObject(SeosObjects.dataObject(ProtocolInfo.PROTOCOL_TAG)));
        ResultChecker.check(protocolInfoResult, StringResolver.decode("", (char) 181,
                (char) 0));

        // Protocol info is optional: without response data the result carries ProtocolInfo.EMPTY
        // and a null environment.
        ProtocolInfo protocolInfo = ProtocolInfo.EMPTY;
        Environment deviceEnvironment = null;

        if (protocolInfoResult.hasResponseData()) {
            protocolInfo = ProtocolInfo.parse(((DataObject) protocolInfoResult.responseData()).seosData());
            // Runs before the endpoint parameters check, so an environment mismatch is reported
            // ahead of missing endpoint parameters.
            deviceEnvironment = resolveEnvironment(protocolInfo);
        }

        // Endpoint parameters are required, unlike the protocol info.
        if (!endpointParametersResult.hasResponseData()) {
            throw new SecureElementException(StringResolver.decode("",
                    (char) 199, (char) 3));
        }

        return new EndpointInfo(protocolInfo, deviceEnvironment,
                (EndpointParameters) endpointParametersResult.responseData(),
                session.selectionResult(), deviceSettings.getStorageKey(), deviceSettings);
    }

    public EndpointInfo load() throws SessionException {
        Session session = null;
        try {
            try {
                session = sessionOpener.establishSession(MobileKeys.ADMIN_SESSION_PARAMS);
            } catch (SessionException e) {
                // Fall back to an empty Seos selection when the admin session cannot be opened.
                session = sessionOpener.establishSession(new SessionParameters.Builder()
                        .setSelection(Select.selectEmptySeos())
                        .setPrivacyKeyset(new GenesisPrivacyKeyset()).build());
            }
            return readEndpointInfo(session);
        } finally {
            // Stays null if both attempts throw; the SessionException from the fallback then
            // reaches the caller.
            if (session != null) {
                session.close();
            }
        }
    }
}
