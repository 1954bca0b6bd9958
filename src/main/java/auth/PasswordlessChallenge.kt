/*
 * Gson-mapped challenge holder: setters are private and bindingMethod is fully private, so only
 * deserialization fills them, and challengeType is tagged Redacted.
 */
package auth

import com.google.gson.annotations.SerializedName

import annotations.Redacted

class PasswordlessChallenge {
  @SerializedName(value = "challenge_type")
  @field:Redacted
  var challengeType: String? = null
    private set
  @SerializedName(value = "oob_code")
  var oobCode: String? = null
    private set
  @SerializedName(value = "binding_method")
  private var bindingMethod: String? = null
}
