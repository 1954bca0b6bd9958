/*
 * Both suspend and wrap their lists in a Result, so a failure comes back as a value.
 */
package app.usecase

import com.dortanex.zdk.Offer

/**
 * The offers of the active reservation and the customer's general offers.
 */
interface OfferListUseCase {
    suspend fun getOffers(): Result<List<Offer>>
    suspend fun getCustomerOffers(): Result<List<Offer>>
}
