/*
 * Declared variance of a type parameter: invariant, in or out.
 */
package app.reflect

enum class KVariance {
    INVARIANT,

    IN,

    OUT
}
