/*
 * Declares writes to an output: ints, strings and typed values keyed by an integer field, plus a
 * begin step and a per-field canWrite check.
 */
package app.codec

import u9.c_2

interface ValueWriter {
    fun begin(output: c_2)

    fun writeString(output: c_2, field: Int, value: String)

    fun <T> writeValue(output: c_2, field: Int, valueType: t9.c_2<in T>, value: T)

    fun canWrite(output: c_2, field: Int): Boolean

    fun writeInt(output: c_2, field: Int, value: Int)
}
