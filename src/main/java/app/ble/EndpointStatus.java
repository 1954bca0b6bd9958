/*
 * Each step reports one State from migrate; ContextEndpointStatus, for one, always reports
 * SKIPPED.
 */
package app.ble;

/** One step of the SDK's start-up migration, run by {@link MigrationRunner}. */
public interface EndpointStatus {
    enum State {
        OK,
        SKIPPED,
        COMPLETED,
        FAILED,
        MIGRATED,
        STORED,
        NONE,
        PROVISIONED,
        NOT_PROVISIONED
    }

    State migrate();
}
