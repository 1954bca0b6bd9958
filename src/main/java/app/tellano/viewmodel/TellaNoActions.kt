/*
 * A single call that hands an action lambda to the implementation.
 */
package app.tellano.viewmodel

interface TellaNoActions {
    fun runAction(action: () -> Unit)
}
