/*
 * Serializable pairing of a custom field reference with its text value, both optional and null by
 * default.
 */
package rs.rbt.aliceapi.models.staff.staffreservation

import kotlinx.serialization.Serializable
import rs.rbt.aliceapi.models.shared.IdentifiableObject

@Serializable
public data class ReservationCustomFieldForm(
    public val customField: IdentifiableObject? = null,
    public val value: String? = null,
)
