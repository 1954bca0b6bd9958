/*
 * Carries the fields of a staff reservation as one immutable value, with custom field entries
 * built from ReservationCustomFieldForm and the status taken from StaffReservationStatus.
 */
package rs.rbt.aliceapi.models.staff.staffreservation

import rs.rbt.aliceapi.models.shared.IdentifiableObject

/**
 * Every property is nullable and defaults to null, so callers can name only the fields they set;
 * start, end, late checkout time and vip are held as plain strings, not parsed types.
 */
public data class ReservationForm(
    public val address: String? = null,
    public val comment: String? = null,
    public val customFieldValues: List<ReservationCustomFieldForm>? = null,
    public val email: String? = null,
    public val end: String? = null,
    public val firstname: String? = null,
    public val groupdName: String? = null,
    public val inHouse: Boolean? = null,
    public val lastname: String? = null,
    public val lateCheckoutTime: String? = null,
    public val location: IdentifiableObject? = null,
    public val notes: String? = null,
    public val phone: String? = null,
    public val pmsStatus: String? = null,
    public val prefix: String? = null,
    public val reservationNumber: String? = null,
    public val roomNumber: String? = null,
    public val sourceId: String? = null,
    public val start: String? = null,
    public val status: StaffReservationStatus? = null,
    public val vip: String? = null,
)
