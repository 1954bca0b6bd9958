/*
 * Wraps the guest info parsed from the key quariDex and searches the fields of all its modules,
 * which are flattened in module order.
 */
package app.checkin.model

import com.google.gson.annotations.SerializedName

data class CheckInModel(
    @SerializedName("quariDex") val quariDex: GuestInfoModel
) {
    fun hasEditableField(): Boolean {
        val fieldModels = mutableListOf<GuestInfoModel.FieldModel>()
        quariDex.modules.forEach { fieldModels.addAll(it.fields) }
        // A form with no fields at all reports nothing editable.
        return if (fieldModels.isEmpty()) false
        else {
            // A field without an editable flag counts as editable
            fieldModels.find { it.editable != false } != null
        }
    }

    /**
     * The first match in module order wins, and a null name matches a field whose name is null.
     */
    fun findField(name: String?): GuestInfoModel.FieldModel? {
        val fieldModels = mutableListOf<GuestInfoModel.FieldModel>()
        quariDex.modules.forEach { fieldModels.addAll(it.fields) }
        return fieldModels.find { it.name == name }
    }
}
