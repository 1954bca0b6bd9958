/*
 * Holds an optional content card list and a nested item type with visibility and optional text.
 */
package app.datamodel

import com.dortanex.mobile.apps.tellano.datamodel.ContentCardDataModel

class ContentCardListDataModel(
	val cards: List<ContentCardDataModel>?
) {
	class ContentCardItem(
		val visible: Boolean,
		val text: String? = null
	)
}
