/*
 * Copies a fetched site's id, name, phone, location, policy and booking links and city into the
 * stored hotel site.
 */
package app.mapper

import com.dortanex.mobile.apps.repository.database.entity.HotelSite
import com.dortanex.zdk.Site

class SiteMapper {

    fun toHotelSite(site: Site): HotelSite {
        // Values are passed by position, so their order must match the HotelSite constructor.
        val model = HotelSite(
            site.zuid,
            site.name,
            site.siteDetails.contactInfo.phone,
            site.siteDetails.addressInfo.geo,
            site.siteDetails.termsAndConditionsUri,
            site.siteDetails.dataPolicyUri,
            site.siteDetails.bookingUri,
            site.siteDetails.addressInfo.city
        )
        return model
    }

}
