/*
 * Maps an input to the ValueReader that will decode values from it.
 */
package app.codec

import u9.c_2

interface ReaderProvider {
    fun getReader(input: c_2): ValueReader
}
