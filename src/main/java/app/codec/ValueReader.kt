/*
 * Declares reads from an input: ints, strings and typed values keyed by an integer field, plus a
 * begin step, a size read and an end check.
 */
package app.codec

import t9.a_2
import u9.c_2

interface ValueReader {
    fun begin(input: c_2)

    fun readInt(input: c_2, field: Int): Int

    fun readSize(input: c_2): Int

    fun <T> readValue(input: c_2, field: Int, valueType: a_2<T>, defaultValue: T?): T

    fun readString(input: c_2, field: Int): String

    fun isAtEnd(): Boolean
}
