/*
 * One page of guest-info questions, with progress and a copy-address flag.
 */
package reservation

import booking.models.InfoQuestionDataModel

data class GuestInfoDataModel(
    var page: Int,
    var progress: Int = 0,
    var questions: List<InfoQuestionDataModel>,
    var showCopyAddressButton: Boolean = false
) {
    val questionLabels: List<String>
        get() = questions
            .filter { !it.isRequirementMet && it.textHint != null }
            .map { it.textHint!! }

    /**
     * True for an empty question list, since all() is vacuous.
     */
    fun isComplete(): Boolean = questions.all { it.isAnswerFormatValid() }
}
