/*
 * A fixed set of event types; getName returns the constant's name(), so STEP_FAILURE gives
 * "STEP_FAILURE".
 */
package app.ble;

/** The type of an analytics {@link Event}; its name is the constant's. */
public enum Status {
    API_ERROR,
    CONNECTION_PARAMS,
    DEVICE_EVENT,
    ERROR,
    HTTP_STATUS,
    INT_VALUE,
    POLL_STATUS,
    SOURCED,
    STEP_FAILURE,
    STEPS_COMPLETED;

    public String getName() {
        return name();
    }
}
