/*
 * Text watcher that forwards each changed text of an EditTextWithAnimatedHint to a callback and
 * clears that field's error look on the first edit after showError.
 */
package com.dortanex.mobile.apps.widget

import android.text.Editable
import android.text.TextWatcher
import androidx.core.content.ContextCompat
import com.dortanex.mobile.apps.R

class TextChangeWatcher(
    private val onTextChange: (String) -> Unit,
    private val hint: EditTextWithAnimatedHint
) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        // The callback runs before the reset below, so during it hasError still reads true.
        onTextChange.invoke(s.toString())
        // The reset runs once per error: hasError goes false, both underlines get their normal
        // colours back, and the hint returns to the plain hintText without the suffix.
        if (hint.hasError) {
            hint.hasError = false
            hint.underline.setBackgroundColor(
                ContextCompat.getColor(
                    hint.context,
                    R.color.editTextUnderlineColor
                )
            )
            hint.underlineSelected.setBackgroundColor(
                ContextCompat.getColor(
                    hint.context,
                    R.color.editTextUnderlineColorSelected
                )
            )
            hint.hint = hint.hintText
        }
    }

    override fun afterTextChanged(s: Editable?) {}
}
