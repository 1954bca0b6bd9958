package app.infocard

/**
 * Card events, each carrying the tag the card was shown under.
 */
interface InfoCardCallback {

    fun onCardConfirmed(tag: String)
    fun onCardRejected(tag: String)
    fun onCardDismissed(tag: String)
    fun onCardClosed(tag: String)
}
