package checkout

import app.infocard.InfoCardState

class CheckoutSuccessAction(private val viewModel: CheckOutViewModel) {
    fun run() {
            // Update a checkout loader live data to hide the loader from base screen
            viewModel.checkoutLoaderLiveData.value = viewModel.checkOutLoader
            // The success card goes through the same mapper and error channel as the failure card,
            // only with different content.
            val successCardViewModel = viewModel.loadingCardMapper.toInfoCardModel(viewModel.cardUseCase.toArchivedAssets(viewModel.loadingAssets))

            // Show the success card to users
            viewModel.errorEvents.value = InfoCardState(model = successCardViewModel, confirmCallback = {
                    viewModel.checkoutEvent.value = null
                })
    }
}
