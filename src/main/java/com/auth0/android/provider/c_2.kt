/*
 * Callback for checking an ID token. On success it hands the stored TokenResponse to a.b. On
 * failure it passes a.b an AuthenticationException that wraps the cause.
 */
package com.auth0.android.provider

import auth.TokenResponse
import auth.callbacks.Auth0Callback
import com.auth0.android.Auth0Exception
import com.auth0.android.authentication.AuthenticationException

internal class c_2(
    private val a: d_2,
    private val b: TokenResponse
) : Auth0Callback<Void?> {
    override fun onSuccess(payload: Void?) {
        a.b.onSuccess(b)
    }

    override fun onFailure(error: Auth0Exception) {
        a.b.onFailure(
            AuthenticationException("Could not verify the ID token", error)
        )
    }
}
