/*
 * Site implementation built from constructor values, where each nullable value falls back to a
 * fixed default when absent.
 */
package demo

import com.dortanex.zdk.Site
import com.dortanex.zdk.SiteDetails

class HotelSite2(
    private val site_zuid: String,
    private val name: String?,
    private val description: String?,
    private val siteDetails: SiteDetails?
) : Site {

    override fun getZuid(): String = site_zuid

    /**
     * A null name falls back to a built-in demo name.
     */
    override fun getName(): String = name ?: "Hotel Brightwater"

    /**
     * The time zone is fixed to UTC, whatever the constructor received.
     */
    override fun getTimeZone(): String = "UTC"

    /**
     * With no details given, a new SiteDetailsImpl with no resources is built on each call, so
     * callers get fresh objects rather than a shared one.
     */
    override fun getSiteDetails(): SiteDetails {
        return siteDetails ?: SiteDetailsImpl(null, null)
    }

    /**
     * A null description falls back to built-in promotional text.
     */
    override fun getDescription(): String {
        return description
            ?: "Hotel Brightwater is your destination among the best boutique hotels. We provide the quintessential lifestyle hotel experience for guests who are looking to immerse themselves in the art, relaxation and culture that makes each city unique. If you want to live like a local while indulging in our luxury amenities and exploring the urban landscape, make Brightwater your homebase."
    }
}
