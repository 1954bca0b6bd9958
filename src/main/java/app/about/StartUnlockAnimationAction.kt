package app.about

import android.view.View
import android.view.animation.Animation
import androidx.appcompat.widget.l_2
import com.dortanex.mobile.apps.tellano.view.RoomKeyFragment

class StartUnlockAnimationAction(
	private val roomKeyFragment: RoomKeyFragment,
	private val unlockAnimation: Animation
) :
	() -> Unit {

	/**
	 * Plays the unlock animation on the success indicator and hides it at the end. Unlock
	 * completion reaches the tab host only when the view model still allows unlocking and a host
	 * is attached.
	 */
	override fun invoke() {
		l_2.O(roomKeyFragment.binding!!.unlockSuccessIndicator, unlockAnimation) {
			roomKeyFragment.binding!!.unlockSuccessIndicator.visibility = View.GONE
			if (roomKeyFragment.viewModel.isUnlockAllowed()) roomKeyFragment.customTabsHost?.onUnlockComplete()
		}
	}
}
