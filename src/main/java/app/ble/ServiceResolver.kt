/*
 * Resolves system services by their Kotlin type, and starts background actions through ActionTask.
 */
package app.ble

import android.bluetooth.BluetoothManager
import android.content.Context

internal object ServiceResolver {

  @Suppress("NOTHING_TO_INLINE", "NON_PUBLIC_CALL_FROM_PUBLIC_INLINE")
  inline fun <reified T : Any> Context.resolveService(): T {
    // Services are looked up through the application context
    val getService: (String) -> Any? = applicationContext::getSystemService
    // BluetoothManager is the only type supported here. Any other type throws
    // IllegalArgumentException.
    return when (T::class.java) {

      BluetoothManager::class.java    -> getService(Context.BLUETOOTH_SERVICE)    as T

      else -> throw IllegalArgumentException("Unknown service type ${T::class.java}")
    }
  }

  @JvmStatic
  fun runInBackground(action: () -> Unit) {
    // Uses AsyncTask.execute, so the task runs on AsyncTask's default executor.
    ActionTask(action).execute()
  }
}
