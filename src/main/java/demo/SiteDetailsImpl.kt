/*
 * SiteDetails implementation whose resource getters return the constructor values when present and
 * new demo objects otherwise. Payment info always comes from a newly created DemoPaymentInfo.
 */
package demo

import com.dortanex.zdk.AddressInfo
import com.dortanex.zdk.AliceApiDetails
import com.dortanex.zdk.AssetInfo
import com.dortanex.zdk.ContactInfo
import com.dortanex.zdk.PaymentInfo
import com.dortanex.zdk.ResourceInfo
import com.dortanex.zdk.SiteDetails

/**
 * Both resources are optional; HotelSite2 passes null for each when it builds a fallback instance.
 */
class SiteDetailsImpl(
    private val appResource: ResourceInfo?,
    private val doorResource: ResourceInfo?
) : SiteDetails {
    override fun getFaqUri(): String? {
        TODO("Not yet implemented")
    }

    override fun isValidationEnabled(): Boolean? {
        TODO("Not yet implemented")
    }

    override fun getDoorResourceInfo(): ResourceInfo {
        // A null door resource yields a new DemoResourceInfo on each call, so two calls return
        // distinct objects.
        return doorResource ?: DemoResourceInfo()
    }

    override fun getPaymentInfo(): PaymentInfo {
        // Ignores constructor state: a new DemoPaymentInfo is created on every call.
        return DemoPaymentInfo()
    }

    override fun getBookingUri(): String? {
        TODO("Not yet implemented")
    }

    override fun getAppResourceInfo(): ResourceInfo {
        // Same fallback rule as the door resource: the supplied ResourceInfo if it is non-null,
        // otherwise a fresh DemoResourceInfo.
        return appResource ?: DemoResourceInfo()
    }

    override fun getAddressInfo(): AddressInfo? {
        TODO("Not yet implemented")
    }

    override fun getAliceApiDetails(): AliceApiDetails? {
        TODO("Not yet implemented")
    }

    override fun getAppAssetInfo(): AssetInfo? {
        TODO("Not yet implemented")
    }

    override fun getContactInfo(): ContactInfo? {
        TODO("Not yet implemented")
    }

    override fun getDataPolicyUri(): String? {
        TODO("Not yet implemented")
    }

    override fun getTermsAndConditionsUri(): String? {
        TODO("Not yet implemented")
    }

    override fun isDormakabaAmbiance(): Boolean? {
        TODO("Not yet implemented")
    }
}
