/*
 * Models one reservation as seen by staff: guest contact details, stay start and end held as
 * strings, location, custom field values and a status from the companion enum, all in nullable,
 * mutable properties.
 */
package rs.rbt.aliceapi.models.staff.staffreservation

import rs.rbt.aliceapi.models.guest.reservation.ReservationCustomFieldValue
import rs.rbt.aliceapi.models.shared.NamedObject

/**
 * The generated equals, hashCode and copy cover all 23 properties.
 */
data class StaffReservation(
    var address: String?,
    var customFieldValues: List<ReservationCustomFieldValue>?,
    var email: String?,
    var end: String?,
    var firstname: String?,
    var groupdName: String?,
    var id: Int?,
    var language: String?,
    var lastname: String?,
    var lateCheckoutTime: String?,
    var location: NamedObject?,
    var locationCustom: String?,
    var notes: String?,
    var phone: String?,
    var pmsStatus: String?,
    var prefix: String?,
    var reservationNumber: String?,
    var roomNumber: String?,
    var sourceId: String?,
    var start: String?,
    var status: StaffReservationStatus?,
    var uuid: String?,
    var vip: String?
)
