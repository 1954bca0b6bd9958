/*
 * Runs a supplied no-argument action on an AsyncTask background thread.
 */
package app.ble

import android.os.AsyncTask

internal class ActionTask(val action: () -> Unit) : AsyncTask<Void, Void, Void?>() {

  override fun doInBackground(vararg params: Void?): Void? {
    action()
    return null
  }
}
