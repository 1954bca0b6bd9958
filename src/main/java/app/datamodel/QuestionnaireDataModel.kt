/*
 * Question models, answers keyed by string, and enabled and visible flags.
 */
package app.datamodel

import booking.models.InfoQuestionDataModel

class QuestionnaireDataModel(
	val answers: Map<String, String>,
	val models: List<InfoQuestionDataModel>,
	val enabled: Boolean,
	val visible: Boolean
)
