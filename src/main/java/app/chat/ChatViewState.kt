package app.chat

import androidx.lifecycle.LiveData
import app.chat.model.ChatMessage
import app.ui.util.SingleLiveEvent

/**
 * Contract exposed by the chat view model
 */
interface ChatViewModelContract {
    val errorMessage: LiveData<String>
    val messageList: LiveData<List<ChatMessage>>
    val isLoading: LiveData<Boolean>
    val isSendLoading: LiveData<Boolean>
    /**
     * This is a one-shot event, so observers react once per close request.
     */
    val closeActivity: SingleLiveEvent<Boolean>

    /**
     * Callers of sendMessage, setLoading and setErrorMessage drive the LiveData values above.
     */
    fun sendMessage(message: ChatMessage)
    fun setMessageText(text: String)
    fun setLoading(loading: Boolean)
    fun setErrorMessage(message: String)
}

/**
 * What the chat screen reads and calls on its view model (implemented by [ChatViewModel]).
 */
interface ChatViewState {
    val messages: LiveData<List<ChatMessage>?>
    val isSending: LiveData<Boolean?>
    val errorMessage: LiveData<String?>
    val isLoading: LiveData<Boolean?>
    val progressVisible: LiveData<Boolean?>

    /** Sends the typed text; a blank text is not sent. */
    fun sendMessage(text: String)
    fun trackScreenView(screenName: String)
    fun onNetworkConnectivityStatusChange(isConnected: Boolean)
    fun retryToSendMessage(message: ChatMessage)
}
