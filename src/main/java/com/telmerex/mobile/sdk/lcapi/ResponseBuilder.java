package com.telmerex.mobile.sdk.lcapi;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Response builder for the SDK API.
 */
public class ResponseBuilder {

    /**
     * Returns a success response.
     *
     * @param operation String the operation string
     * @return JSONObject holding the response
     * @throws ApiException2 of type GENERAL_ERROR in case of problems to write data
     */
    public static JSONObject successResponse(String operation) throws ApiException2 {
        // The status object is built before being attached, so a failure leaves only an empty
        // object to discard.
        JSONObject resp = new JSONObject();
        try {
            JSONObject status = statusResponse(StatusCode.SUCCESS,
                    "", "");
            resp.put("operation", operation).put("status", status);
        } catch (JSONException e) {
            // JSON write failures surface as GENERAL_ERROR so callers only have to handle
            // ApiException2.
            throw new ApiException2(StatusCode.GENERAL_ERROR,
                    e.getLocalizedMessage());
        }
        return resp;
    }

    /**
     * Returns an error response.
     *
     * @param operation String the operation string
     * @param e         Exception holding the error
     * @return JSONObject holding the error
     */
    public static JSONObject errorResponse(String operation, Exception e) {
        StatusCode code;
        String message;
        String info;

        // API exceptions keep their own status and detail; any other exception is reported as
        // GENERAL_ERROR with its localized message as info.
        if (e instanceof ApiException2) {
            code = ((ApiException2) e).getStatus();
            message = ((ApiException2) e).getStatusMessage();
            info = ((ApiException2) e).getDetail();
        } else {
            code = StatusCode.GENERAL_ERROR;
            message = ApiException2.messageFor(code);
            info = e.getLocalizedMessage();
        }

        JSONObject resp = new JSONObject();

        try {
            // description and info are cut to at most 4000 characters
            message = message.length() > 4000
                    ? String.copyValueOf(message.toCharArray(), 0, 4000)
                    : String.copyValueOf(message.toCharArray(), 0, message.length());
            // A null info is passed on unchanged and statusResponse then leaves the info field
            // out.
            if (info != null) {
                info = info.length() > 4000
                        ? String.copyValueOf(info.toCharArray(), 0, 4000)
                        : String.copyValueOf(info.toCharArray(), 0, info.length());
            }
            JSONObject status = statusResponse(code, message, info);
            resp.put("operation", operation).put("status", status);
        } catch (Exception ex) {
            // the response built so far is returned
        }
        // This method never throws: if building fails part way, the partly filled object is
        // returned, possibly empty.
        return resp;
    }

    private static JSONObject statusResponse(StatusCode code, String description, String info) throws ApiException2 {
        JSONObject status = new JSONObject();
        try {
            status.put("code", code.getCode());
            status.put("description", description);
            // An empty or null info omits the key, so successful responses carry only code and
            // description.
            if (info != null && info.length() > 0) {
                status.put("info", info);
            }
        } catch (JSONException e) {
            throw new ApiException2(StatusCode.GENERAL_ERROR,
                    e.getLocalizedMessage());
        }
        return status;
    }
}
