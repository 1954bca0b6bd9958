/*
 * Holds chat screen state and sends, retries and read-marks messages through the
 * MessageRepository. Construction wires three LiveData sources. Stored items and retried messages
 * are attached at once, while the latest-message source is attached on the main thread only after
 * the IO session fetch has stored aliceDetails. ChatObserver instances do the per-source work.
 * Each network action needs aliceDetails and records a Crashlytics exception while it is null. The
 * interface properties expose the internal events: isLoading is hasNewMessages, isSending is
 * isEmpty and errorMessage is prefillText.
 */
package app.chat

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.ViewModel
import app.analytics.AnalyticsTracker
import app.chat.model.ChatMessage
import app.chat.model.MessageDirection
import app.analytics.MessageEvent
import app.callbacks.AnalyticsEvent
import app.util.formatInTimeZone
import app.mapper.MessageMapper
import app.ui.util.SingleLiveEvent
import alice.AliceApiDetails
import com.google.firebase.crashlytics.FirebaseCrashlytics
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import messaging.MessageRepository
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlin.coroutines.CoroutineContext

class ChatViewModel(
  private val analyticsService: AnalyticsTracker,
  internal val reservationZuid: String,
  val useCase: MessageRepository,
  private val messageMapper: MessageMapper
) : ViewModel(), ChatViewState, CoroutineScope {

  // Every access hands out a new job on the IO dispatcher
  override val coroutineContext: CoroutineContext
    get() = Job() + Dispatchers.IO

  /**
   * Hash of the last MessageData handled by ChatObserver kind 1; it starts at 0.
   */
  var lastMessageHash: Int = 0
  /**
   * Set once by ChatObserver when polling starts and cancelled in onCleared.
   */
  var initialFetchJob: Job? = null
  var selectedIndex: Int? = null
  override val messages = MediatorLiveData<List<ChatMessage>?>()
  val isEmpty = SingleLiveEvent<Boolean?>()
  internal val prefillText = SingleLiveEvent<String?>()
  private val hasNewMessages = MediatorLiveData<Boolean?>()
  private val progressVisibleEvent = SingleLiveEvent<Boolean?>()
  internal val retriedMessage = SingleLiveEvent<ChatMessage>()
  var aliceDetails: AliceApiDetails? = null

  init {
    launch {
      aliceDetails = useCase.getSession()
      // The latest message data is watched once the session is known, so its first value starts
      // the conversation and the polling.
      withContext(Dispatchers.Main) { messages.addSource(useCase.getLatestMessageData(), ChatObserver(this@ChatViewModel, 1)) }
    }

    // Retried messages reach ChatObserver only while isLoading has an active observer, because a
    // MediatorLiveData observes its sources only then.
    hasNewMessages.addSource(retriedMessage, ChatObserver(this, 0))

    messages.addSource(useCase.getMessageItems(), ChatObserver(this, 2))
  }

  override val progressVisible: SingleLiveEvent<Boolean?> get() = progressVisibleEvent

  override val isLoading: LiveData<Boolean?> get() = hasNewMessages

  override val isSending: LiveData<Boolean?> get() = isEmpty

  override val errorMessage: LiveData<String?> get() = prefillText

  override fun sendMessage(text: String) {
    if (text.isBlank()) return

    analyticsService.logEvent(MessageEvent.SendMessage)

    // The id is day, hour, minute and second: on the 5th at 14:03:09 "05140309" becomes 5140309
    // through toInt, so the leading zero is dropped.
    val dateFormat = SimpleDateFormat("ddHHmmss", Locale.US)
    val uuid = dateFormat.format(Date()).toInt().toString()
    val trimmed = text.trim()
    val dateCreated = Date().formatInTimeZone("HH:mm")

    val chatMessage = ChatMessage(id = uuid, messageType = MessageDirection.SENT, text = trimmed, dateCreated = dateCreated)

    // The message is shown locally before the network send starts.
    addMessage2(chatMessage)

    aliceDetails?.let {
      launch {
        sendMessageCoroutine(it, chatMessage)
      }
    } ?: FirebaseCrashlytics.getInstance().recordException(Exception("Alice api details missing"))
  }

  override fun trackScreenView(screenName: String) {
    analyticsService.logScreenView(AnalyticsEvent("Chat", screenName))
  }

  /**
   * On reconnect, messages are marked read; on disconnect, the progress indicator is hidden.
   */
  override fun onNetworkConnectivityStatusChange(isConnected: Boolean) {
    if (isConnected) {
      aliceDetails?.let {
        launch {
          useCase.markMessagesAsRead(it)
        }
      } ?: FirebaseCrashlytics.getInstance().recordException(Exception("Alice api details missing"))
    } else progressVisibleEvent.value = false
  }

  override fun retryToSendMessage(message: ChatMessage) {
    aliceDetails?.let {
      launch {
        // retriedMessage is handed to the repository, and any value set on it flows through
        // hasNewMessages to ChatObserver kind 0.
        useCase.sendMessage(it, message.id, message.text, retriedMessage)
      }
    } ?: FirebaseCrashlytics.getInstance().recordException(Exception("Alice api details missing"))
  }

  override fun onCleared() {
    // Clears the repository and stops the polling coroutine if it was started.
    useCase.clear()
    initialFetchJob?.cancel()
  }

  fun addMessage2(message: ChatMessage) {
    // A message the list already shows (the history sync stored it) is not added again.
    if (messages.value?.any { it.id == message.id } == true) return
    (messages.value as MutableList<ChatMessage>?)?.add(message)
    hasNewMessages.value = true
    isEmpty.value = messages.value?.isEmpty()
  }
}
