/*
 * Pairs a name with an answer value, which is valid only when it is non-null and not blank.
 */
package com.dortanex.mobile.apps.repository.database.entity

import androidx.annotation.Keep

@Keep
class Answer(val name: String, val answerValue: String?) {
    fun isAnswerValid(): Boolean = !(answerValue == null || answerValue.isBlank())
}
