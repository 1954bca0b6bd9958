/*
 * Visibility flags for the phone, map and chat action icons.
 */
package app.datamodel

data class ActionIconDataModel(
	val phoneIconVisible: Boolean,
	val mapIconVisible: Boolean,
	val chatIconVisible: Boolean
)
