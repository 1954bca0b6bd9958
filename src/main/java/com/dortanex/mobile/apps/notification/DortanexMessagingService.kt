/*
 * Handles push messages and token refreshes. A data message goes on only if its reservationZuid
 * equals the stored active reservation key and its dortanexMessageType is one of seven listed
 * types. It then posts a notification with remote-config text, and tapping it opens
 * TellaNoActivity. A new token is passed to the token repository. All three dependencies are
 * resolved from Koin on first use through the provider functions.
 */
package com.dortanex.mobile.apps.notification

import android.app.PendingIntent
import android.content.Intent
import android.os.Bundle
import com.google.firebase.ktx.Firebase
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.google.firebase.remoteconfig.ktx.remoteConfig
import com.dortanex.mobile.apps.tellano.coordinator.TellaNoActivity
import kotlin.LazyThreadSafetyMode
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import repository.TokenRepository
import app.ui.util.NotificationSetup
import app.ui.util.PreferencesStore

class DortanexMessagingService : FirebaseMessagingService(), CoroutineScope {
    /**
     * With synchronized lazy resolution, concurrent first reads run the provider once and share
     * one instance.
     */
    private val settings: Lazy<NotificationSetup> =
            lazy(LazyThreadSafetyMode.SYNCHRONIZED, SettingsLazyProvider(this, null, null))
    private val tokenRepository: Lazy<TokenRepository> =
            lazy(LazyThreadSafetyMode.SYNCHRONIZED, TokenRepositoryLazyProvider(this, null, null))
    private val reservationStore: Lazy<PreferencesStore> =
            lazy(LazyThreadSafetyMode.SYNCHRONIZED, ReservationStoreLazyProvider(this, null, null))

    /**
     * Each read builds a fresh Job, so every launch gets its own parent and the coroutines share
     * no cancellation.
     */
    override val coroutineContext: CoroutineContext
        get() = Job() + Dispatchers.Default

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        if (remoteMessage.data.isEmpty()) return
        val activeReservationKey = reservationStore.value.preferences.getString("activeReservationKey", "")
        // The match is exact string equality, so a message for any other reservation is dropped.
        if (remoteMessage.data["reservationZuid"] != activeReservationKey) return

        val dortanexMessageType = remoteMessage.data["dortanexMessageType"]

        // A missing or unlisted type falls to else and ends handling.
        val shouldContinue = when (dortanexMessageType) {
            "PUSH_MSG_RESERVATION_CHECKOUT_TIME",
            "PUSH_MSG_RESERVATION_CHECKOUT_PRE_WARNING_TIME",
            "PUSH_MSG_ALICE_EVENT",
            "PUSH_MSG_RESERVATION_CHECKIN_TIME",
            "PUSH_MSG_KEY_CREATED",
            "PUSH_MSG_KEY_REVOKED",
            "PUSH_MSG_RESERVATION_CHECKOUT_PRE_NOTICE_TIME" -> true
            else -> false
        }

        if (!shouldContinue) return

        val intent = Intent(this, TellaNoActivity::class.java)
        intent.putExtras(Bundle().apply { putString("action", null) })
        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent, so each message
        // replaces the previous extras; Android 12+ also asks whether it is mutable.
        val pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)

        // Posting runs on the main dispatcher, and the coroutine captures the pendingIntent built
        // above.
        launch(Dispatchers.Main) {
            settings.value.apply {
                // Literal backslash-n pairs in the remote text become real line breaks, so text
                // a\nb, written with a backslash and n, shows a and b on two lines.
                createNotification(
                        context = this@DortanexMessagingService,
                        title = Firebase.remoteConfig.getString("notification_title").replace("\\n", "\n"),
                        content = Firebase.remoteConfig.getString("notification_content").replace("\\n", "\n"),
                        actionIntent = pendingIntent
                )
            }
        }
    }

    /**
     * The repository call runs in a launched coroutine on Dispatchers.Default, so onNewToken
     * returns before it finishes.
     */
    override fun onNewToken(token: String) {
        launch {
            tokenRepository.value.createUserToken(token)
        }
    }
}
