package cards

import com.dortanex.mobile.apps.domain.datamodel.SiteAsset

/**
 * The content of a loading card, as InfoCardMapper reads it.
 */
data class AssetGroup(
    val analyticsTag: String,
    val siteAsset: SiteAsset,
    val imageResId: Int,
    val title: String,
    val content: String
)
