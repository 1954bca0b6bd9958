/*
 * Gson-mapped user profile: only email is readable outside and is tagged Redacted, and
 * emailVerified stays false when the JSON omits it.
 */
package auth

import com.google.gson.annotations.SerializedName

import annotations.Redacted

class UserInfo{
  @SerializedName(value = "email")
  @field:Redacted
  var email: String? = null
    private set
  @SerializedName(value = "username")
  private var username: String? = null
  @SerializedName(value = "email_verified")
  private var emailVerified: Boolean = false
}
