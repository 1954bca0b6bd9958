/*
 * Gson target for login replies; auth stays false and token null when missing.
 */
package api

import com.google.gson.annotations.SerializedName

data class LoginResponse(
    @field:SerializedName("auth")
    var auth: Boolean = false,
    @field:SerializedName("token")
    var token: String? = null
)
