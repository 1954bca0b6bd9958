package app.repository.access

import cards.ErrorCardData
import com.dortanex.mobile.apps.repository.database.entity.SiteAppAsset

/**
 * The skipped phone verification card (implemented by CardDataAdapter).
 */
interface AccessStatusSource {
    fun toSkippedAssets(siteAssets: List<SiteAppAsset>): ErrorCardData
}
