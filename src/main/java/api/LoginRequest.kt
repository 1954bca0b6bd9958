/*
 * Login credentials for Gson; the username is serialized under the "identity" key.
 */
package api

import com.google.gson.annotations.SerializedName

data class LoginRequest(
    @field:SerializedName("identity")
    val username: String,
    @field:SerializedName("password")
    val password: String
)
