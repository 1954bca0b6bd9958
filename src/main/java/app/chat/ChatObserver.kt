/*
 * Routes LiveData updates into ChatViewModel according to the kind passed at construction. A
 * retried message is appended through addMessage2, and then a read-mark is requested in the
 * background. A latest-message value that is new by hash and arrives with session details starts
 * the conversation init and a history update on the main thread, and starts the polling job stored
 * in the view model once only. A stored list is copied, a received greeting from remote config is
 * put in front, and the result is published. When session details are missing, a Crashlytics
 * exception is recorded instead of throwing.
 */
package app.chat

import androidx.lifecycle.Observer
import app.chat.model.ChatMessage
import app.chat.model.MessageDirection
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.firebase.ktx.Firebase
import com.google.firebase.remoteconfig.ktx.remoteConfig
import com.dortanex.mobile.apps.repository.database.entity.MessageData
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

// kind 0: retried message, 1: latest message data, anything else: stored message list
class ChatObserver(
  private val viewModel: ChatViewModel,
  private val kind: Int
) : Observer<Any?> {

  override fun onChanged(value: Any?) {
    when (kind) {
      0 -> (value as ChatMessage).let {
        viewModel.addMessage2(it)
        viewModel.launch {
          viewModel.aliceDetails?.let {
            viewModel.useCase.markMessagesAsRead(it)
          } ?: FirebaseCrashlytics.getInstance().recordException(Exception("Alice api details missing"))
        }
      }
      1 -> (value as MessageData?).let { messageData ->
        viewModel.aliceDetails?.let { details ->
          if (messageData == null || messageData.hashCode() == viewModel.lastMessageHash) return
          // The hash is stored before any coroutine is launched, so a repeated delivery of equal
          // data is ignored at once.
          viewModel.lastMessageHash = messageData.hashCode()

          viewModel.launch {
            viewModel.useCase.initConversation(details, messageData)
          }

          viewModel.aliceDetails?.let { aliceDetails ->
            viewModel.launch(Dispatchers.Main) {
              viewModel.updateMessageHistoryCoroutine(aliceDetails, messageData)
            }
          } ?: FirebaseCrashlytics.getInstance().recordException(Exception("Alice api details missing"))

          // The null check keeps a single polling coroutine; the job is kept so onCleared can
          // cancel it.
          if (viewModel.initialFetchJob == null) {
            viewModel.initialFetchJob = viewModel.launch {
              viewModel.messagePollingCoroutine(details)
            }
          }
        } ?: FirebaseCrashlytics.getInstance().recordException(Exception("Alice api details missing"))
      }
      else -> (value as List<ChatMessage>?).let {
        // Copying into a fresh ArrayList turns null into an empty list and gives addMessage2 a
        // mutable list it can append to in place.
        val messageList = if (it != null) ArrayList(it) else ArrayList<ChatMessage>()
        // The greeting sits at index 0 with an empty date, so the list is never empty, which is
        // why isEmpty is set false below.
        messageList.add(
          0, ChatMessage(
            messageType = MessageDirection.RECEIVED,
            text = Firebase.remoteConfig.getString("initial_chat_message"),
            dateCreated = "",
            isSent = true
          )
        )

        viewModel.messages.value = messageList
        viewModel.isEmpty.value = false
      }
    }
  }
}
