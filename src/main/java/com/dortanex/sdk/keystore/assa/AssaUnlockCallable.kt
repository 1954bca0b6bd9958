package com.dortanex.sdk.keystore.assa

import android.content.Context
import android.os.Looper
import android.util.Log
import com.assaabloy.mobilekeys.api.ReaderConnectionController
import com.assaabloy.mobilekeys.api.ble.OpeningResult
import com.assaabloy.mobilekeys.api.ble.OpeningStatus
import com.assaabloy.mobilekeys.api.ble.OpeningType
import com.assaabloy.mobilekeys.api.ble.Reader
import com.assaabloy.mobilekeys.api.ble.ReaderConnectionCallback
import com.assaabloy.mobilekeys.api.ble.ReaderConnectionListener
import com.dortanex.sdk.domain.Key
import com.dortanex.sdk.keystore.AbstractUnlockCallable
import com.dortanex.sdk.keystore.UnlockResult
import com.dortanex.sdk.keystore.UnlockState

/**
 * Runs one BLE unlock attempt on a worker thread and blocks until the attempt's state leaves the
 * in-process state or the thread is interrupted.
 */
class AssaUnlockCallable(context: Context, key: Key.Data, config: AssaConfiguration) :
    AbstractUnlockCallable() {
    private val TAG = "AssaUnlockCallable"

    private var context: Context?
    private var readerConnectionCallback: ReaderConnectionCallback? = null
    private var readerConnectionController: ReaderConnectionController? = null

    init {
        this.context = context
        this.key = key
    }

    /*
     * Releases the reader receiver and stops scanning after an unlock attempt
     * */
    private fun cleanUp() {
        if (readerConnectionCallback != null) {
            readerConnectionCallback!!.unregisterReceiver()
        }
        if (readerConnectionController != null) {
            readerConnectionController!!.stopScanning()
        }
        // Dropping the context means this instance holds no Context after an attempt, so each
        // attempt needs a new instance.
        context = null
    }

    /*
     * Listener that reports reader connection events into the unlock result
     * */
    private fun readerConnectionListener() =
        object : ReaderConnectionListener {

            /**
             * This will be called when a lock has been found and the intended opening have
             * been carried out to the end.
             *
             * @param reader Reader where the connection was closed
             * @param openingResult OpeningResult
             */
            override fun onReaderConnectionClosed(reader: Reader, openingResult: OpeningResult) {
                // unlockResult must be set before the receiver is registered, since every callback
                // dereferences it with !!.
                MobileKeysHelper.populateUnlockResult(openingResult, unlockResult!!, reader)
            }

            /**
             * This will be called if a session could not be established.
             *
             * @param reader        Reader instance ov connection open
             * @param openingType    OpeningType for current session
             */
            override fun onReaderConnectionFailed(
                reader: Reader,
                openingType: OpeningType,
                openingStatus: OpeningStatus
            ) {
                MobileKeysHelper.populateUnlockResultFromOpeningStatus(reader, openingStatus, unlockResult!!)
            }

            /**
             * This will be called when a session with a lock has been
             * established. Some action is required to continue with the intended opening scenario.
             *
             * @param    reader Start scan instance
             * @param openingType OpeningType for the current session
             */
            override fun onReaderConnectionOpened(reader: Reader, openingType: OpeningType) {
                Log.i(TAG, "The lock is connected ${openingType.name}, reader: ${reader.name}, address: ${reader.address()}")
                // Marks that a session was opened; the final state comes later from the closed or
                // failed callback.
                unlockResult!!.unlockState = UnlockState.LOCK_FOUND
            }
        }

    private fun startUnlockAttempt() {

        // context must still be set here, so this may only run before cleanUp.
        val bluetoothState = AssaScanHelper.BluetoothState.Companion.getBluetoothState(context!!)

        // Returning here happens before any receiver or scan is started, so nothing needs
        // releasing.
        if (unlockResult == null) {
            return
        }

        // Without BLE, or without permission or with Bluetooth disabled, the attempt fails at once
        // and no scan is started.
        if (bluetoothState == AssaScanHelper.BluetoothState.FAIL_NO_BLE || bluetoothState == AssaScanHelper.BluetoothState.FAIL_NO_PERMISSION_OR_DISABLED) {
            unlockResult!!.unlockState = UnlockState.FAILED
            unlockResult!!.errorCode = bluetoothState.errorCode
            unlockResult!!.errorMessage = bluetoothState.message
            bluetoothState.message
            return
        }

        // The receiver is registered before scanning starts so reader events raised by the scan
        // already have a listener.
        readerConnectionCallback = ReaderConnectionCallback(context)
        readerConnectionCallback!!.registerReceiver(readerConnectionListener())

        readerConnectionController = MobileKeysHelper.AssaApi.getReaderConnectionController()
        if (readerConnectionController != null) {
            readerConnectionController?.startScanning()
        }
        // STARTED is set even when no controller was returned and no scan is running.
        unlockResult!!.unlockState = UnlockState.STARTED
    }

    /**
     * Every native code maps to 0.
     */
    override fun translateNativeErrorCodeToDortanexErrorCode(nativeErrorCode: Int): Int {
        return 0
    }

    /**
     * Computes a  result, or throws an exception if unable to do so.
     */
    @Throws(Exception::class)
    override fun call(): UnlockResult? {

        unlockResult = UnlockResult()

        // A pooled thread keeps the Looper of an earlier attempt.
        if (Looper.myLooper() == null) Looper.prepare()

        startUnlockAttempt()

        // busy-waits until the attempt leaves the in-process state or the thread is interrupted
        while (!Thread.currentThread().isInterrupted && isUnlockStateStillInProcess) {
            Thread.yield()
        }
        unlockResult!!.timestamp = System.currentTimeMillis()

        // Runs after the wait whether it ended by state change or by interrupt, so the receiver is
        // unregistered and scanning stops in both cases.
        cleanUp()

        return unlockResult
    }
}
