/*
 * Pairs a title string with a site asset for the guest register.
 */
package guestregister

import com.dortanex.mobile.apps.domain.datamodel.SiteAsset

data class GuestRegisterDataModel(
    val title: String,
    val siteAsset: SiteAsset
)
