/*
 * Three constants whose declaration order fixes their ordinals at 0, 1 and 2.
 */
package app.di

enum class ReservationMode {
    NEVER, ALWAYS, INSTALL
}
