/*
 * Maps each sort direction to the short string it carries.
 */
package rs.rbt.aliceapi.models.staff.staffreservation

public enum class SortOrder(public val sortOrder: String) {
    ascending("asc"),
    descending("desc")
}
