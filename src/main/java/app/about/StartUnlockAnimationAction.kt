/*
 * Plays the unlock animation on the RoomKeyFragment's success indicator. When it finishes, the
 * indicator is hidden, and unless a manual unlock is required, the host is asked to reset to the
 * TellaNo tab.
 */
package app.about

import androidx.appcompat.widget.ViewHelper
import android.view.View
import android.view.animation.Animation
import com.dortanex.mobile.apps.tellano.view.RoomKeyFragment

class StartUnlockAnimationAction(
	private val roomKeyFragment: RoomKeyFragment,
	private val unlockAnimation: Animation
) :
	() -> Unit {

	override fun invoke() {
		ViewHelper.startAnimation(roomKeyFragment.binding!!.unlockSuccessIndicator, unlockAnimation) {
			roomKeyFragment.binding!!.unlockSuccessIndicator.visibility = View.GONE
			if (!roomKeyFragment.viewModel.isManualUnlockRequired()) roomKeyFragment.host?.resetToTellaNoTab()
		}
	}
}
