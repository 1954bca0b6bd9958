/*
 * Guest contact and origin fields mapped from JSON by Gson; DemoGuest exposes them as its property
 * map and rebuilds them on each update.
 */
package demo

import com.google.gson.annotations.SerializedName

data class DemoProperties(
    @SerializedName("phone")
    val phone: String,
    @SerializedName("last_name")
    val last_name: String,
    @SerializedName("first_name")
    val first_name: String,
    @SerializedName("email")
    val email: String,
    @SerializedName("nationality")
    val nationality: String,
    @SerializedName("country")
    var country: String
)
