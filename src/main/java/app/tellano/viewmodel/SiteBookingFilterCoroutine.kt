package app.tellano.viewmodel

import app.datamodel.TellaNoCoordinatorDataModel
import com.dortanex.zdk.CustomerSites

internal class SiteBookingFilterCoroutine(
    private val customerSites: CustomerSites,
    private val viewModel: TellaNoCoordinatorViewModel,
    private val result: Result<String>,
) {

    fun execute() {
        val rawSites = customerSites.sites().filter { it.siteDetails.bookingUri != null }
        val distinctSites = rawSites.distinctBy { it.siteDetails.bookingUri }
        // When every site shares one booking link, list it once; otherwise list all sites
        val sites = if (distinctSites.size == 1) distinctSites else rawSites
        viewModel.contactPairs = sites.map { Pair(it.name, it.siteDetails.bookingUri) }

        val defaultSite = customerSites.sites().size > 1

        if (result.isSuccess) {
            val roomName = result.getOrNull()
            viewModel.screenState.value =
                TellaNoCoordinatorDataModel(roomName, defaultSite)
            viewModel.doRefreshReservation(null)
        }

        if (result.isFailure) {
            viewModel.screenState.value =
                TellaNoCoordinatorDataModel(null, defaultSite)
        }
    }
}
