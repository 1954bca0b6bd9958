/*
 * Holds the guest info parsed from the key findModules, which is null when absent.
 */
package app.checkin.model

import com.google.gson.annotations.SerializedName

data class FindReservationModel(
    @SerializedName("findModules") val findModules: GuestInfoModel?
)
