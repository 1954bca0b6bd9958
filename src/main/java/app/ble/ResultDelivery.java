/*
 * A Runnable adapter whose run calls deliver on the wrapped result, on whichever thread runs it.
 */
package app.ble;

/** Delivers a task's result on the executor that runs it. */
public final class ResultDelivery implements Runnable {
    private final MigrationResult result;

    public ResultDelivery(MigrationResult result) {
        this.result = result;
    }

    @Override
    public void run() {
        result.deliver();
    }
}
