/*
 * A dialog click listener built in one of two forms. With a fragment, it starts the system
 * location-settings screen from that fragment; with a lambda, it runs the lambda. The private
 * constructor leaves exactly one of the two set. onClick acts on whichever is non-null and ignores
 * which button was pressed.
 */
package dialogs

import android.content.DialogInterface
import android.content.Intent
import android.provider.Settings
import androidx.fragment.app.Fragment

/**
 * A dialog button of the Room Key tab's location prompt: OK opens the location settings from the
 * fragment, Cancel runs the given action.
 */
class ActionClickListener private constructor(
    private val fragment: Fragment?,
    private val action: (() -> Unit)?
) : DialogInterface.OnClickListener {

    constructor(fragment: Fragment) : this(fragment, null)

    constructor(action: () -> Unit) : this(null, action)

    override fun onClick(dialog: DialogInterface, which: Int) {
        fragment?.startActivity(Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS))
        action?.invoke()
    }
}
