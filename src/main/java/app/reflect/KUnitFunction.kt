/*
 * A function returning Unit, the shared base of both mutable property Setter interfaces.
 */
package app.reflect

interface KUnitFunction<V> : KFunction<Unit>
