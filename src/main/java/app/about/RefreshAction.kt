/*
 * Reloads offers through the host activity's view model, then stops the refresh spinner.
 */
package app.about

internal class RefreshAction(private val host: TellaNoFragment) : () -> Unit {
    override fun invoke() {
        host.activityViewModel.refreshOffers()
        host.binding.swipeRefreshLayout.isRefreshing = false
    }
}
