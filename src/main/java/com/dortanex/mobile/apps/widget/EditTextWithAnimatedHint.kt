/*
 * Builds a text field on a TextInputLayout: the init block adds a styled TextInputEditText and,
 * below it, a 1 dp row holding a grey underline and a selected underline that starts at zero
 * width. Hint text and input type come from the EditTextWithAnimatedHint XML attributes. showError
 * replaces the hint with a warning, recolours the underline and announces the text to
 * accessibility; a TextChangeWatcher added through setOnTextChangeListener undoes this on the next
 * edit. Focus changes go to HintFocusListener until setOnSelectedListener replaces it.
 */
package com.dortanex.mobile.apps.widget

import android.animation.ValueAnimator
import android.content.Context
import android.text.InputType
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.View
import android.view.accessibility.AccessibilityEvent
import android.view.accessibility.AccessibilityManager
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.appcompat.view.ContextThemeWrapper
import androidx.appcompat.widget.ViewHelper
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.core.view.ViewCompat
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.google.firebase.ktx.Firebase
import com.google.firebase.remoteconfig.ktx.remoteConfig
import com.dortanex.mobile.apps.R
import com.dortanex.mobile.apps.repository.mock.model.InputTypeKeyboard
import listeners.HintFocusListener
import app.ui.HintWidthAnimatorListener
import app.ui.util.TextAccessibilityDelegate

class EditTextWithAnimatedHint(context: Context, attrs: AttributeSet?) :
    TextInputLayout(
        ContextThemeWrapper(context, R.style.AppTheme_TextInputLayoutAppearance),
        attrs,
        0
    ) {

    /**
     * Set by showError and cleared by TextChangeWatcher on the next text change.
     */
    internal var hasError = false

    var focusChangeListener: OnFocusChangeListener? = null
    /**
     * Holds only the last watcher from setOnTextChangeListener; earlier ones stay attached to
     * editText, since nothing removes them.
     */
    internal var textWatcher: TextWatcher? = null

    internal lateinit var editText: TextInputEditText

    /**
     * Grey line under the field, switched to the warning colour and brought to the front by
     * showError.
     */
    internal val underline: View

    /**
     * Starts with width 0; the animation in animateUnderline starts from its measured width.
     */
    internal lateinit var underlineSelected: View

    /**
     * The plain hint without the error suffix; setHint keeps it in step, and showError calls
     * super.setHint so it stays unchanged for restoring.
     */
    internal var hintText: String? = null


    companion object {
        const val DEFAULT_VALUE = 0
    }

    init {
        LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT).let {
            // Pulls the whole field 4 dp left.
            it.leftMargin = ViewHelper.dpToPx(-4).toInt()
            layoutParams = it
        }
        isExpandedHintEnabled = false

        editText = TextInputEditText(
            ContextThemeWrapper(
                context,
                R.style.AppTheme_EditTextStyle_SingleLineText
            ), attrs, 0
        )
        editText.minWidth = 5

        editText.isFocusableInTouchMode = true
        editText.isFocusable = true

        val margin = ViewHelper.dpToPx(8).toInt()
        val bottomPadding = ViewHelper.dpToPx(6).toInt()
        // Padding is 8 dp on every side plus 6 dp more at the bottom, and the field is shifted 6
        // dp down; at density 2 that is 16 px sides, 28 px bottom and a 12 px shift.
        editText.setPadding(margin, margin, margin, margin + bottomPadding)
        editText.translationY = bottomPadding.toFloat()

        val textParam = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        )

        var inputType = ""

        // Attributes are read by index, 0 for the hint and 1 for the input type; a missing input
        // type gives "" and falls to the default text branch.
        context.theme?.obtainStyledAttributes(
            attrs, R.styleable.EditTextWithAnimatedHint, 0, 0
        )
            .apply {
                try {
                    inputType = this?.getString(1) ?: ""
                    hintText = this?.getString(0)
                } finally {
                    // Recycling in finally returns the typed array even when a read throws.
                    this?.recycle()
                }
            }

        setInputType(inputType)
        // This goes through the overridden setHint below, which stores the value into hintText
        // again.
        hint = hintText


        // The edit text is added before the underline row, so the row sits below it.
        addView(editText, textParam)

        typeface = ResourcesCompat.getFont(context, R.font.font_regular)

        val view = RelativeLayout(context)
        val linearLayout = RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.MATCH_PARENT,
            ViewHelper.dpToPx(1).toInt()
        )

        underline = View(context)
        underline.setBackgroundColor(
            ContextCompat.getColor(
                context,
                R.color.editTextUnderlineColor
            )
        )
        view.addView(
            underline,
            RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT
            )
        )

        underlineSelected = View(context)
        underlineSelected.setBackgroundColor(
            ContextCompat.getColor(
                context,
                R.color.editTextUnderlineColorSelected
            )
        )
        val underlineParams = LayoutParams(
            0, ViewHelper.dpToPx(1).toInt()
        )
        view.addView(underlineSelected, underlineParams)
        addView(view, linearLayout)

        // setOnSelectedListener later replaces this listener rather than adding to it.
        editText.onFocusChangeListener = HintFocusListener(this, context)
    }

    override fun setHint(hint: CharSequence?) {
        super.setHint(hint)
        hintText = hint.toString()
    }

    val text: String
        get() = editText.text.toString()

    fun setText(text: String?) {
        editText.setText(text)
    }

    private fun setInputType(input: String) {
        // For example "email" gives text with the email-address variation, while any other string,
        // "" included, gives text that capitalises each word.
        val type = when (input) {
            "number" -> InputType.TYPE_CLASS_NUMBER
            "email" -> InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS
            "none" -> InputType.TYPE_NULL
            "phone" -> InputType.TYPE_CLASS_PHONE
            else -> InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_CAP_WORDS
        }
        editText.inputType = type
    }

    fun setInputType(keyboard: InputTypeKeyboard?) {
        // A null keyboard leaves the current input type unchanged.
        keyboard ?: return
        editText.inputType = keyboard.flag
    }

    fun animateUnderline(expand: Boolean) {
        // With expand true the animation runs from the selected underline's current width to this
        // layout's measured width over 200 ms; with false it runs down to 0.
        val targetValue = if (expand) measuredWidth else 0
        val sizeAnimator =
            ValueAnimator.ofInt(underlineSelected.measuredWidth, targetValue)
        sizeAnimator.duration = 200
        sizeAnimator.addUpdateListener(HintWidthAnimatorListener(this))
        sizeAnimator.start()
    }

    fun setOnSelectedListener(function: (() -> Unit)?) {
        // HintFocusListener no longer receives focus changes after this, even when function is
        // null.
        editText.onFocusChangeListener = OnFocusChangeListener { _, hasFocus -> if (hasFocus) function?.invoke() }
    }

    fun showError() {
        // The Remote Config "not_valid" text is appended straight after the hint with no separator
        // added here.
        val error = hintText + Firebase.remoteConfig.getString("not_valid")

        super.setHint(error)
        hasError = true
        underline.setBackgroundColor(
            ContextCompat.getColor(
                context,
                R.color.warningIndicatorColor
            )
        )
        // Moves the recoloured underline above underlineSelected in their RelativeLayout, so the
        // warning colour shows even when the selected line is expanded.
        underline.bringToFront()
        clearFocus()

        (context.getSystemService(
            Context.ACCESSIBILITY_SERVICE
        ) as AccessibilityManager).apply {
            // This return leaves showError itself, since apply is inline; the hint and colour
            // changes above are already done.
            if (!isEnabled) {
                return
            }
            val event = AccessibilityEvent.obtain()
            event.eventType = AccessibilityEvent.TYPE_ANNOUNCEMENT
            // Fills the event's source details from this view before the error text is added.
            onInitializeAccessibilityEvent(event)
            event.text.add(error)
            this.sendAccessibilityEvent(event)
        }
    }

    fun setContentDescription(contentDescription: String) {
        ViewCompat.setAccessibilityDelegate(editText, TextAccessibilityDelegate(contentDescription))
    }

    fun setOnTextChangeListener(onTextChange: (String) -> Unit) {
        val textChangeWatcher = TextChangeWatcher(onTextChange, this)
        // Each call adds another watcher to editText, so earlier callbacks keep firing as well.
        editText.addTextChangedListener(textChangeWatcher)
        textWatcher = textChangeWatcher
    }

}
