/*
 * Holds whether a progress bar shows and its background colour as an Int.
 */
package app.reservation.model

data class FendeDorProgressBarModel(val isVisible: Boolean, val backgroundColor: Int)
