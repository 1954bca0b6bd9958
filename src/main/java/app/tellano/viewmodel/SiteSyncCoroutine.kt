package app.tellano.viewmodel

internal class SiteSyncCoroutine(private val viewModel: TellaNoCoordinatorViewModel) {

    suspend fun execute() {
        val chatUC = viewModel.chatUseCase ?: return
        viewModel.aliceApiDetails = viewModel.hotelSiteUseCase.getSessionState()
        viewModel.aliceApiDetails?.let { details ->
            chatUC.initChat(details)
            viewModel.listenForUnreadChatMessages()
        }
    }
}
