/*
 * Turns a raw opening reply into a result code, the payload that follows it and an OpeningStatus.
 * The first byte is the code and the remaining bytes are the payload. Codes 4 to 6 map to
 * TIMED_OUT and are the only codes isRetryable accepts.
 */
package app.ble;

import com.assaabloy.mobilekeys.api.ble.OpeningStatus;

public class OpeningResponse {

    private final byte code;
    private final byte[] payload;
    private final OpeningStatus status;

    public OpeningResponse(byte code) {
        this.code = code;
        // A code-only response has a null payload, whereas the array constructor always yields at
        // least an empty array.
        this.payload = null;
        this.status = toStatus(code);
    }

    public OpeningResponse(byte[] responseData) {
        this.code = extractCode(responseData);
        this.payload = extractPayload(responseData);
        this.status = toStatus(code);
    }

    public byte getCode() {
        return this.code;
    }

    public byte[] getPayload() {
        return this.payload;
    }

    public OpeningStatus getStatus() {
        return this.status;
    }

    private OpeningStatus toStatus(byte b) {
        switch (b) {
            case 1:
                return OpeningStatus.SUCCESS;
            case 2:
                return OpeningStatus.ACCESS_DENIED;
            case 3:
                return OpeningStatus.ANTIPASSBACK_REJECTED;
            case 4:
                return OpeningStatus.TIMED_OUT;
            case 5:
                return OpeningStatus.TIMED_OUT;
            case 6:
                return OpeningStatus.TIMED_OUT;
            case 7:
            // Code 7, any unlisted value and the -1 given for null or empty data all end up here.
            default:
                return OpeningStatus.BLUETOOTH_COMMUNICATION_FAILED;
        }
    }

    private byte[] extractPayload(byte[] responseData) {
        byte[] payload = new byte[0];
        // For {1, 10, 11} the payload is {10, 11}; a one-byte reply gives an empty payload.
        if (responseData != null && responseData.length > 1) {
            payload = new byte[responseData.length - 1];
            int index = 0;
            for (int i = 1; i < payload.length + 1; i++) {
                payload[index] = responseData[i];
                index++;
            }
        }
        return payload;
    }

    private byte extractCode(byte[] responseData) {
        byte code = -1;
        if (responseData != null && responseData.length > 0) {
            code = responseData[0];
        }
        return code;
    }

    public boolean isRetryable() {
        return this.code <= (byte) 6 && this.code >= (byte) 4;
    }
}
