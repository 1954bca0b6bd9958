package app.ble

import kc.b_2
import kc.c_2
import r9.s_2

object IdentityHashes {

  fun toHexString(hash: Int) = s_2.l0(hash.toUInt().toString(16), 8, '0')

  inline fun <reified T> identityHex(obj: T) = toHexString(System.identityHashCode(obj))
}

inline fun <reified T : Any> T.logger(): b_2 = c_2.b(T::class.java)!!

inline val <reified T : Any> T.log: b_2
  get() = c_2.b(T::class.java)!!
