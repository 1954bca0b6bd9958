/*
 * Maps an output to the ValueWriter that will encode values into it.
 */
package app.codec

import u9.c_2

interface WriterProvider {
    fun getWriter(output: c_2): ValueWriter
}
