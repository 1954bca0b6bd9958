/*
 * Reports an authentication outcome: a token response, or the failing exception.
 */
package auth2

import auth.TokenResponse
import com.auth0.android.authentication.AuthenticationException

interface AuthCallback {
    fun onSuccess(tokenResponse: TokenResponse)
    fun onFailure(exception: AuthenticationException)
}
