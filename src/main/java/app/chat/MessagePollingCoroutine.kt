package app.chat

import alice.AliceApiDetails
import androidx.appcompat.widget.DateTimeHelper
import app.chat.model.ChatMessage
import app.chat.model.MessageDirection
import com.google.firebase.crashlytics.FirebaseCrashlytics
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import rs.rbt.aliceapi.models.APIError
import rs.rbt.aliceapi.models.guest.messaging.MessageAuthorType

/**
 * Launch the polling coroutine to fetch new messages
 */
suspend fun ChatViewModel.messagePollingCoroutine(chat: AliceApiDetails) {
    var i = 0
    // The loop stops after 10000 passes, so polling ends after about 10000 × 10 s ≈ 27.8 hours.
    while (i < 10000) {
        i++
        delay(10_000L) // Poll every 10 seconds

        // Get local message data
        val data = useCase.getMessageById(reservationZuid) ?: continue
        
        // Skip until the conversation has a ticket
        val ticketId = data.ticketId ?: continue

        // Fetch message list from server
        val messageListRequest = useCase.loadAllMessages(chat, data)
        val messages = messageListRequest.getOrNull()
        
        // If the list request fails, the unread query is skipped for this pass.
        if (messages != null) {
            useCase.loadUnreadMessagesCount(chat, data).onSuccess { info ->
                val serviceCount = info.serviceCount
                if (serviceCount > 0) {
                    // This walks serviceCount + 1 entries from the end of the list (at most the
                    // whole list), oldest first.
                    // For example, with 10 messages and serviceCount 2 it reads indices 7, 8 and
                    // 9.
                    for (i in minOf(serviceCount, messages.size - 1) downTo 0) {
                        val it = messages[messages.size - (i + 1)]
                        // selectedIndex holds the last id handled, so the same message is not
                        // added twice in a row.
                        if (selectedIndex != it.id) {
                            selectedIndex = it.id

                            // Guest-authored messages show as sent and all others as received.
                            val isFromGuest = it.authorType == MessageAuthorType.guest
                            
                            
                            val newMessage = ChatMessage(
                                id = it.id.toString(),
                                messageType = if (isFromGuest) MessageDirection.SENT else MessageDirection.RECEIVED,
                                text = it.text ?: "",
                                dateCreated = it.dateCreated?.let { dateStr ->
                                    DateTimeHelper.formatDate(dateStr, "yyyy-MM-dd'T'HH:mm:ss'Z'", "HH:mm", true)
                                } ?: "",
                                isSent = true
                            )

                            
                            useCase.storeMessage(it)
                            
                            // Update UI
                            withContext(Dispatchers.Main) {
                                // addMessage runs on the main dispatcher because the UI state must
                                // change there.
                                addMessage2(newMessage)
                            }
                        }
                    }
                }
                useCase.markMessagesAsRead(chat)
            }.onFailure {
                // Only rate-limit failures are recorded; other failures are dropped without
                // notice.
                if (it is APIError && it.code == 429) {
                    FirebaseCrashlytics.getInstance().recordException(Exception("429 Rate limit exceeded"))
                }
            }
        }
        
        // Handle errors
        messageListRequest.exceptionOrNull()?.let {
            if (it is APIError && it.code == 429) {
                 FirebaseCrashlytics.getInstance().recordException(Exception("429 Rate limit exceeded"))
            }
            // Do not emit error to UI
        }
    }
}
