/*
 * Lists the input kinds a service option can take; with Gson, each constant reads and writes as
 * its capitalized SerializedName string rather than the lowercase constant name.
 */
package rs.rbt.aliceapi.models.staff.stafffacilities

import com.google.gson.annotations.SerializedName

enum class ServiceOptionType {
    @SerializedName("Text") text,
    @SerializedName("Number") number,
    @SerializedName("Check") check,
    /**
     * For example, the JSON string "SelectOne" maps to selectOne, while an unmatched string yields
     * null under Gson.
     */
    @SerializedName("SelectOne") selectOne,
    @SerializedName("SelectMulti") selectMulti,
    @SerializedName("Date") date,
    @SerializedName("Time") time,
    @SerializedName("DateTime") dateTime,
    @SerializedName("SelectOneSub") selectOneSub,
    @SerializedName("SelectMultiSub") selectMultiSub,
    @SerializedName("Contact") contact,
    @SerializedName("Info") info,
    @SerializedName("SelectOneOption") selectOneOption,
    @SerializedName("SelectMultiOption") selectMultiOption,
    @SerializedName("Checklist") checklist,
    @SerializedName("Photo") photo,
    @SerializedName("InventoryItem") inventoryItem,
}
