/*
 * Guest first and last name, serialized by Gson as first_name and last_name.
 */
package api

import com.google.gson.annotations.SerializedName

data class PropertiesRequest(
    @field:SerializedName("first_name")
    val firstName: String,
    @field:SerializedName("last_name")
    val lastName: String
)
