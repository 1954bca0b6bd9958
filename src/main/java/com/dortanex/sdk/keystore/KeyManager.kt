package com.dortanex.sdk.keystore

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.dortanex.sdk.DortanexException
import com.dortanex.sdk.domain.Device
import com.dortanex.sdk.domain.Key
import com.dortanex.sdk.keystore.dortanex_v2.OnlineUnlockHandler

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
     * Uploads the local vendor keys of this device (none while no vendor key store is set up) and
     * polls the sync status until the backend ends the sync. On FINISH_OK, Key.fetchSyncStatus
     * has already replaced the stored keys with the synced ones.
     */
    fun synchronize(context: Context?, listener: KeySyncListener) {
        synchronizing = true
        Key.uploadLocalKeys(ArrayList<LocalKey>())
            .withSuccessListener {
                pollSyncStatus(listener, 1)
                false
            }
            .withErrorListener { throwable ->
                syncFailed(listener, SyncError("UPLOAD_FAILED", throwable?.message))
                false
            }
    }

    private fun pollSyncStatus(listener: KeySyncListener, attempt: Int) {
        Key.getUploadSyncData()
            .withSuccessListener { syncData ->
                when (syncData?.state) {
                    Key.SyncState.FINISH_OK -> {
                        synchronizing = false
                        listener.onSyncFinished(syncData.keys)
                    }
                    Key.SyncState.PENDING -> if (attempt < MAX_POLL_ATTEMPTS) {
                        pollHandler.postDelayed({ pollSyncStatus(listener, attempt + 1) }, POLL_INTERVAL_MS)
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
     * Online keys unlock through the backend; vendor keys need their vendor's handler, which this
     * build does not have.
     */
    fun getUnlockHandler(key: Key.Data, device: Device.Data, completion: (UnlockHandler) -> Unit) {
        when (key.type) {
            Key.Type.KEY_DORTANEX, Key.Type.KEY_DORTANEX_V2 -> completion(OnlineUnlockHandler.getInstance())
            else -> throw DortanexException("KEYHANDLER_ERROR", "Could not create UnlockHandler for type ${key.type}")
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
