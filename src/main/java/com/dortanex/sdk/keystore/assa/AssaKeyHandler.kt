/*
 * Wraps the process-wide MobileKeysApi instance as one key store. createKeyHandler initializes the
 * API with the store's application id. If the endpoint is not yet set up, it runs setup with the
 * registration code before handing the handler to completion. localKeys lists the SDK's mobile
 * keys, unlock runs an AssaUnlockCallable on the inherited executor, and stopUnlock calls the
 * inherited stop.
 */
package com.dortanex.sdk.keystore.assa

import android.content.Context
import com.assaabloy.mobilekeys.api.MobileKeysApi
import com.assaabloy.mobilekeys.api.MobileKeysCallback
import com.assaabloy.mobilekeys.api.MobileKeysException
import com.dortanex.sdk.DortanexException
import com.dortanex.sdk.domain.Device
import com.dortanex.sdk.domain.Key
import com.dortanex.sdk.keystore.AbstractExecutorUnlockHandler
import com.dortanex.sdk.keystore.KeyHandler
import com.dortanex.sdk.keystore.LocalKey

/**
 * The ASSA ABLOY (VingCard) key store of this device: the Mobile Keys SDK endpoint, set up with
 * the store's application id and invitation code. Its keys unlock at the reader over BLE
 * (AssaUnlockCallable).
 */
class AssaKeyHandler private constructor(
    private val context: Context,
    private val keystore: Key.Store,
    private val configuration: AssaConfiguration
) : AbstractExecutorUnlockHandler(), KeyHandler {

    override fun localKeys(): List<LocalKey> = try {
        // One LocalKey per SDK key, typed as VingCard, tagged with this store's id and keyed by
        // the SDK identifier; no keys gives an empty list.
        MobileKeysApi.getInstance().mobileKeys.listMobileKeys()
            .map { LocalKey(Key.Type.KEY_VINGCARD.value, keystore.id, it.identifier) }
    } catch (e: MobileKeysException) {
        // MobileKeysException is rethrown as com.dortanex.sdk.DortanexException with code
        // KEYSTORE_ERROR and the cause's text, so callers catch a single type.
        throw DortanexException("KEYSTORE_ERROR", e.toString())
    }

    override fun unlock(device: Device.Data, key: Key.Data, listener: com.dortanex.zdk.Key.OnUnlockListener) {
        execute(listener, AssaUnlockCallable(context, key, configuration), key)
    }

    override fun stopUnlock(device: Device.Data?, key: Key.Data) {
        // Neither argument is used; the inherited stop is called whatever key is unlocking.
        stop()
    }

    companion object {
        /**
         * Sets up the SDK endpoint if needed, reports the store's state to the backend and hands
         * over the handler either way (a failed setup shows in localKeys).
         */
        fun createKeyHandler(context: Context, keystore: Key.Store, completion: (KeyHandler) -> Unit) {
            val configuration = AssaConfiguration(keystore.assaAppId, keystore.registrationDeviceId, keystore.registrationCode)
            val api = MobileKeysApi.getInstance()
            api.initialize(context, configuration.applicationId())
            val handler = AssaKeyHandler(context, keystore, configuration)
            // Already set up: completion runs at once on the calling thread, and the backend store
            // state is left as it is.
            if (api.mobileKeys.isEndpointSetupComplete) {
                completion(handler)
                return
            }
            // Each outcome calls updateKeyStoreState with OPERATIONAL or FAILED and then hands
            // over the same handler, so completion follows success and failure alike.
            api.mobileKeys.endpointSetup(object : MobileKeysCallback {
                override fun handleMobileKeysTransactionCompleted() {
                    Key.updateKeyStoreState(keystore.id, Key.Type.KEY_VINGCARD, Key.StoreState.OPERATIONAL)
                    completion(handler)
                }

                override fun handleMobileKeysTransactionFailed(e: MobileKeysException) {
                    Key.updateKeyStoreState(keystore.id, Key.Type.KEY_VINGCARD, Key.StoreState.FAILED)
                    completion(handler)
                }
            }, configuration.registrationCode())
        }
    }
}
