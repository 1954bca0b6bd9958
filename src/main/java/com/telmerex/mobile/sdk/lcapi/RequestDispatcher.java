package com.telmerex.mobile.sdk.lcapi;

import com.telmerex.mobile.sdk.storage.Environment2;
import com.telmerex.mobile.sdk.filehandling.DeployHandler;
import com.telmerex.mobile.sdk.filehandling.FileDeleter;
import com.telmerex.mobile.sdk.filehandling.ReadHandler;
import com.telmerex.mobile.sdk.filehandling.WriteHandler;

import org.json.JSONObject;

/**
 * The RequestDispatcher checks the general validity of an SDK API request,
 * then forwards the request to the specified high-level SDK API handler.
 */
public class RequestDispatcher {
    private Environment2 environment;
    private SessionState2 session;

    /**
     * Constructs a RequestDispatcher object.
     *
     * @param environment Environment2 providing additional interfaces
     * @param session     SessionState2 holding the session state
     */
    public RequestDispatcher(Environment2 environment, SessionState2 session) {
        this.environment = environment;
        this.session = session;
    }

    /**
     * Starts the distribution of the given SDK API request to
     * an SDK API handler. First the request is checked for compliance with
     * external specifications.
     *
     * @param root root JSONObject holding the SDK API request
     * @return JSONObject with results or error
     */
    public JSONObject dispatch(JSONObject root) {
        JSONObject response;

        // This name is used in the error response if reading the request fails before the
        // operation is known.
        String operation = "Unknown Operation";
        try {
            operation = root.optString("operation", "EMPTY");
            String caller = root.optString("caller");

            // Long.MAX_VALUE marks a missing or unreadable version, so a request that really sends
            // that value is also rejected as invalid.
            long apiVersion = root.optLong("apiVersion", Long.MAX_VALUE);
            if (apiVersion == Long.MAX_VALUE) {
                throw new ApiException2(StatusCode.INVALID_PARAMETER,
                        "Invalid API Version");
            }
            // Only API version 3 is accepted; every other number gives WRONG_API_VERSION with the
            // number in the detail.
            if (apiVersion != 3L) {
                throw new ApiException2(StatusCode.WRONG_API_VERSION,
                        "Unsupported API Version " + apiVersion);
            }

            // Only callers named exactly "LC" pass; a missing caller becomes an empty string and
            // fails here.
            if (caller == null || !caller.equals(CallerType.LC.name())) {
                throw new ApiException2(StatusCode.INVALID_PARAMETER,
                        "Invalid Caller");
            }

            // Version and caller are checked first, so a request lacking them reports that error
            // before a missing operation.
            if (operation == null || operation.equals("EMPTY")) {
                // a missing operation is reported under the name LC_UNKNOWN
                return ResponseBuilder.errorResponse("LC_UNKNOWN",
                        new ApiException2(StatusCode.INVALID_PARAMETER, "Invalid Operation"));
            }

            //Checks done. Dispatch to operation handler.
            switch (operation) {
                case "LC_DEPLOY_2":
                    response = DeployHandler.deploy(root, environment, session);
                    break;
                case "LC_WRITE":
                    response = WriteHandler.write(root, environment);
                    break;
                case "LC_READ_2":
                    response = ReadHandler.read(root, environment);
                    break;
                case "LC_DELETE_2":
                    response = FileDeleter.deleteFiles(root, environment, session);
                    break;
                // The unknown operation name is put into the detail and the response echoes it
                // back.
                default:
                    throw new ApiException2(StatusCode.UNKNOWN_OPERATION, operation);
            }
        } catch (Exception e) {
            // Return error response
            response = ResponseBuilder.errorResponse(operation, e);
        }
        return response;
    }
}
