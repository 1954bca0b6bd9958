package rs.rbt.aliceapi.models.guest.reservation

/**
 * A custom field value of a reservation; no caller reads its fields.
 */
class ReservationCustomFieldValue
