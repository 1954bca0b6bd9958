/*
 * Turns a successful exchange result into ID token validation. It builds verification options from
 * the request's issuer, audience, clock skew and its max_age, nonce and organization parameters,
 * then runs the validator against the given decoded token. A failure that arrives first is passed
 * straight to the wrapped callback.
 */
package auth2

import android.text.TextUtils
import auth.callbacks.Auth0Callback
import com.auth0.android.Auth0Exception
import com.auth0.android.provider.TokenValidationException
import token.DecodedToken
import java.util.Date

class IdTokenValidationCallback(
    val callback: Auth0Callback<Void, Auth0Exception>,
    val request: com.auth0.android.provider.d_2,
    val jwkProvider: DecodedToken
) : Auth0Callback<Any?, Auth0Exception> {

    override fun onFailure(error: Auth0Exception) {
        callback.onFailure(error)
    }

    override fun onSuccess(result: Any?) {
        val exchangeResult = result as com.auth0.android.provider.e_2
        val options = IdTokenVerificationOptions(
            issuer = request.i!!,
            audience = request.f.a.a,
            responseValues = exchangeResult
        )

        val maxAge = request.c.get("max_age")
        // Set only when max_age is non-empty; for example "300" gives maxAge 300.
        if (!TextUtils.isEmpty(maxAge)) {
            options.maxAge = Integer.valueOf(maxAge!!)
        }

        options.clockSkew = request.h
        options.nonce = request.c.get("nonce")
        options.now = Date(System.currentTimeMillis())
        options.organization = request.c.get("organization")

        // Only TokenValidationException is caught and forwarded; success reports null because the
        // wrapped callback's result type is Void.
        try {
            com.auth0.android.provider.b_2().a(jwkProvider, options)
            callback.onSuccess(null)
        } catch (exception: TokenValidationException) {
            callback.onFailure(exception)
        }
    }
}
