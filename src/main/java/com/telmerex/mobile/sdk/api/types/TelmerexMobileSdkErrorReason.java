/*
 * Defines the SDK's error-reason contract. Two nested enums give each reason category and each
 * SDK-side error a fixed integer code. The interface methods expose a description, a raw integer
 * code, the SdkError value and the category. SdkError.fromInt turns a stored or received integer
 * back into a constant, and getValue goes the other way.
 */
package com.telmerex.mobile.sdk.api.types;

public interface TelmerexMobileSdkErrorReason {

    /**
     * Reason categories with codes 0 to 3. The code field is private, so getValue is the only way
     * to read the integer given to each constant.
     */
    public static enum Type {

        OK(0),
        SDK_ERROR(1),
        HTTP_ERROR(2),
        BACKEND_ERROR(3);

        private Type(int value) {
            this.value = value;
        }

        private int value;

        public int getValue() {
            return value;
        }

    }

    /**
     * These codes are sparse and grouped by tens, for example 10 and 11 for file errors and 50 and
     * 51 for queue errors. Because of that, ordinal() differs from getValue() and must not be used
     * as the code.
     */
    public static enum SdkError {

        OK(0),
        GENERAL_ERROR(1),
        WRONG_PARAMETER(2),
        NOT_STARTED(5),
        FILE_NOT_FOUND(10),
        FILE_IN_WRONG_STATE(11),
        INTERFACE_NOT_REGISTERED(20),
        BACKEND_CONFIGURATION_ERROR(30),
        BACKEND_COMMUNICATION_ERROR(31),
        SDK_NOT_REGISTERED(40),
        LC_MESSAGE_QUEUE_FULL(50),
        LC_MESSAGE_QUEUE_FOR_BACKEND_FULL(51),
        PASSWORD_QUEUE_FULL(60);

        private SdkError(int value) {
            this.value = value;
        }

        private int value;

        public int getValue() {
            return value;
        }

        /**
         * Looks up the constant whose code matches exactly. Any value not listed falls back to the
         * GENERAL_ERROR default, so fromInt(3) and fromInt(-1) both return GENERAL_ERROR. For each
         * member, fromInt(getValue()) returns that same member.
         */
        public static SdkError fromInt(int value) {
            SdkError result = GENERAL_ERROR;
            switch (value) {
                case 0:
                    result = OK;
                    break;
                case 1:
                    result = GENERAL_ERROR;
                    break;
                case 2:
                    result = WRONG_PARAMETER;
                    break;
                case 5:
                    result = NOT_STARTED;
                    break;
                case 10:
                    result = FILE_NOT_FOUND;
                    break;
                case 11:
                    result = FILE_IN_WRONG_STATE;
                    break;
                case 20:
                    result = INTERFACE_NOT_REGISTERED;
                    break;
                case 30:
                    result = BACKEND_CONFIGURATION_ERROR;
                    break;
                case 31:
                    result = BACKEND_COMMUNICATION_ERROR;
                    break;
                case 40:
                    result = SDK_NOT_REGISTERED;
                    break;
                case 50:
                    result = LC_MESSAGE_QUEUE_FULL;
                    break;
                case 51:
                    result = LC_MESSAGE_QUEUE_FOR_BACKEND_FULL;
                    break;
                case 60:
                    result = PASSWORD_QUEUE_FULL;
                    break;
            }
            return result;
        }
    }

    public String getErrorDescription();

    public int getErrorCode();

    public SdkError getSdkErrorCode();

    public Type getReasonType();
}
