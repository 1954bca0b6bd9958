/*
 * Two page flags, can-skip and last question page, both false by default.
 */
package guestregister

data class GuestRegisterPageDataModel(
    val canSkipPage: Boolean = false,
    val lastQuestionPage: Boolean = false
)
