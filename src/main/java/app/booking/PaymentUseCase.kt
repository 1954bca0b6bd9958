package app.booking

import app.datalayer.FolioRepository
import app.repository.reservation.DepositSource
import app.repository.siteasset.FolioSource
import com.dortanex.zdk.CachePolicy
import com.dortanex.zdk.DepositInfo
import com.dortanex.zdk.Folio
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * # PaymentUseCase
 * 결제 관리 Use Case
 */
class PaymentUseCase(
    private val dataLayer: FolioRepository
) : DepositSource, FolioSource {

    /**
     * 예약 사이트의 결제 정보가 토큰화되었는지 확인합니다.
     *
     * 예약 조회에 실패하면 해당 예외를 던집니다.
     *
     * @return 토큰화된 경우 true, 아닌 경우 false
     */
    override suspend fun hasFolio(reservationZuid: String): Boolean{
        val reservationResult = dataLayer.fetchReservationOrNull(reservationZuid)
        // A failed lookup is thrown here rather than returned, so callers must catch it
        // themselves.
        val reservation = reservationResult.getOrThrow()

        return reservation.site.siteDetails.paymentInfo.isTokenized
    }

    /**
     * 지정한 결제 수단으로 예약의 결제를 등록합니다.
     *
     * 예약 조회 결과가 실패이거나 결제 중 오류가 발생하면 실패 [Result]를 반환합니다.
     *
     * @return 결제 결과에 대한 [Result]
     */
    override suspend fun verifyFolioAccess(reservationZuid:String, paymentMethodZuid: String): Result<Boolean> {
        // The lookup runs outside runCatching, but its failure is captured as a Result and only
        // rethrown inside, so it ends up in the returned failure.
        val reservationResult = dataLayer.fetchReservationOrNull(reservationZuid)
        return runCatching {
            val reservation = reservationResult.getOrThrow()

            // Suspends until the callback resumes the continuation; cancelling the coroutine stops
            // the wait.
            suspendCancellableCoroutine { continuation ->
                    reservation.makePayment(paymentMethodZuid, ReservationUpdateCallback(continuation))
                }
                    }
                }

    /**
     * 네트워크에서 예약의 보증금 정보를 조회합니다.
     *
     * @return [DepositInfo] 또는 실패시 실패 [Result]
     */
    override suspend fun fetchDepositInfo(reservationZuid:String): Result<DepositInfo>{
        val reservationResult = dataLayer.fetchReservationOrNull(reservationZuid)
        return runCatching {
            val reservation = reservationResult.getOrThrow()

            // NETWORK_ONLY forces a fresh fetch, so any cached deposit info is never returned.
            suspendCancellableCoroutine { continuation ->
                reservation.fetchDepositInfo(CachePolicy.NETWORK_ONLY,FetchDepositInfoCallback(continuation))
            }
        }
    }

    override suspend fun fetchFolio(reservationZuid:String): Result<Folio> {
        return  dataLayer.getFolio(reservationZuid)
    }

}
