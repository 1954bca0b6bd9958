package chat

import androidx.appcompat.app.AppCompatActivity

/**
 * Host of the chat with the hotel: a plain activity that My Stay starts; its screen comes with its own issue.
 */
class ChatActivity : AppCompatActivity()
