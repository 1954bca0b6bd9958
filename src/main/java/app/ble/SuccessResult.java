/*
 * A MigrationResult whose constructor and deliver both have empty bodies.
 */
package app.ble;

/** A result that no callback waits for: delivering it does nothing. */
public final class SuccessResult implements MigrationResult {
    public SuccessResult(boolean success) {
    }

    @Override
    public void deliver() {
    }
}
