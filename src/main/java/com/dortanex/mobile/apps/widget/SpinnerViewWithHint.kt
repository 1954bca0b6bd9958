/*
 * Labelled spinner built from the spinner_view_with_hint layout, with the label and spinner
 * reached through SpinnerTextBinding. setItems stores the list and installs a HintAdapter. This
 * adapter colours row 0 with the blackColor resource and other rows with Color.BLACK, and it can
 * underline row 1. The selection listener applies the same colour rule to the closed spinner and
 * maps the position back through the stored list. setSelectedPosition uses that list for its
 * bounds check, so setItems must be called first.
 */
package com.dortanex.mobile.apps.widget

import android.content.Context
import android.graphics.Color
import android.text.Html
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.TextView
import androidx.appcompat.widget.AppCompatCheckedTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import app.binding.SpinnerTextBinding
import com.google.firebase.ktx.Firebase
import com.dortanex.mobile.apps.R
import styling.PrimaryTextStyler

open class SpinnerViewWithHint(context: Context, attrs: AttributeSet?) :
    ConstraintLayout(context, attrs) {

    /**
     * Null until setItems; the selection callback and setSelectedPosition both index into it by
     * spinner position.
     */
    var items : List<Any>? = null
    /**
     * Inflated with attachToRoot false and then added explicitly, so the binding wraps the
     * inflated root itself.
     */
    val binding: SpinnerTextBinding = SpinnerTextBinding.bind(
        LayoutInflater.from(context).inflate(R.layout.spinner_view_with_hint, this, false).apply {
            addView(this)
        }
    )

    class HintAdapter(list: List<Any>, val underline: Boolean, context: Context) :
            ArrayAdapter<Any>(
                    context,
                    R.layout.spinner_textview,
                    list
            ) {
        override fun getDropDownView(
                position: Int,
                convertView: View?,
                parent: ViewGroup
        ): View {
            val v = super.getDropDownView(position, convertView, parent)
            // Safe cast: if the dropdown row is not an AppCompatCheckedTextView, colouring and
            // underlining are skipped and the row is returned unchanged.
            val textView = v as? AppCompatCheckedTextView

            val textColor = if (position == 0) {
                ContextCompat.getColor(this@HintAdapter.context, R.color.blackColor)
            } else {
                Color.BLACK
            }
            textView?.setTextColor(textColor)

            // Only the second row is underlined, by wrapping its current text in HTML u tags and
            // parsing it back into styled text.
            if (underline && position == 1) {
                textView?.text = Html.fromHtml("<u>${textView?.text}</u>", Html.FROM_HTML_MODE_LEGACY)
            }
            return v
        }
    }

    open fun setItems(data: List<Any>, underline: Boolean) {
        items = data
        val spinnerAdapter = HintAdapter(data, underline, context)

        // Dropdown rows use the platform layout, while the closed spinner keeps
        // R.layout.spinner_textview from the constructor.
        spinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        binding.spinner.adapter = spinnerAdapter
    }

    fun setHint(hint: String) {
        // A blank hint hides the label from accessibility services instead of having them read
        // empty text.
        binding.labelText.importantForAccessibility = if (hint.isBlank()) IMPORTANT_FOR_ACCESSIBILITY_NO
        else IMPORTANT_FOR_ACCESSIBILITY_YES

        binding.labelText.text = hint
        // Restyles the label from remote config after each text change.
        PrimaryTextStyler.style(Firebase, "primaryText", binding.labelText)
    }

    open fun setOnItemSelectListener(onItemSelect: (Any) -> Unit) {
        binding.spinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                val textColor = if (position == 0) {
                    ContextCompat.getColor(context, R.color.blackColor)
                } else {
                    Color.BLACK
                }
                // Looks up R.id.textView inside the spinner to colour the shown selection with the
                // same rule as the dropdown rows.
                parent?.findViewById<TextView>(R.id.textView)?.setTextColor(textColor)
                // The item is taken from items, not from the adapter, so items must match the
                // adapter's list; get throws IndexOutOfBoundsException when the position is out of
                // range.
                items?.get(position)?.let {
                    onItemSelect(it)
                }
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {}
        }
    }

    fun setSelectedPosition(position: Int) {
        // Returns when items is null or the position is past the end, for example size 3 with
        // position 3; negative positions are not checked here.
        if (items?.size ?: return <= position) return

        binding.spinner.setSelection(position)
    }
}
