package rs.rbt.aliceapi.models.guest.messaging

import com.google.gson.annotations.SerializedName

enum class MessageAuthorType {
    @SerializedName("Guest")
    guest,

    @SerializedName("Staff")
    staff

}
