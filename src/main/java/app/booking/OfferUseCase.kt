package app.booking

import app.datalayer.OfferRepository
import app.usecase.OfferListUseCase
import app.usecase.OffersUseCase
import com.dortanex.mobile.apps.repository.database.entity.SiteAppAsset
import com.dortanex.zdk.Offer

/**
 * [OfferListUseCase], [OffersUseCase] 구현체 — 활성 ZUID에 대한 오퍼, 고객 오퍼 및
 * 명시적 사이트 ZUID에 대한 오퍼를 반환하며, 사이트 앱 자산 데이터에 접근합니다.
 *
 * @param activeZuid 활성 ZUID.
 *   [getOffers]의 조회 파라미터로 사용됩니다.
 * @param dataLayer 오퍼 데이터용 Repository.
 */
internal class OfferUseCase(
    private val activeZuid: String,
    private val dataLayer: OfferRepository
) : OfferListUseCase, OffersUseCase {

    /**
     * Asset access goes through the offer repository here, not the site repository.
     */
    override suspend fun getSiteAppAssets(): List<SiteAppAsset>? =
        dataLayer.getSiteAppAssets()

    /**
     * 활성 ZUID에 대한 오퍼를 반환합니다.
     *
     * @return [Offer] 목록에 대한 성공 [Result] 또는 실패 결과.
     */
    override suspend fun getOffers(): Result<List<Offer>> =
        dataLayer.getActiveOffers(activeZuid)

    /**
     * 고객 오퍼를 반환합니다.
     *
     * @return [Offer] 목록에 대한 성공 [Result] 또는 실패 결과.
     */
    override suspend fun getCustomerOffers(): Result<List<Offer>>{
        // Unlike getOffers, no ZUID is passed; the repository decides which customer's offers
        // apply.
        return dataLayer.getOffers()
    }

    /**
     * 지정된 사이트 ZUID에 대한 오퍼를 반환합니다.
     *
     * @param siteZuid 조회할 사이트의 ZUID.
     * @return [Offer] 목록에 대한 성공 [Result] 또는 실패 결과.
     */
    override suspend fun getOffersForSite(siteZuid:String):Result<List<Offer>>{
        // Use this to query a site other than the active ZUID; the argument is passed through
        // unchanged.
        return dataLayer.getOffersForSite(siteZuid)
    }

}
