package app.reservation.model

/**
 * backgroundColor is an Int colour value given as-is.
 */
internal data class FendeDorProgressBarModel(val isVisible: Boolean, val backgroundColor: Int)
