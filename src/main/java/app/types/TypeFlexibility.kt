/*
 * Three states for whether a type is flexible and, if it is, which bound it stands for.
 */
package app.types

enum class TypeFlexibility {
    INFLEXIBLE,

    FLEXIBLE_UPPER_BOUND,

    FLEXIBLE_LOWER_BOUND;
}
