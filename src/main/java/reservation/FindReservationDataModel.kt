/*
 * Turns answered guest-info pages into DortanexManager.FindParameters: questions from all pages
 * are flattened, limited to ALLOWED_KEYS, and routed either to the date setters or to
 * addParameter.
 */
package reservation

import androidx.appcompat.widget.DateTimeHelper

import com.dortanex.zdk.DortanexManager

import java.util.Date

data class FindReservationDataModel(
    val buttonText: String,
    val pages: MutableList<GuestInfoDataModel>,
) {
    companion object {
        val ALLOWED_KEYS: List<String> = listOf(
            "site_zuid",
            "first_name",
            "last_name",
            "checkin_at",
            "checkout_at",
            "email",
            "phone_number",
            "external_reference"
        )
    }

    fun toFindParameters(): DortanexManager.FindParameters {
        val params = DortanexManager.FindParameters()
        pages.flatMap { it.questions }
            .filter { ALLOWED_KEYS.contains(it.name) }
            .filter { it.answer != null || it.type == "DATE" }
            .forEach {
                when (it.name) {
                    "checkout_at" -> params.setCheckoutDate(it.answer?.let { answer -> DateTimeHelper.parseDate(answer, "yyyy-MM-dd", true) } ?: Date())
                    "checkin_at" -> params.setCheckinDate(it.answer?.let { answer -> DateTimeHelper.parseDate(answer, "yyyy-MM-dd", true) } ?: Date())
                    else -> params.addParameter(it.name, it.answer)
                }
            }

        return params
    }
}
