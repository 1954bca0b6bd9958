/*
 * Holds one guest-info question and its answer, and decides whether the question counts as
 * answered and well formed. The checks apply only to editable questions, so a non-editable
 * question passes both isRequirementMet and isAnswerFormatValid. A PHONE question needs both a
 * number and a region code. An EMAIL answer must match the Android email-address pattern.
 */
package booking.models

import app.reservation.PhoneNumberHolder
import com.google.i18n.phonenumbers.PhoneNumberUtil
import com.dortanex.mobile.apps.repository.mock.model.InputTypeKeyboard

data class InfoQuestionDataModel(
    var guestId: String = "-1",
    val name: String? = null,
    val type: String = "TITLE",
    val text: String? = null,
    var textHint: String? = null,
    var answer: String? = null,
    var paymentBalance: String? = null,
    var visible: Boolean = true,
    var editable: Boolean,
    var mandatory: Boolean = false,
    var inputType: InputTypeKeyboard = InputTypeKeyboard.TEXT,
    var pickerOptions: Map<String, String>? = null,
    var useDataList: String? = null,
    var countryCodeAnswer: String? = null,
    val canCopy: Boolean? = false,
    var notRequiredFor: Map<String, String>? = null
) {

    /**
     * Because it is declared in the class body, equals, hashCode and toString ignore it, and
     * copy() recomputes it from the copy's mandatory value.
     */
    val initiallyMandatory = mandatory // This field should not be changed

    val isRequirementMet get() = if (mandatory && editable) isAnswerPresent() else true

    fun isAnswerPresent(): Boolean =
        when (type) {
            "PHONE" -> {
                // A PHONE answer counts only when both the number and the region code are
                // non-blank.
                if (answer.isNullOrBlank() or countryCodeAnswer.isNullOrBlank()) {
                    false
                } else {
                    true
                }
            }
            else -> {
                answer.isNullOrBlank().not()
            }
        }

    fun isAnswerFormatValid(): Boolean =
        (if (editable && isAnswerPresent() || mandatory && editable) {
            when (type) {
                "PHONE" -> {
                    val regionId = countryCodeAnswer?.let {
                        // Turns a region code into its dialling prefix. For example, "US" gives
                        // "1", so answer "2025550100" becomes "+12025550100". With no region code
                        // the prefix is empty.
                        PhoneNumberUtil.getInstance().getCountryCodeForRegion(it).toString()
                    }.orEmpty()
                    val phone = "+" + regionId + answer
                    val phoneNumber = PhoneNumberHolder(phone).phoneNumber
                    if (phoneNumber != null) PhoneNumberHolder.phoneUtil.isValidNumber(phoneNumber) else false
                }
                "EMAIL" -> {
                    android.util.Patterns.EMAIL_ADDRESS.matcher(answer.orEmpty()).matches()
                }
                else -> {
                    answer.isNullOrBlank().not()
                }
            }
        } else true)
}
