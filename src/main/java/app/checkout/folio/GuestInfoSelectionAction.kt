package app.checkout.folio

import booking.models.RegistrationModel

/**
 * Passes the guest info question labels to the fragment's host as titles.
 *
 * @param fragment instance of guest info fragment
 * @param guestInfo model for guest info
 */
internal class GuestInfoSelectionAction(
    private val fragment: GuestInfoFragment,
    private val guestInfo: RegistrationModel
) : () -> Unit {

    /**
     * Reads the question labels again on each call, so the host gets the current labels.
     */
    override fun invoke() {
        fragment.listener?.setTitles(guestInfo.guestInfoDataModel.questionLabels)
    }
}
