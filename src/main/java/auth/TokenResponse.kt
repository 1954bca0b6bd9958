/*
 * Gson-mapped token payload whose snake_case JSON keys bind to the constructor properties; the
 * class is open, so subclasses can extend it.
 */
package auth

import com.google.gson.annotations.SerializedName

import java.util.Date

open  class TokenResponse(
    @SerializedName(value = "id_token") val idToken:String?,
  @SerializedName(value = "access_token") val accessToken: String?,
  @SerializedName(value = "token_type") val tokenType: String?,
  @SerializedName(value = "refresh_token") val refreshToken: String?,
  @SerializedName(value = "expires_at") val expiresAt: Date?,
  @SerializedName(value = "scope") private val scope: String?) {
  /**
   * Not a constructor parameter, so it starts null and is set only by Gson or setRecoveryCode.
   */
  @SerializedName(value = "recovery_code")
  private var recoveryCode: String? = null

  fun setRecoveryCode(recoveryCode: String?) {
    this.recoveryCode = recoveryCode
  }
}
