/*
 * Activity with no layout file: it overrides only onCreate and places ChatFragment directly in the
 * window content.
 */
package chat

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import common.ChatListener

/**
 * The chat with the hotel (Navigator.openChat opens it): hosts [ChatFragment] for the active
 * reservation.
 */
class ChatActivity : AppCompatActivity(), ChatListener {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A recreated activity gets its fragment back from the fragment manager.
        if (savedInstanceState == null) {
            // Replace, not add, so at most one fragment fills android.R.id.content.
            supportFragmentManager.beginTransaction()
                .replace(android.R.id.content, ChatFragment())
                .commit()
        }
    }
}
