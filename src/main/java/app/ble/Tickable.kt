/*
 * A generic tick hook; the timer passes each tick's value to tick.
 */
package app.ble

/** Something that runs on each tick of a timer, given the tick's value. */
interface Tickable<T> {
    fun tick(v: T)
}
