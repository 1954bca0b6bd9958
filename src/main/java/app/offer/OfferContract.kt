/*
 * Contract for an offer screen's content card and its analytics calls.
 */
package app.offer

import com.dortanex.mobile.apps.tellano.datamodel.ContentCardDataModel

interface OfferContract {
    var contentCard: ContentCardDataModel?

    fun trackScreenView()
    fun trackOfferClick(buttonName: String?)
}
