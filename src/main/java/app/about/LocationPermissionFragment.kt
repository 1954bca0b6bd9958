/*
 * Base fragment that checks and requests location permission and styles the host's toolbar.
 * onAttach stores the attaching context as a CustomTabsHost, applyToolbarStyle uses it and
 * onDetach clears it. requestLocationPermission saves a callback, may show a rationale dialog, and
 * requests permissions under code 1001. onRequestPermissionsResult runs the callback only when
 * that code comes back granted and hasLocationPermission agrees.
 */
package app.about

import android.app.AlertDialog
import android.content.Context
import android.os.Build
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.google.firebase.ktx.Firebase
import com.google.firebase.remoteconfig.ktx.remoteConfig
import pager.CustomTabsHost

abstract class LocationPermissionFragment : Fragment() {

    var host: CustomTabsHost? = null
    var label: String? = null
    var pendingRequest = false
    var grantedCallback: (() -> Unit)? = null

    /**
     * Returns false without a context, such as before attach or after detach; 0 is
     * PERMISSION_GRANTED.
     */
    fun hasLocationPermission(): Boolean {
        val context = context ?: return false
        return if (Build.VERSION.SDK_INT >= 29) {
            (ContextCompat.checkSelfPermission(context, "android.permission.ACCESS_COARSE_LOCATION") == 0 &&
                    ContextCompat.checkSelfPermission(context, "android.permission.ACCESS_FINE_LOCATION") == 0)
        } else {
            ContextCompat.checkSelfPermission(context, "android.permission.ACCESS_COARSE_LOCATION") == 0
        }
    }

    fun requestLocationPermission(
        title: String?,
        message: String?,
        callback: (() -> Unit)?
    ) {
        // Saved first so the result handler can invoke it later; a second call replaces the
        // earlier callback.
        grantedCallback = callback
        val permissions: Array<String>

        if (Build.VERSION.SDK_INT >= 29) {
            permissions = arrayOf(
                "android.permission.ACCESS_COARSE_LOCATION",
                "android.permission.ACCESS_FINE_LOCATION"
            )
        } else {
            permissions = arrayOf("android.permission.ACCESS_COARSE_LOCATION")
        }

        // True when the system suggests explaining either permission, for example after the user
        // denied it once.
        val showRationale = shouldShowRequestPermissionRationale("android.permission.ACCESS_COARSE_LOCATION") ||
                shouldShowRequestPermissionRationale("android.permission.ACCESS_FINE_LOCATION")

        // Explain the request first when a rationale text is available
        if (showRationale && !title.isNullOrEmpty() && !message.isNullOrEmpty()) {
            // If the fragment has lost its context by now, neither the dialog nor the request
            // happens.
            val context = context ?: return
            AlertDialog.Builder(context)
                .setCancelable(false)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(
                    Firebase.remoteConfig.getString("ok_action")
                ) { _, _ -> requestPermissions(permissions, 1001) }
                .create()
                .show()
        } else {
            requestPermissions(permissions, 1001)
        }
    }

    fun applyToolbarStyle(toolbarColor: String, toolbarTextColor: String, label: String?, xochBackground: Boolean) {
        // Does nothing while no host is attached.
        host?.setTopBar(toolbarColor, toolbarTextColor, label, xochBackground)
    }


    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Attaching to a context that is not a CustomTabsHost fails at once with a
        // RuntimeException.
        if (context is CustomTabsHost) {
            host = context
        } else {
            throw RuntimeException("$context must implement ${CustomTabsHost::class.java.name}")
        }
    }

    override fun onDetach() {
        host = null
        super.onDetach()
    }

    override fun onResume() {
        super.onResume()
    }

    override fun setUserVisibleHint(visible: Boolean) {
        super.setUserVisibleHint(visible)
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Only the first result is checked, so the hasLocationPermission check also requires fine
        // location on API 29 and above.
        if (requestCode == 1001 && grantResults.isNotEmpty() && grantResults[0] == 0) {
            if (hasLocationPermission()) {
                grantedCallback?.invoke()
            }
        }
    }

    companion object {
        const val DEFAULT_VALUE = 0
    }
}
