/*
 * Lists the value types a reservation custom field can take.
 */
package rs.rbt.aliceapi.models.staff.staffreservation

/**
 * Each constant holds a type string equal to its name with the first letter capitalized, for
 * example selectOneSub holds SelectOneSub.
 */
enum class AliceReservationCustomFieldDataType(val type: String) {
    text("Text"),
    number("Number"),
    check("Check"),
    selectOne("SelectOne"),
    selectMulti("SelectMulti"),
    date("Date"),
    time("Time"),
    dateTime("DateTime"),
    selectOneSub("SelectOneSub"),
    selectMultiSub("SelectMultiSub"),
    contact("Contact"),
    info("Info");
}
