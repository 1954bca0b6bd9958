/*
 * Starts Auth0's browser logout with the fragment's context. Auth0 reads its client settings from
 * resources, and the deeplink scheme resource sets where the browser returns. The callback
 * receives either success or an AuthenticationException. The fragment must be attached, because
 * requireContext throws otherwise.
 */
package app.about

import androidx.fragment.app.Fragment
import com.auth0.android.Auth0
import com.auth0.android.authentication.AuthenticationException
import com.auth0.android.callback.Callback
import com.auth0.android.provider.WebAuthProvider
import com.dortanex.mobile.apps.R

/**
 * Sign-out's call to action: Auth0's logout in the browser, for the account of the
 * com_auth0_* settings; the callback hears the result.
 */
class ProminentDisclosure(private val fragment: Fragment) {

    fun cta(callback: Callback<Void?, AuthenticationException>) {
        val context = fragment.requireContext()
        WebAuthProvider.logout(Auth0(context))
            .withScheme(context.getString(R.string.deeplinkSchema))
            .start(context, callback)
    }
}
