/*
 * Wraps a count together with a constructor-only flags argument.
 */
package app.datamodel

class CountDataModel(
	val count: Int,
	flags: Int
)
