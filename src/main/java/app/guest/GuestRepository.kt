/*
 * readStream reads the whole stream into one string with the default charset and closes the reader
 * afterwards, even when reading fails.
 */
package app.guest

import android.content.Context
import java.io.InputStream

/**
 * Holds the application context and reads bundled resources as text.
 */
class GuestRepository(val context: Context) {

    fun readStream(inputStream: InputStream): String =
        inputStream.bufferedReader().use { it.readText() }
}
