/*
 * Binds a payment checkout button whose label and styling come from Firebase remote config and
 * fixed values; a tap runs the callback given to the constructor.
 */
package app.forms.fields

import android.graphics.Color
import app.binding.PaymentButtonBinding
import booking.models.InfoQuestionDataModel
import app.callbacks.fetchRemoteString
import app.ui.ClickListenerWrapper
import com.google.firebase.ktx.Firebase
import styles.ButtonStyles
import styles.ButtonTextStyler
import styles.TextSizeApplier

class ButtonViewHolder(
    private val binding: PaymentButtonBinding,
    onClickAction: (() -> Unit)?
) : BaseViewHolder(binding.root) {

    /**
     * Holds the onClickAction constructor argument, which is invoked when the button is tapped.
     */
    private val onClick: (() -> Unit)? = onClickAction

    /**
     * Ignores dataModel, onValueChanged and onAction; the styling is reapplied on every bind.
     */
    override fun bind(
        dataModel: InfoQuestionDataModel,
        onValueChanged: ((InfoQuestionDataModel) -> Unit)?,
        onAction: (() -> Unit)?
    ) {
        val paymentButton = binding.payButton.apply {
            text = Firebase.fetchRemoteString("payment_folio_checkout_action")
            ButtonStyles.apply(Firebase, "uppercasedButtons", this)
            setTextColor(Color.parseColor("#FFFFFF"))
            TextSizeApplier.apply(13, this)
            ButtonTextStyler.apply(this)
        }

        // A fresh listener replaces the previous one on each bind; onClick may be null, in which
        // case a tap does nothing.
        paymentButton.setOnClickListener(ClickListenerWrapper {
            onClick?.invoke()
        })
    }
}
