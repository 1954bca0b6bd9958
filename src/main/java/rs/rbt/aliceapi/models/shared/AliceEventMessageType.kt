/*
 * Tells whether an event message is for the guest or internal.
 */
package rs.rbt.aliceapi.models.shared

import com.google.gson.annotations.SerializedName

enum class AliceEventMessageType {
    /**
     * Gson maps the capitalized JSON names to these constants.
     */
    @SerializedName("Guest")
    guest,
    @SerializedName("Internal")
    internal
}
