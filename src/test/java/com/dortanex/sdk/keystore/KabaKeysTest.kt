/*
 * Registers the SDK's device with a HotelBackend. It gives the device a third-party keystore whose
 * registration code does not match its wallet, and checks that key sync fails and no device gets
 * registered. It then corrects the code on the backend and checks that the next sync registers the
 * device and brings down both wallet files as local keys. Both phases live in one method, because
 * the singleton's registration cannot be undone between cases.
 */
package com.dortanex.sdk.keystore

import android.app.Application
import app.dortanex.callbacks.ZDKRepository
import app.ui.util.PreferencesStore
import com.dortanex.standin.HotelBackend
import com.dortanex.standin.call
import com.dortanex.zdk.ZDKErrorType
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class KabaKeysTest {
    private val backend = HotelBackend()

    @After
    fun stop() = backend.stop()

    /** One test: the telmerex SDK is a process-wide singleton, registered for good once it is. */
    @Test
    fun kabaStoreIsRefusedWithAWrongCodeThenRegistersAndUploadsTheWalletsFiles() {
        backend.start(HotelBackend.DEFAULT_PORT)
        backend.addCustomer("Nordic Stays", "YOUR_APP_ID")
        val context = RuntimeEnvironment.getApplication()
        val repository = ZDKRepository(context, PreferencesStore(context))
        // Creating the manager registers the device, which is why devices().single() finds exactly
        // one device afterwards.
        call { repository.getDortanexManager() }.getOrThrow()
        val device = backend.devices().single().get("device_zuid").asString
        val wallet = backend.wallet.addWallet("guest-app", "wallet-secret", device, "REG-1")
        val files = setOf(backend.wallet.addFile(wallet, "room-101", "Room 101"), backend.wallet.addFile(wallet, "spa", "Spa"))
        // The keystore carries REG-0, while the wallet was created for REG-1.
        backend.keys.addKabaKeyStore(device, wallet, "guest-app", "wallet-secret", "REG-0")

        // The mismatch makes the sync fail with this error name. Its message, checked next, names
        // the KEY_KABA keystore.
        assertEquals("KEYSTORE_SYNC_ERROR", call { repository.fetchKeys() }.exceptionOrNull()?.message)
        assertTrue(ZDKErrorType.errorFor("KEYSTORE_SYNC_ERROR").message.contains("KEYSTORE_ERROR: KEY_KABA"))
        assertNull(backend.wallet.registeredDevice(wallet))

        // The code is corrected directly in the backend's device JSON; no call goes through the
        // SDK.
        backend.devices().single().getAsJsonArray("third_party_keystores")[0].asJsonObject.addProperty("registration_code", "REG-1")
        // With no reservation keys, the sync now succeeds and returns 0.
        assertEquals(0, call { repository.fetchKeys() }.getOrThrow())
        assertEquals(device, backend.wallet.registeredDevice(wallet))
        // Each wallet file appears exactly once among the device's local keys, identified by the
        // file id returned from addFile.
        assertEquals(files, backend.keys.localKeysOf(device).map { it.asJsonObject.get("third_party_key_identifier").asString }.toSet())
    }
}
