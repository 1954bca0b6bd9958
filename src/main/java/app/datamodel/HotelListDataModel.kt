/*
 * List of hotels, each with nullable name, image asset, city, country, phone, email and time zone.
 */
package app.datamodel

import com.dortanex.mobile.apps.domain.datamodel.SiteAsset

class HotelListDataModel(
	val hotelData: List<HotelDataModel>
) {
	class HotelDataModel(
		val name: String?,
		val image: SiteAsset?,
		val city: String?,
		val country: String?,
		val phone: String?,
		val email: String?,
		val timeZone: String?
	)
}
