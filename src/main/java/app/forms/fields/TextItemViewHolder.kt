/*
 * Binds text-only rows of three layouts: a title row, a tab row and a secondary text row. Each
 * constructor records which binding it received as a view type. Bind casts the stored binding back
 * by that type before setting text, remote-config colors and visibility.
 */
package app.forms.fields

import android.content.res.ColorStateList
import android.graphics.Color
import app.binding.TabBinding
import app.binding.TwoTextBinding
import app.binding.TwoTextViewBinding
import app.ui.util.HeadingAccessibilityDelegate
import booking.models.InfoQuestionDataModel
import com.google.firebase.ktx.Firebase
import com.google.firebase.remoteconfig.ktx.remoteConfig
import androidx.core.view.ViewCompat

class TextItemViewHolder : BaseViewHolder {
    private val viewType: Int
    /**
     * Typed as Any because the three bindings share no type here; the casts in bind rely on
     * viewType matching the constructor that was used.
     */
    private val binding: Any

    constructor(binding: TwoTextViewBinding) : super(binding.root) {
        this.viewType = TITLE_VIEW_TYPE
        this.binding = binding
    }

    constructor(binding: TabBinding) : super(binding.root) {
        this.viewType = TAB_VIEW_TYPE
        this.binding = binding
    }

    constructor(binding: TwoTextBinding) : super(binding.root) {
        this.viewType = 2
        this.binding = binding
    }

    override fun bind(
        dataModel: InfoQuestionDataModel,
        onValueChanged: ((InfoQuestionDataModel) -> Unit)?,
        onAction: (() -> Unit)?
    ) {
        when (viewType) {
            TITLE_VIEW_TYPE -> {
                // When text is null nothing changes, visibility included, so the row keeps
                // whatever a previous bind left.
                dataModel.text?.let {
                    val binding = binding as TwoTextViewBinding
                    binding.secondText.text = it
                    binding.secondText.setTextColor(ColorStateList.valueOf(
                        Color.parseColor(Firebase.remoteConfig.getString("primaryText"))
                    ))
                    setItemVisible(dataModel.visible)
                    ViewCompat.setAccessibilityDelegate(
                        binding.secondText,
                        HeadingAccessibilityDelegate()
                    )
                }
            }

            // Tab rows only get the remote-config background color; the text and visibility in
            // dataModel are ignored.
            TAB_VIEW_TYPE -> {
                itemView.setBackgroundColor(
                    Color.parseColor(Firebase.remoteConfig.getString("background"))
                )
            }

            else -> {
                // Reached for view type 2, which only the TwoTextBinding constructor sets.
                dataModel.text?.let {
                    val binding = binding as TwoTextBinding
                    binding.secondaryText.text = it
                    binding.secondaryText.setTextColor(Color.parseColor(
                        Firebase.remoteConfig.getString("secondaryText")
                    ))
                    setItemVisible(dataModel.visible)
                }
            }
        }
    }

    companion object {
        const val TITLE_VIEW_TYPE = 1
        const val TAB_VIEW_TYPE = 0
    }
}
