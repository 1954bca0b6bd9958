package app.tellano.viewmodel

import rs.rbt.aliceapi.models.guest.messaging.UnreadMessages

internal class UnreadMessagesUpdateCoroutine(
    private val viewModel: TellaNoCoordinatorViewModel,
    private val messages: UnreadMessages,
) {

    fun execute() {
        viewModel.unreadMessagesLiveData.value = messages
    }
}
