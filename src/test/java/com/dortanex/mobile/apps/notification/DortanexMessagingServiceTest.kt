/*
 * Checks DortanexMessagingService's two entry points: an incoming data message posts a
 * notification only for the reservation stored as active, and a new push token is registered as a
 * device on the HotelBackend. PreferencesStore is read from GlobalContext without any startKoin
 * here, so Koin comes up with the application under test. Teardown stops Koin and the backend.
 */
package com.dortanex.mobile.apps.notification

import android.app.NotificationManager
import android.content.Context
import app.ui.util.PreferencesStore
import com.dortanex.mobile.apps.tellano.coordinator.TellaNoActivity
import com.dortanex.standin.HotelBackend
import com.dortanex.standin.idleUntil
import com.google.firebase.messaging.RemoteMessage
import com.google.gson.JsonPrimitive
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class DortanexMessagingServiceTest {
    private val backend = HotelBackend()

    @After
    fun stop() {
        stopKoin()
        backend.stop()
    }

    /**
     * Builds a message with only these two data fields, with the reservation zuid as the only part
     * that varies.
     */
    private fun message(reservation: String) = RemoteMessage.Builder("hotel@fcm")
        .addData("reservationZuid", reservation).addData("dortanexMessageType", "PUSH_MSG_KEY_CREATED").build()

    @Test
    fun dataMessageOfTheActiveReservationPostsANotificationThatOpensMyStay() {
        GlobalContext.get().get<PreferencesStore>().preferences.edit().putString("activeReservationKey", "z-1").commit()
        val service = Robolectric.setupService(DortanexMessagingService::class.java)
        val notifications = shadowOf(RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)

        // A message for a different reservation posts nothing, even after the looper is idled.
        service.onMessageReceived(message("z-2"))
        shadowOf(android.os.Looper.getMainLooper()).idle()
        assertEquals(0, notifications.allNotifications.size)

        service.onMessageReceived(message("z-1"))
        // The matching message posts its notification asynchronously, so the test waits for it
        // before reading the tap intent.
        idleUntil { notifications.allNotifications.size == 1 }
        val tap = shadowOf(notifications.allNotifications.single().contentIntent).savedIntent
        assertEquals(TellaNoActivity::class.java.name, tap.component!!.className)
    }

    @Test
    fun newTokenReachesTheDeviceOnTheBackend() {
        backend.start(HotelBackend.DEFAULT_PORT)
        backend.addCustomer("Nordic Stays", "YOUR_APP_ID")
        Robolectric.setupService(DortanexMessagingService::class.java).onNewToken("fcm-token-1")
        // The token is sent in the background; the test waits until the backend lists exactly one
        // device whose push_reference equals it.
        idleUntil { backend.devices().singleOrNull()?.get("push_reference") == JsonPrimitive("fcm-token-1") }
    }
}
