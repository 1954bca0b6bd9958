/*
 * Wraps a single nullable flag, so null is distinct from false.
 */
package rs.rbt.aliceapi.models.staff.stafftickets

data class ResponseEntity(
    val setOrExpired: Boolean?
)
