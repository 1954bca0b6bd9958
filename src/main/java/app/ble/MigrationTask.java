/*
 * A task contract: execute does the work and returns a MigrationResult to deliver.
 */
package app.ble;

/** A unit of SDK work whose result is delivered to the caller afterwards. */
public interface MigrationTask {
    MigrationResult execute();
}
