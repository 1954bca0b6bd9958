/*
 * Checks that BerTlvCodec writes AuditEntry lists as BER-TLV and reads them back. It checks the
 * exact bytes of a minimal entry and the header of an entry with a long tag and a long length.
 * After decoding it checks tag, class, form, value and length.
 */
package com.oblevex.justinmobile.obscured

import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Test

class BerTlvCodecTest {
    private val codec = BerTlvCodec()

    /** The app-protocol write of the handshake, and entries with a multi-byte tag and a long length. */
    @Test
    fun entriesEncodeAsTheLockReadsThemAndDecodeBack() {
        assertEquals("000101", ByteUtils2.toHex(codec.encodeAll(listOf(AuditEntry(0L, byteArrayOf(1))))))

        val value = ByteArray(130) { it.toByte() }
        val bytes = codec.encodeAll(listOf(AuditEntry(TagClass.ContextSpecific, TagForm.Constructed, 200L, value), AuditEntry(1L, ByteArray(16))))
        // 200 = 1·128 + 72, which gives the tag bytes 81 48. 130 is more than the 127 one length
        // byte can hold, so the length is written as 81 82.
        assertEquals("BF8148818200", ByteUtils2.toHex(bytes.copyOf(6))) // class, form and 0x1F; 200 in base 128; length 130
        val decoded = codec.decodeAll(bytes)
        assertEquals(listOf(200L, 1L), decoded.map { it.tag })
        assertEquals(listOf(TagClass.ContextSpecific, TagClass.Universal), decoded.map { it.tagClass() })
        assertEquals(TagForm.Constructed, decoded[0].tagForm())
        assertArrayEquals(value, decoded[0].value())
        assertEquals(16, decoded[1].length)
    }
}
