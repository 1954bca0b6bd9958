/*
 * Maps guest JSON onto the Guest interface through Gson: the name and a nested DemoProperties
 * object are read from the keys named in SerializedName. getProperties flattens that nested object
 * into a string map, and setProperties replaces it as a whole, so both methods work on the same
 * properties value.
 */
package demo

import com.google.gson.annotations.SerializedName
import com.dortanex.zdk.Guest

data class DemoGuest(
    @SerializedName("name")
    private val name: String,
    @SerializedName("primary_reference")
    private val primary_reference: String,
    @SerializedName("properties")
    private var properties: DemoProperties
)
    : Guest {

    override fun getFullName(): String = name

    override fun addProperty(key: String, value: String) {}

    /**
     * Builds a new read-only map on each call; changes go through setProperties instead.
     */
    override fun getProperties(): Map<String, String> = mapOf(
        "email" to properties.email,
        "phone" to properties.phone,
        "last_name" to properties.last_name,
        "first_name" to properties.first_name,
        "nationality" to properties.nationality,
        "country" to properties.country
    )

    /**
     * A null map keeps all six current values, and each missing key keeps its old value; a map
     * holding only "country" replaces the country and copies the other five unchanged.
     */
    override fun setProperties(properties: Map<String, String>?) {
        this.properties = DemoProperties(
            last_name = properties?.get("last_name") ?: this.properties.last_name,
            first_name = properties?.get("first_name") ?: this.properties.first_name,
            phone = properties?.get("phone") ?: this.properties.phone,
            email = properties?.get("email") ?: this.properties.email,
            nationality = properties?.get("nationality") ?: this.properties.nationality,
            country = properties?.get("country") ?: this.properties.country
        )
    }
}
