/*
 * A one-method result type; deliver hands the outcome to whoever waits for it.
 */
package app.ble;

/** What a finished {@link MigrationTask} hands back: delivered on the callback executor. */
public interface MigrationResult {
    void deliver();
}
