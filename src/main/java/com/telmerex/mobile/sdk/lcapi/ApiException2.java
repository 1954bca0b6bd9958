package com.telmerex.mobile.sdk.lcapi;

import com.telmerex.mobile.sdk.codec.ByteCodec;

/**
 * API exception for the SDK API.
 */
public class ApiException2 extends Exception {
    private StatusCode status;
    private String detail;

    /**
     * Creates an exception object for Lc API exceptions.
     *
     * @param status status code to be returned
     * @param detail error message
     */
    public ApiException2(StatusCode status, String detail) {
        super(detail);
        this.status = status;
        this.detail = detail;
    }

    /**
     * Creates an exception object for Lc API exceptions with a detail given as bytes.
     * If the detail cannot be converted, the status becomes GENERAL_ERROR.
     *
     * @param status status code to be returned
     * @param detail error detail as bytes
     */
    public ApiException2(StatusCode status, byte[] detail) {
        // The message passed to Exception is empty, so getMessage gives nothing useful; read
        // getDetail instead.
        super("");

        String det;
        StatusCode code;
        // If the bytes cannot be converted, the caller's status is replaced by GENERAL_ERROR and
        // the conversion error's message becomes the detail.
        try {
            det = ByteCodec.toText(detail);
            code = status;
        } catch (Exception e) {
            code = StatusCode.GENERAL_ERROR;
            det = e.getLocalizedMessage();
        }
        this.status = code;
        this.detail = det;
    }

    /**
     * Get status of this exception.
     *
     * @return exception status
     */
    public StatusCode getStatus() {
        return status;
    }

    /**
     * Get status message of this exception.
     *
     * @return status message
     */
    public String getStatusMessage() {
        // The message always comes from the status code, never from the detail, so two exceptions
        // with the same status share one message.
        return messageFor(this.status);
    }

    /**
     * Get trace detail of the exception.
     *
     * @return String with error trace detail
     */
    public String getDetail() {
        return detail;
    }

    /**
     * Gets the message corresponding to the status code.
     *
     * @param code status code
     * @return message
     */
    public static String messageFor(StatusCode code) {
        String message;
        // A null code makes this switch throw NullPointerException.
        switch (code) {
            case SUCCESS:
                message = "Success";
                break;
            case GENERAL_ERROR:
                message = "General Error";
                break;
            case FILE_NOT_FOUND:
                message = "File not found";
                break;
            case FILE_LOCKED_FOR_WRITING:
                message = "File locked for writing";
                break;
            case FILE_SAVE_ERROR:
                message = "Error while saving file data";
                break;
            case FILE_WRONG_PRECONDITION:
                message = "Wrong Precondition";
                break;
            case INVALID_MAIN_OR_SUBFILE_USAGE:
                message = "Invalid main- or subfile usage";
                break;
            case UNKNOWN_OPERATION:
                message = "Unknown Operation";
                break;
            case WRONG_API_VERSION:
                message = "Wrong API version";
                break;
            case INVALID_PARAMETER:
                message = "Invalid Parameter";
                break;
            // Any status without its own case falls back to the general error text.
            default:
                message = "General Error";
                break;
        }
        return message;
    }
}
