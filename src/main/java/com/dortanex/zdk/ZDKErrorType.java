/*
 * Defines the SDK's fixed error codes as enum constants, each pairing an integer with a message,
 * and keeps one shared lookup from code string to error. A static block fills the lookup from
 * every constant once they are built. registerError adds or replaces entries at run time with
 * anonymous ErrorType instances, and errorFor finds either kind by the same string code.
 */
package com.dortanex.zdk;

import java.util.Map;
import java.util.TreeMap;

public enum ZDKErrorType implements ErrorType {

    // ZDK error codes
    UKNOWN_ERROR(101, "Undefined error occured."),
    CONNECTION_ERROR(102, "Could not connect to server."),
    SDK_NOT_INITIALIZED(103, "The ZDK needs to finish setup before being used."),
    BLUETOOTH_ERROR(104, "Bluetooth connection error."),
    INVALID_DOOR_ERROR(105, "Wrong door or multiple doors."),
    TIME_OUT_ERROR(106, "Timeout error."),
    UNLOCK_ERROR(107, "Unlock error."),
    SERVICE_BUSY(108, "ZDK service is busy. Try again later."),
    KEYSTORE_SETUP_ERROR(109, "Failure during setup with third party key service."),
    KEYSTORE_SYNC_ERROR(110, "Failure during synchronization of third party key service."),
    ROOM_ALREADY_ASSIGNED(111, "The room that was attempted to be assigned was occupied or already assigned."),
    INVALID_ROOM(112, "The room is invalid or in some way not available for assignment."),
    ALTERNATIVE_ROOM_ASSIGNED(113, "A different room was assigned, instead of the room attempted to be assigned."),
    ASSIGN_ERROR(114, "Something went wrong during assignment of the room."),
    MISSING_FUNCTION_IN_CONFIGURATION(115, "The method is not available in this configuration or PMS system."),
    NO_ROOM_ASSIGNED(116, "The reservation has no room assigned."),
    INVALID_DEVICE_ERROR(117, "Device has been deactivated."),
    UNLOCK_REJECTED(118, "Unlock was rejected by third party lock. Key is not valid."),
    UNLOCK_INTERRUPTED(119, "Unlock attempt was stopped or interrupted."),
    PERMISSION_ERROR(120, "Insufficient permissions (check Bluetooth and Coarse Location permissions.)"),
    RESERVATION_NOT_FOUND(121, "Reservation not found."),
    PAYMENT_VERIFICATION_ERROR(122, "Something went wrong when registering payment."),
    INVALID_SIGNATURE(123, "The signature is not valid. Either no signature at all or too little data"),
    INVALID_RESPONSE_CODE(124, "The phone verification response code is invalid"),
    INVALID_PHONE_NUMBER(125, "The phone number and/or format is invalid"),
    KEYSTORE_SYNC_INCOMPLETE(126, "One or more keys could not be successfully synced to the device"),

    NO_AUTHORIZED_LOCKS(127, "No authorized locks could be found"),
    NO_NEARBY_LOCKS(128, "No locks could be found when scanning"),

    // ZCP backend error
    ZE_BACKEND_PMS_WORKER__RESERVATION_NOT_FOUND_ERROR(201, ""),
    ZE_BACKEND_PMS_WORKER__CREATE_KEY_ERROR(202, ""),
    ZE_BACKEND_PMS_WORKER__NO_RESERVATION_MATCH(203, ""),
    ZE_BACKEND_PMS_WORKER__NO_ROOMS(204, ""),
    ZE_BACKEND_PMS_WORKER__NO_SITE(205, ""),
    ZE_BACKEND_PMS_WORKER__WRONG_STATE(206, ""),
    ZE_BACKEND_PMS_WORKER__NO_ACCOUNT(207, ""),
    ZE_BACKEND_PMS_WORKER__NO_REFERENCE(208, ""),
    ZE_BACKEND_RESERVATION_SERVICE__RESERVATION_NOT_FOUND(209, ""),
    ZE_BACKEND_RESERVATION_SERVICE__RESERVATION_TRANSACTION_NOT_FOUND(210, ""),
    ZE_BACKEND_PMS_WORKER__INVALID_TOKEN(211, ""),
    ZE_BACKEND_PMS_WORKER__NO_MASTER_KEY(212, ""),
    ZE_BACKEND_PMS_WORKER__CLONE_KEY_ERROR(213, ""),

    // PMS error
    ZE_PMS_COMMUNICATION_TIMEOUT(301, ""),
    ZE_PMS_FIND_INSUFFICENT_PARAMETERS(302, ""),
    ZE_PMS_CHECKIN_MISSING_GUARANTEE(303, ""),
    ZE_PMS_CHECKIN_ROOM_NOT_ASSIGNED(304, ""),
    ZE_PMS_CHECKIN_INCOMPLETE_GUEST_PROFILE(305, ""),
    ZE_PMS_CHECKIN_MISSING_GUEST_DOCUMENT(306, ""),
    ZE_PMS_CHECKIN_UNKNOWN(307, ""),
    ZE_PMS_CHECKOUT_NOT_PAID(308, ""),
    ZE_PMS_CHECKOUT_PAYMENT_ERROR(309, ""),
    ZE_PMS_CHECKOUT_TOO_EARLY(310, ""),
    ZE_PMS_CHECKOUT_UNKNOWN(311, ""),

    // ZCP Configuration error
    ZE_ZCP_CONFIGURATION_ERROR(401, ""),
    ZE_ZCP_MODULE_ERROR(402, "");

    /**
     * Keyed by the decimal string from getCode, so the TreeMap orders keys as text, where "1000"
     * would sort before "101"; lookups compare whole strings, so errorFor("101") matches
     * UKNOWN_ERROR but errorFor("0101") does not.
     */
    private static final Map<String, ErrorType> allErrors = new TreeMap<String, ErrorType>();

    static {
        // Enum constants are created before this block runs, so values() holds every constant, and
        // since no two constants share a value each gets its own entry.
        for (ErrorType error : values()) {
            allErrors.put(error.getCode(), error);
        }
    }

    private final String message;
    /**
     * Numeric code; getCode turns it into the lookup key, so 102 becomes "102".
     */
    public final int value;

    ZDKErrorType(int value, String message) {
        this.message = message;
        this.value = value;
    }

    /**
     * Returns null when no error, built-in or registered, has this code; a null code throws
     * NullPointerException because the TreeMap uses natural String ordering.
     */
    public static ErrorType errorFor(final String code) {
        return allErrors.get(code);
    }

    /**
     * Builds an ErrorType whose code, name and string form are all the given code, stores it in
     * the shared lookup and returns it. Registering a code that already exists, such as "101",
     * replaces the enum constant in the lookup, so later errorFor calls return the new object
     * while the constant itself is unchanged.
     */
    public static ErrorType registerError(final String code, final String message) {
        final ErrorType error = new ErrorType() {
            @Override
            public String getCode() {
                return code;
            }

            @Override
            public String getMessage() {
                return message;
            }

            @Override
            public String name() {
                // Unlike enum constants, whose name() is the constant identifier, a registered
                // error reports its code as its name.
                return code;
            }

            @Override
            public String toString() {
                return code;
            }
        };
        allErrors.put(error.getCode(), error);
        return error;
    }

    @Override
    public String getCode() {
        return Integer.toString(value);
    }

    @Override
    public String getMessage() {
        return message;
    }
}
