/*
 * The four visibility levels a callable can report through its nullable visibility property.
 */
package app.reflect

enum class KVisibility {
    PUBLIC,
    PROTECTED,
    INTERNAL,
    PRIVATE
}
