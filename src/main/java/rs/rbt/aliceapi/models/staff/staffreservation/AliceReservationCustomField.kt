/*
 * Describes one reservation custom field: its kind, value type, visibility, edit rules and
 * options. Only required is non-null, so any other field may be absent.
 */
package rs.rbt.aliceapi.models.staff.staffreservation

import rs.rbt.aliceapi.models.guest.ticket.Option

data class AliceReservationCustomField(
    val customFieldType: AliceReservationCustomFieldType?,
    val dataType: AliceReservationCustomFieldDataType?,
    val description: String?,
    val editableByGuest: Boolean?,
    val id: Int?,
    val isReadonly: Boolean?,
    val name: String?,
    val options: List<Option>?,
    val required: Boolean,
    val visibleToGuest: Boolean?
)
