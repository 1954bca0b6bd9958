package app.asset.models

import com.dortanex.mobile.apps.carddatalayer.LinkButton
import com.dortanex.mobile.apps.domain.datamodel.SiteAsset

/**
 * The terms-and-conditions card: header image, texts, accept / do-not-accept actions and two links.
 */
data class AssetSummary(
    val bgImageHeaderAsset: SiteAsset,
    val fgHeaderResource: Int,
    val title: String,
    val description: String,
    val positiveButton: String?,
    val negativeButton: String?,
    val imageFooterAsset: SiteAsset?,
    val clickableButton1: LinkButton,
    val clickableButton2: LinkButton
)
