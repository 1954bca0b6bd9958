/*
 * Both values are boxed Integers, so either one may be null.
 */
package app.ble;

/** An event that carries the two indexes which complete a cached {@link ConnectionParams}. */
public interface DeviceEvent extends Event {
    Integer getPrimaryValue();

    Integer getSecondaryValue();
}
