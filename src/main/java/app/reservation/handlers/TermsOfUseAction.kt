/*
 * Shows a terms-of-use dialog for a pair holding a card model and a Boolean callback. The model
 * goes into the dialog's arguments. The callback is stored in two InfoCardActivity maps under the
 * model's hash string, and the same string tags the shown dialog.
 */
package app.reservation.handlers

import android.os.Bundle
import androidx.appcompat.widget.ViewHelper
import app.terms.InfoCardDialogFragment
import app.infocard.InfoCardActivity
import com.dortanex.mobile.apps.fendedor.coordinator.FendeDorActivity
import com.dortanex.mobile.apps.widget.infocard.model.TermsOfUseCardDataModel
import kotlin.jvm.functions.Function1

class TermsOfUseAction(val activity: FendeDorActivity) :
        Function1<Pair<*, *>, Unit> {

    override fun invoke(data: Pair<*, *>) {
        val model = data.first as TermsOfUseCardDataModel
        val termsFragment = InfoCardDialogFragment()
        val extras = Bundle().also {
            it.putParcelable("TERMS_MODEL_KEY", model)
        }
        termsFragment.arguments = extras

        // The keys match the dialog tag, so a second call with an equal hash string overwrites
        // both earlier entries.
        InfoCardActivity.resultCallbacks[model.hashString()] = data.second as (Boolean) -> Unit
        InfoCardActivity.booleanCallbacks[model.hashString()] = data.second as (Boolean) -> Unit

        ViewHelper.showDialog(activity, termsFragment, model.hashString())
    }
}
