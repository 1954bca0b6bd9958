package findreservation

/** Supplies the message for a failed find model initialisation. */
object FindModelInitError : () -> String {
    /**
     * Used as a lazy message supplier, so the string is only built on failure.
     */
    override fun invoke(): String = "Can't init find model"
}
