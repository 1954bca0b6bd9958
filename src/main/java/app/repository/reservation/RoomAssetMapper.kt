/*
 * Maps a list of SiteAppAsset into the ErrorCardData used for room assets.
 */
package app.repository.reservation

import com.dortanex.mobile.apps.repository.database.entity.SiteAppAsset
import cards.ErrorCardData

interface RoomAssetMapper {
    fun toRoomAssets(assets: List<SiteAppAsset>): ErrorCardData
}
