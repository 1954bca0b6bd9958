package com.dortanex.mobile.apps.repository.mock.model

import android.text.InputType

/**
 * The keyboard a form field asks for; flag is the InputType its EditText gets.
 */
enum class InputTypeKeyboard(val flag: Int) {
    TEXT(InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_CAP_WORDS),
    NONE(InputType.TYPE_NULL)
}
