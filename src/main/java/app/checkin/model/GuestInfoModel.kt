/*
 * Describes a guest form as modules of fields, each mapped by Gson, plus optional lookup maps from
 * keys to display strings. LinkedHashMap keeps the order of the entries as they were inserted.
 * getMapByName turns a map's name into that map.
 */
package app.checkin.model

import com.google.gson.annotations.SerializedName
import com.dortanex.mobile.apps.repository.mock.model.InputTypeKeyboard

data class GuestInfoModel(
    @SerializedName("modules") val modules: List<ModuleModel>,
    @SerializedName("nationalities") val nationalities: LinkedHashMap<String, String>? = null,
    @SerializedName("idTypes") val idTypes: LinkedHashMap<String, String>? = null,
    @SerializedName("countries") val countries: LinkedHashMap<String, String>? = null,
    @SerializedName("gender") val gender: LinkedHashMap<String, String>? = null,
    @SerializedName("passportFreeNationalities") val passportFreeNationalities: LinkedHashMap<String, String>? = null
) {
    /**
     * The JSON key category fills the property order, so the names differ on purpose.
     */
    data class ModuleModel(
        @SerializedName("category") var order: Int = 0,
        @SerializedName("fields") var fields: List<FieldModel> = mutableListOf()
    )

    /**
     * Each flag is nullable and defaults to false only when the constructor defaults apply, and
     * inputType falls back to TEXT.
     */
    data class FieldModel(
        @SerializedName("name") val name: String? = null,
        @SerializedName("type") val type: String? = null,
        @SerializedName("label") val label: String? = null,
        @SerializedName("text") val text: String? = null,
        @SerializedName("textHint") val textHint: String? = null,
        @SerializedName("mandatory") val mandatory: Boolean? = false,
        @SerializedName("editable") val editable: Boolean? = false,
        @SerializedName("autofill") val autofill: Boolean? = false,
        @SerializedName("inputType") val inputType: InputTypeKeyboard = InputTypeKeyboard.TEXT,
        @SerializedName("canCopy") val canCopy: Boolean? = false,
        @SerializedName("useDataList") val useDataList: String? = null,
        @SerializedName("notRequiredFor") val notRequiredFor: String? = null
    )

    /**
     * Returns null for a null or unknown name, and also when the named map was missing from the
     * JSON.
     */
    fun getMapByName(name: String?) = when (name) {
        "gender" -> this.gender
        "passportFreeNationalities" -> this.passportFreeNationalities
        "nationalities" -> this.nationalities
        "countries" -> this.countries
        "idTypes" -> this.idTypes
        else -> null
    }
}
