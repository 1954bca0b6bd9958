/*
 * Formats identity hash codes as fixed-width hex, and creates SLF4J loggers named after the
 * receiver's class.
 */
package app.ble

import org.slf4j.Logger
import org.slf4j.LoggerFactory

object IdentityHashes {

  /**
   * Reads the value as unsigned, so -1 gives "ffffffff" and 255 gives "000000ff".
   */
  fun toHexString(hash: Int) = hash.toUInt().toString(16).padStart(8, '0')

  inline fun <reified T> identityHex(obj: T) = toHexString(System.identityHashCode(obj))
}

inline fun <reified T : Any> T.logger(): Logger = LoggerFactory.getLogger(T::class.java)!!

inline val <reified T : Any> T.log: Logger
  get() = LoggerFactory.getLogger(T::class.java)!!
