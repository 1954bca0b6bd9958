package app.about

import com.auth0.android.Auth0
import com.auth0.android.authentication.AuthenticationException
import com.auth0.android.callback.Callback
import com.auth0.android.provider.WebAuthProvider
import com.dortanex.mobile.apps.R

/**
 * Signs the guest out of the hotel's Auth0 account from the More tab; the account comes from the
 * app's settings.
 */
class ProminentDisclosure(private val fragment: MoreOptionsFragment) {

    fun cta(callback: Callback<Void?, AuthenticationException>) {
        val context = fragment.requireContext()
        val account = Auth0(context.getString(R.string.auth0_client_id), context.getString(R.string.auth0_domain))
        WebAuthProvider.logout(account)
            .withScheme(context.getString(R.string.deeplinkSchema))
            .start(context, callback)
    }
}
