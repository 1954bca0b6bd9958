/*
 * Carries an optional reservation id and whether multiple sites apply.
 */
package app.datamodel

data class TellaNoCoordinatorDataModel(
	val reservationId: String?,
	val multipleSites: Boolean
)
