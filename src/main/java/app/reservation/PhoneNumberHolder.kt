/*
 * Holds the parsed form of a raw phone string, or null when the input is null or parsing throws.
 */
package app.reservation

import app.ui.util.RegexPatterns
import com.google.i18n.phonenumbers.PhoneNumberUtil
import com.google.i18n.phonenumbers.Phonenumber

class PhoneNumberHolder (phoneNumber: String?) {
    val phoneNumber : Phonenumber.PhoneNumber? = phoneNumber?.let {
        try {
            // Removes NON_DIGIT_PATTERN matches and prefixes "+" to a non-blank rest; an empty
            // rest fails to parse, which gives null.
            val number = it.replace(RegexPatterns.NON_DIGIT_PATTERN, "").let { trimmed ->
                if (trimmed.isNotBlank()) String.format("+%s", trimmed) else trimmed
            }
            phoneUtil.parse(number, "SE") }
        catch (e: Exception) { null }
    }

    companion object {
        val phoneUtil: PhoneNumberUtil = PhoneNumberUtil.getInstance()
    }
}
