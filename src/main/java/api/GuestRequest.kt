/*
 * Guest body for Gson, with full name under "name" and optional properties.
 */
package api

import com.google.gson.annotations.SerializedName

data class GuestRequest(
    @field:SerializedName("name")
    val fullName: String,
    @field:SerializedName("properties")
    val properties: PropertiesRequest?
)
