package app.booking

import alice.AliceApiDetails
import app.alice.AliceUseCase
import app.datalayer.SiteRepository
import app.mapper.SiteMapper
import app.session.SessionStateSource
import app.site.SiteCacheStore
import app.auth.CustomerSitesSource
import app.usecase.HotelAmenitiesSource
import app.usecase.HotelSiteFetcher
import app.usecase.HotelSiteSource
import app.usecase.SiteAppAssetsSource
import app.usecase.SiteLookup
import app.stay.ActiveSiteSource
import checkin.ArrivalChecker
import checkin.CardHandler
import com.dortanex.mobile.apps.repository.database.entity.HotelAmenity
import com.dortanex.mobile.apps.repository.database.entity.HotelSite
import com.dortanex.mobile.apps.repository.database.entity.SiteAliceApiDetails
import com.dortanex.mobile.apps.repository.database.entity.SiteAppAsset
import com.dortanex.zdk.CustomerSites
import com.dortanex.zdk.Site

/**
 * # HotelSiteUseCase
 * 호텔 사이트 Use Case 구현체 — [dataLayer][app.datalayer.SiteRepository]를 통해
 * 현재 활성 예약 및 사이트에 필요한 Hotel/Site 데이터를 조회하고 저장합니다.
 *
 * [activeReservationZuid] 및 [activeSiteZuid]를 사용하여 repository를 호출하며,
 * 조회한 [Site]는 [hotelMapper]로 [HotelSite]로 변환합니다.
 *
 * @see app.datalayer.SiteRepository
 */
internal class HotelSiteUseCase(
    private val activeReservationZuid: String,
    private val activeSiteZuid: String,
    private val dataLayer: SiteRepository,
    private val hotelMapper: SiteMapper
) : HotelSiteSource, HotelSiteFetcher, HotelAmenitiesSource, SiteAppAssetsSource, CustomerSitesSource,
    SiteLookup, SiteCacheStore, AliceUseCase, SessionStateSource, ArrivalChecker, CardHandler, ActiveSiteSource {

    /**
     * 저장된 사이트 앱 자산 목록을 반환합니다.
     *
     * @return [SiteAppAsset] 목록
     */
    override suspend fun getSiteAppAssets(): List<SiteAppAsset>? {
        return dataLayer.getSiteAppAssets()
    }

    /**
     * 고객 사이트 정보를 반환합니다.
     *
     * @return [CustomerSites] 또는 실패시 실패 [Result]
     */
    override suspend fun fetchCustomerSites(): Result<CustomerSites> {
        return dataLayer.fetchCustomerSites()
    }

    /**
     * 세션 상태를 반환합니다.
     *
     * @return [AliceApiDetails]
     */
    override suspend fun getSessionState(): AliceApiDetails? {
        return dataLayer.getAliceApiDetails()
    }

    /**
     * 저장된 hotel site를 반환합니다.
     *
     * @return [HotelSite]
     */
    override suspend fun getStoredHotelSite(): HotelSite? {
        return dataLayer.getHotelSite()
    }

    /**
     * 활성 사이트를 조회하여 [HotelSite]로 변환하고 저장한 뒤 반환합니다.
     *
     * 사이트를 찾을 수 없으면 null을 반환합니다.
     *
     * @return [HotelSite]
     */
    override suspend fun fetchHotelSite(): HotelSite? {
        // Returns null without saving when no site exists for the active site ZUID, so the stored
        // copy is left as it was.
        return dataLayer.getSite(activeSiteZuid)?.let { site ->
            val mapped = hotelMapper.toHotelSite(site)

            // Persisting before returning means a later getStoredHotelSite call sees this same
            // mapped value, not the raw site.
            dataLayer.saveSite(mapped)

            mapped
        }
    }

    /**
     * 현재 예약에 대한 호텔 편의시설 목록을 반환합니다.
     *
     * @return [HotelAmenity] 목록
     */
    override suspend fun getAmenities(): List<HotelAmenity> {
        // Amenities are keyed by the reservation ZUID, not the site ZUID, unlike fetchHotelSite.
        return dataLayer.getAmenities(activeReservationZuid)
    }


    /**
     * Clears only what the repository caches; the constructor ZUIDs are fixed for this instance.
     */
    override suspend fun clearSiteCache() {
        dataLayer.clearSiteCache()
    }

    /**
     * Takes an explicit site ZUID instead of the active one and returns the unmapped Site wrapped
     * in a Result, so failures reach the caller.
     */
    override suspend fun getHotelSite(siteZuid: String): Result<Site> {
       return dataLayer.loadSite(siteZuid)
    }

    override suspend fun saveSiteAppAssets(siteAppAssets: List<SiteAppAsset>) {
        dataLayer.saveSiteAppAssets(siteAppAssets)
    }

    override suspend fun saveAliceApiDetails(aliceDetails: SiteAliceApiDetails) {
        dataLayer.saveAliceApiDetails(aliceDetails)
    }

}
