package app.checkout.viewmodel

import androidx.lifecycle.LiveData
import com.dortanex.mobile.apps.payment.datamodel.FolioDataModel

/**
 * The folio step's view model, as FolioFragment reads it from its PaymentActivity.
 */
interface CheckoutViewModelContract {
    val folioData: LiveData<FolioDataModel?>

    fun trackFolio(folioId: String)

    fun startCheckout()

    fun trackBack()
}
