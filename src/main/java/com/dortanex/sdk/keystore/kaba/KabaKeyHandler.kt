/*
 * Sets up the telmerex SDK wallet for one key store and exposes the wallet's files as local keys.
 * createKeyHandler chains start, registration when needed (a start step, then a register step with
 * the registration code) and a backend synchronize. Each step is driven by an SDK event listener
 * that removes itself once it fires. Whatever the outcome, a KabaKeyHandler is posted to the main
 * thread, holding the SDK and the first failing status, or null on success. localKeys throws for a
 * failed setup and otherwise maps every SDK file to a LocalKey of the Kaba type.
 */
package com.dortanex.sdk.keystore.kaba

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.Base64
import com.dortanex.sdk.DortanexException
import com.dortanex.sdk.domain.Key
import com.dortanex.sdk.keystore.KeyHandler
import com.dortanex.sdk.keystore.LocalKey
import com.telmerex.mobile.sdk.SdkManagerImpl
import com.telmerex.mobile.sdk.api.TelmerexMobileSdkManager
import com.telmerex.mobile.sdk.api.listener.TelmerexMobileSdkRegistrationEventListener
import com.telmerex.mobile.sdk.api.listener.TelmerexMobileSdkSynchronizeEventListener
import com.telmerex.mobile.sdk.api.types.LcConfirmationMethod
import com.telmerex.mobile.sdk.api.types.RfInterface
import com.telmerex.mobile.sdk.api.types.TelmerexMobileSdkStatus

/**
 * The Kaba key store of this device: the wallet of the telmerex mobile SDK, started against the
 * store's server with the wallet's user and password, registered with the store's device id and
 * registration code, and synchronized. Its keys are the wallet's files that the SDK holds, each
 * named by its file id (Base64); a Kaba lock reads the phone, so there is no unlock here.
 */
class KabaKeyHandler private constructor(
    private val keystore: Key.Store,
    private val sdk: TelmerexMobileSdkManager,
    private val failure: TelmerexMobileSdkStatus?
) : KeyHandler {

    override fun localKeys(): List<LocalKey> {
        // failure is a val, so a handler made after a failed setup throws on every call; only a
        // new createKeyHandler can give a working one.
        if (failure != null) throw DortanexException("KEYSTORE_ERROR", failure.toString())
        // File ids are raw bytes; Base64 with NO_WRAP gives a one-line string, e.g. bytes 01 02 03
        // become AQID.
        return sdk.allFiles.map { LocalKey(Key.Type.KEY_KABA.value, keystore.id, Base64.encodeToString(it.fileId, Base64.NO_WRAP)) }
    }

    companion object {
        /**
         * Starts the SDK, registers the wallet when the SDK is not registered to its backend and
         * synchronizes; hands over the handler on the main thread either way (a failed
         * registration or sync shows in localKeys).
         */
        fun createKeyHandler(context: Context, keystore: Key.Store, completion: (KeyHandler) -> Unit) {
            val configuration = KabaConfiguration(keystore.kabaWalletId, keystore.registrationDeviceId,
                keystore.registrationCode, keystore.registrationUrl, keystore.kabaWalletUser, keystore.kabaWalletPassword)
            val sdk = SdkManagerImpl.getInstance(context)
            // done is the single exit for success and failure; posting to the main looper makes
            // completion run on the main thread even when an SDK event arrives on another.
            val done = { failure: TelmerexMobileSdkStatus? ->
                Handler(Looper.getMainLooper()).post { completion(KabaKeyHandler(keystore, sdk, failure)) }
            }
            // The listener is registered before synchronizeWithBackend so that it is in place when
            // the sync reports back.
            val synchronize = {
                sdk.registerForSynchronizeEvents(object : TelmerexMobileSdkSynchronizeEventListener {
                    override fun backendSynchronizeStartEvent() {}

                    override fun backendSynchronizeDoneEvent(status: TelmerexMobileSdkStatus) {
                        // Removing this one-shot listener first keeps a later sync from calling
                        // done again.
                        sdk.unregisterAnyEvents(this)
                        // takeUnless turns a successful status into null, so the handler records
                        // no failure.
                        done(status.takeUnless { it.isSuccess })
                    }
                })
                sdk.synchronizeWithBackend()
            }
            // start runs on every call, before the registration check reads the SDK's state.
            sdk.start(configuration.walletId().toLong(), configuration.server(), configuration.user(), configuration.password())
            // Already registered: registration is skipped and the flow goes straight to
            // synchronize.
            if (sdk.isRegisteredToBackend) {
                synchronize()
                return
            }
            sdk.registerForRegistrationEvents(object : TelmerexMobileSdkRegistrationEventListener {
                override fun backendRegistrationStartDoneEvent(status: TelmerexMobileSdkStatus) {
                    // Once the start step succeeds, register sends the registration code; a failed
                    // start is passed to the finish handler, so listener removal and reporting
                    // happen in one place.
                    if (status.isSuccess) sdk.register(configuration.registrationCode()) else backendRegistrationFinishedDoneEvent(status)
                }

                override fun backendRegistrationFinishedDoneEvent(status: TelmerexMobileSdkStatus) {
                    // The registration listener is removed whichever way registration ends, before
                    // synchronize registers its own listener.
                    sdk.unregisterAnyEvents(this)
                    // Sync follows only a successful registration; a failed one is handed over as
                    // the failure.
                    if (status.isSuccess) synchronize() else done(status)
                }

                override fun backendUnregisterDoneEvent(status: TelmerexMobileSdkStatus) {}
            })
            // Starts registration for the store's device id over BLE and NFC host card emulation
            // with LcConfirmationMethod.NONE; the listener above carries on from here.
            sdk.initiateRegistration(configuration.registrationDeviceId(), listOf(RfInterface.BLE, RfInterface.NFC_HCE), LcConfirmationMethod.NONE)
        }
    }
}
