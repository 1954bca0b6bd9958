package cards

import com.dortanex.mobile.apps.domain.datamodel.SiteAsset

/**
 * The content of an info card (error or notice), as InfoCardMapper reads it.
 */
data class ErrorCardData(
    val analyticsTag: String,
    val siteAsset: SiteAsset,
    val imageResId: Int,
    val titleResId: String,
    val contentText: String,
    val negativeButtonTitle: String?,
    val positiveButtonTitle: String?
)
