/*
 * Hooks the signature screen calls on user actions and save outcomes, plus the signer uid it saves
 * under.
 */
package app.signature

interface FingertipSignaturePresenter {
    fun getSignerUid(): String

    fun onClearClicked()

    fun onSaveClicked()

    fun onSaveStarted()

    fun onSignatureFailed()

    fun onSignatureSaved()

    fun trackScreen(screenName: String)
}
