/*
 * Base activity that handles back presses and requires subclasses to supply a navigator and a
 * checkout view model.
 */
package app.base

import app.checkout.CheckoutViewModelContract
import app.infocard.InfoCardActivity
import app.viewmodel.PaymentViewModel

abstract class BaseActivity : InfoCardActivity() {

	override fun onBackPressed() {
		val fragmentsCount = supportFragmentManager.backStackEntryCount
		// Pops a fragment only with two or more back-stack entries; otherwise the activity
		// finishes.
		if (fragmentsCount - 1 > 0) super.onBackPressed() else finishAfterTransition()
	}

	abstract fun getNavigator(): PaymentViewModel

	abstract fun getViewModel(): CheckoutViewModelContract
}
