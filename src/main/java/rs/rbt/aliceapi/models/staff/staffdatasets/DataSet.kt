/*
 * Holds a named data set with its last-updated text and untyped records, the only field that
 * cannot be null.
 */
package rs.rbt.aliceapi.models.staff.staffdatasets

/**
 * Because records is an array, the generated equals and hashCode compare it by reference, not by
 * content.
 */
data class DataSet(
    val dataSetId: Int?,
    val lastUpdated: String?,
    val name: String?,
    val records: Array<Any>
)
