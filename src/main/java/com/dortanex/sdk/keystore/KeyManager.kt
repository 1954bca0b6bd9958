package com.dortanex.sdk.keystore

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.dortanex.sdk.DortanexException
import com.dortanex.sdk.domain.Device
import com.dortanex.sdk.domain.Key

/**
 * Process-wide keeper of the device's keys: syncs them with the backend and hands out the unlock
 * handler of a key.
 */
class KeyManager private constructor() {

    var context: Context? = null

    @Volatile
    private var synchronizing = false

    /**
     * Sync results arrive on the main thread, so the polls are scheduled there too.
     */
    private val pollHandler = Handler(Looper.getMainLooper())

    fun isSynchronizationOngoing(): Boolean = synchronizing

    /**
     * The vendor key handlers set up for the device's third-party key stores, by key store id.
     */
    private val keyHandlers = HashMap<Long, KeyHandler>()

    /**
     * Sets up a key handler for each of the device's third-party key stores, uploads the local
     * vendor keys they hold and polls the sync status until the backend ends the sync. On
     * FINISH_OK, Key.fetchSyncStatus has already replaced the stored keys with the synced ones; a
     * key store that failed makes the sync incomplete.
     */
    fun synchronize(context: Context?, listener: KeySyncListener) {
        synchronizing = true
        Device.getDevice().fromNetworkFallbackToLocalStore()
            .withSuccessListener { device ->
                val stores = device?.thirdPartyKeyStores() ?: emptyArray()
                val localKeys = ArrayList<LocalKey>()
                val errors = ArrayList<SyncError>()
                var pending = stores.size
                val storeDone = {
                    pending--
                    if (pending == 0) upload(localKeys, errors, listener)
                }
                if (stores.isEmpty()) upload(localKeys, errors, listener)
                for (store in stores) {
                    try {
                        KeyHandlerFactory.createKeyHandler(context!!, store.keyType, store) { handler ->
                            keyHandlers[store.id] = handler
                            try {
                                localKeys.addAll(handler.localKeys())
                            } catch (e: DortanexException) {
                                errors.add(SyncError("KEYSTORE_ERROR", "${store.keyType} ${store.id}: ${e.message}"))
                            }
                            storeDone()
                        }
                    } catch (e: Exception) {
                        errors.add(SyncError("KEYHANDLER_ERROR", "${store.keyType} ${store.id}: ${e.message}"))
                        storeDone()
                    }
                }
                false
            }
            .withErrorListener { throwable ->
                syncFailed(listener, SyncError("DEVICE_ERROR", throwable?.message))
                false
            }
    }

    private fun upload(localKeys: List<LocalKey>, errors: List<SyncError>, listener: KeySyncListener) {
        Key.uploadLocalKeys(localKeys)
            .withSuccessListener {
                pollSyncStatus(listener, errors, 1)
                false
            }
            .withErrorListener { throwable ->
                syncFailed(listener, SyncError("UPLOAD_FAILED", throwable?.message))
                false
            }
    }

    private fun pollSyncStatus(listener: KeySyncListener, errors: List<SyncError>, attempt: Int) {
        Key.getUploadSyncData()
            .withSuccessListener { syncData ->
                when (syncData?.state) {
                    Key.SyncState.FINISH_OK -> {
                        synchronizing = false
                        if (errors.isEmpty()) listener.onSyncFinished(syncData.keys)
                        else listener.onSyncIncomplete(syncData.keys, errors)
                    }
                    Key.SyncState.PENDING -> if (attempt < MAX_POLL_ATTEMPTS) {
                        pollHandler.postDelayed({ pollSyncStatus(listener, errors, attempt + 1) }, POLL_INTERVAL_MS)
                    } else {
                        syncFailed(listener, SyncError("SYNC_TIMEOUT", "Keys still pending after $attempt polls"))
                    }
                    else -> syncFailed(listener, SyncError("SYNC_FAILED", "Sync state ${syncData?.state}"))
                }
                false
            }
            .withErrorListener { throwable ->
                syncFailed(listener, SyncError("SYNC_STATUS_FAILED", throwable?.message))
                false
            }
    }

    private fun syncFailed(listener: KeySyncListener, error: SyncError) {
        synchronizing = false
        listener.onSyncFailed(listOf(error))
    }

    /**
     * A vendor key that depends on a key store unlocks through that store's key handler (set up
     * now if no sync did it yet); every other key through the handler KeyHandlerFactory makes for
     * its type.
     */
    fun getUnlockHandler(key: Key.Data, device: Device.Data, completion: (UnlockHandler) -> Unit) {
        if (!key.isKeyStoreDependant) {
            KeyHandlerFactory.createUnlockHandler(context!!, key.type, completion)
            return
        }
        val known = keyHandlers[key.keyStoreId]
        if (known != null) {
            completion(known as? UnlockHandler ?: throw DortanexException("KEYHANDLER_ERROR", "Key store ${key.keyStoreId} does not unlock"))
            return
        }
        val store = device.thirdPartyKeyStores().firstOrNull { it.id == key.keyStoreId }
            ?: throw DortanexException("KEYHANDLER_ERROR", "No key store ${key.keyStoreId} for key ${key.id}")
        KeyHandlerFactory.createKeyHandler(context!!, store.keyType, store) { handler ->
            keyHandlers[store.id] = handler
            completion(handler as? UnlockHandler ?: throw DortanexException("KEYHANDLER_ERROR", "Key store ${store.id} does not unlock"))
        }
    }

    interface KeySyncListener {
        fun onSyncFinished(keys: Array<Key.Data>)

        fun onSyncFailed(errors: List<SyncError>)

        fun onSyncIncomplete(keys: Array<Key.Data>, errors: List<SyncError>)
    }

    /**
     * Why a key sync failed.
     */
    class SyncError(val code: String, val message: String?) {
        override fun toString(): String = "$code: $message"
    }

    companion object {
        private const val MAX_POLL_ATTEMPTS = 10
        private const val POLL_INTERVAL_MS = 1000L

        private val instance = KeyManager()

        @JvmStatic
        fun getInstance(): KeyManager = instance
    }
}
