package com.dortanex.mobile.apps.repository.mock.model

import android.text.InputType

/** Keyboard of a form field; flag is the input type given to the edit text. */
enum class InputTypeKeyboard(val flag: Int) {
    TEXT(InputType.TYPE_CLASS_TEXT),
    NONE(InputType.TYPE_NULL)
}
