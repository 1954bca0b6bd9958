/*
 * Rebuilds the room key card for the active reservation and publishes it to reservationState on
 * the main dispatcher. The reservation is reloaded by activeReservationZuid. A guest reservation
 * that is neither unauthorized nor checked out gets its key fetched, keyUnlocker kept or replaced,
 * and a card filled from Remote Config strings and colors. In every other case keyUnlocker is
 * cleared and an expired card is built.
 */
package app.tellano.viewmodel

import app.datamodel.RoomKeyDataModel
import app.image.RemoteConfigColors
import app.reservation.UnlockListenerWrapper
import com.google.firebase.ktx.Firebase
import com.google.firebase.remoteconfig.ktx.remoteConfig
import com.dortanex.mobile.apps.R
import com.dortanex.mobile.apps.repository.database.entity.GuestReservation
import com.dortanex.zdk.Key
import com.dortanex.zdk.Reservation
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun RoomKeyViewModel.onUpdateView(guestReservation: GuestReservation?) {

    val guestReservationResult = reservationUseCase.getReservationById(activeReservationZuid)

    // A failed lookup is treated like a missing reservation: data becomes null, so roomUnitId and
    // the state check below fall back to null and false.
    val data = if (guestReservationResult.isSuccess) {
        guestReservationResult.getOrNull()
    } else {
        null
    }

    // True only when the loaded reservation is UNAUTHORIZED; a null data gives false.
    val authorizedState = data?.reservationState == Reservation.ReservationState.UNAUTHORIZED

    // A null guestReservation takes the expired branch even if the lookup above succeeded.
    if (guestReservation != null && guestReservation.state != GuestReservation.ReservationState.UNAUTHORIZED && guestReservation.state != GuestReservation.ReservationState.CHECKED_OUT) {
        val generatedKey = useCase.getKey(activeReservationZuid)
        // Reuse the current unlocker while it still belongs to the same key
        generatedKey?.let {
            // A null key makes the let yield null, and also then clears keyUnlocker; a new wrapper
            // is created only when none exists or its key zuid differs.
            if (keyUnlocker == null || keyUnlocker?.key?.zuid != it.zuid) {
                UnlockListenerWrapper(generatedKey, this)
            } else {
                keyUnlocker
            }
        }.also { keyUnlocker = it }

        val roomNumber = guestReservation.assignedRoomId.orEmpty()
        // With no key the label stays blank, which skips the bed-number step below.
        var roomNoAndBedNo = if (generatedKey != null) Firebase.remoteConfig.getString("details_room") + " $roomNumber" else ""
        var bedNumber: String
        val roomUnitId = data?.roomUnitId

        // Show the room number along with the bed number, if the room number and bed number are not empty
        if (roomNoAndBedNo.isNotBlank()) {
            // Ensure the roomUnitId is not null
            roomUnitId?.let {
                bedNumber = it
                // Example: unit id "12.3" splits into two parts, so ", " plus the
                // reservation_bed_number text and " 3" is appended; an id without a dot or with
                // several dots adds nothing.
                val parts = bedNumber.split(".") // split the unit id
                if (parts.size == 2) { // if it has a length of 2, extract the bed number
                    bedNumber = parts[1]
                    roomNoAndBedNo = roomNoAndBedNo + ", " + Firebase.remoteConfig.getString("reservation_bed_number") + " " + bedNumber
                }
            }
        }

        // Get the header, description and Icon for the current room key item
        val header = if (generatedKey != null) Firebase.remoteConfig.getString("room_key_title")
        else
            Firebase.remoteConfig.getString("room_key_expired_heading")
        val infoDescription = if (generatedKey != null) Firebase.remoteConfig.getString("room_key_info_description")
        else
            Firebase.remoteConfig.getString("room_key_expired_info_description")

        val alpha = if (generatedKey != null) 1F else 0.24F
        val keyCardBackround = RemoteConfigColors.getRemoteColor(Firebase, "keyCardBackgroud")
        val background = RemoteConfigColors.getRemoteColor(Firebase, "background")
        // Bundle the data and return as the result

        val lockVendor = generatedKey?.lockVendor // lock vendor. It can be KABA, ASSA or SALTO

        val icon = when (lockVendor) {
            Key.LockVendor.DormaKaba -> R.drawable.kaba_key_icon
            Key.LockVendor.Salto -> R.drawable.salto_key_icon
            Key.LockVendor.AssaAbloy -> R.drawable.assa_key_icon
            else -> null
        }

        // The share flag is true only when a key exists and reports isShareable.
        RoomKeyDataModel(data, roomNoAndBedNo, header, infoDescription, background, alpha, keyCardBackround, R.drawable.mobile_key, generatedKey != null && generatedKey.isShareable, icon, authorizedState)
    } else {
        keyUnlocker = null
        // Only this branch turns literal \n sequences from Remote Config into line breaks.
        val header = Firebase.remoteConfig.getString("room_key_expired_heading").replace("\\n", "\n")
        val infoDescription = Firebase.remoteConfig.getString("room_key_expired_info_description").replace("\\n", "\n")
        val alpha = 0.24F
        val keyCardBackround = RemoteConfigColors.getRemoteColor(Firebase, "keyCardBackgroud")
        val background = RemoteConfigColors.getRemoteColor(Firebase, "background")
        RoomKeyDataModel(data, "", header, infoDescription, background, alpha, keyCardBackround, R.drawable.mobile_key, false, null, authorizedState)
    }.also {
        // Only this assignment runs on the main dispatcher, so observers of reservationState get
        // the model there.
        withContext(Dispatchers.Main) {
            reservationState.value = it
        }
    }
}
