/*
 * Contract for reporting an Auth0 call's result or its typed exception.
 */
package auth.callbacks

import com.auth0.android.Auth0Exception

interface Auth0Callback<in T, in U : Auth0Exception> {

    fun onSuccess(result: T)
    fun onFailure(error: U)
}
