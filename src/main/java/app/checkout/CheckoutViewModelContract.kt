/*
 * Contract a folio screen binds to: it observes the folio data and the one-shot proceed events,
 * reports its button and back presses, and logs actions through trackFolio.
 */
package app.checkout

import androidx.lifecycle.LiveData
import app.ui.util.SingleLiveEvent
import com.dortanex.mobile.apps.payment.datamodel.FolioDataModel

/**
 * The folio step of a payment, as its implementers give it: the folio shown and its buttons.
 */
interface CheckoutViewModelContract {

    fun trackFolio(action: String)

    fun getFolioData(): LiveData<FolioDataModel>

    fun getProceedEvents(): SingleLiveEvent<Void>

    fun onPositiveButtonClick()

    fun onNegativeButtonClick()

    fun onBackClick()

    fun onContinueClick()
}
