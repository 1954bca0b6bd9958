/*
 * Narrows the callback so failures always arrive as an AuthenticationException.
 */
package auth.callbacks

import com.auth0.android.authentication.AuthenticationException

interface AuthenticationCallback<in T> : Auth0Callback<T, AuthenticationException>
