/*
 * Each method turns the same stored site asset list into one status card, returned as error card
 * data whether the status is informational or an error; none takes further input.
 */
package app.repository.access

import cards.ErrorCardData
import com.dortanex.mobile.apps.repository.database.entity.SiteAppAsset

/**
 * The remaining info and error cards of CardDataAdapter, which no other interface names.
 */
interface AccessStatusSource {
    fun toOfflineAssets(siteAssets: List<SiteAppAsset>): ErrorCardData
    fun toExpiredAssets(siteAssets: List<SiteAppAsset>): ErrorCardData
    fun toRetiredAssets(siteAssets: List<SiteAppAsset>): ErrorCardData
    fun toQueuedAssets(siteAssets: List<SiteAppAsset>): ErrorCardData
    fun toRemovedAssets(siteAssets: List<SiteAppAsset>): ErrorCardData
    fun toUnknownAssets(siteAssets: List<SiteAppAsset>): ErrorCardData
}
