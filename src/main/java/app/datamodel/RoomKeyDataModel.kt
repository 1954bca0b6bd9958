/*
 * Immutable state for one room key card: optional reservation, titles, hint, colors, alpha,
 * drawable ids, vendor icon, and share and soft check-in flags.
 */
package app.datamodel

import com.dortanex.zdk.Reservation

data class RoomKeyDataModel(
	val reservation: Reservation?,
	val keyTitle: String,
	val title: String?,
	val hint: String?,
	val backgroundColor: Int,
	val cardAlpha: Float,
	val cardBackgroundColorId: Int,
	val cardBackgroundDrawableId: Int,
	val sharePossible: Boolean,
	val vendorIcon: Int?,
	val softCheckIn: Boolean
)
