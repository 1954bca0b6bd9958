/*
 * Who caused an event: a guest, staff or the system.
 */
package rs.rbt.aliceapi.models.shared

import com.google.gson.annotations.SerializedName

enum class AliceEventActor {
    /**
     * Gson maps the capitalized JSON names onto these lowercase constants.
     */
    @SerializedName("Guest")
    guest,
    @SerializedName("Staff")
    staff,
    @SerializedName("System")
    system
}
