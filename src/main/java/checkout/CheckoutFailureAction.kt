package checkout

import app.infocard.InfoCardState

class CheckoutFailureAction(private val viewModel: CheckOutViewModel) {
    fun run() {
            // Update a checkout loader live data to hide the loader from base screen
            viewModel.checkoutLoaderLiveData.value = viewModel.checkOutLoader
            // The failure card is built only after the loader update, so the loader is already
            // hidden when the card appears.
            val failureCardViewModel = viewModel.loadingCardMapper.toInfoCardModel(viewModel.cardUseCase.toFailedAssets(viewModel.loadingAssets))

            // Update error live data to show it to users
            viewModel.errorEvents.value = InfoCardState(model = failureCardViewModel, confirmCallback = { viewModel.tryCheckout() }, cancelCallback = {
                    viewModel.paymentFailureEvent.value = null
                })
    }
}
