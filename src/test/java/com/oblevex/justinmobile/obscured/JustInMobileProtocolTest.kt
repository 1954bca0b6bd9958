/*
 * Sends raw lock commands to JustInMobileProtocol and compares each reply as hex. The MobileKey is
 * built from the codec's encoding of appFile and keyFile. The transport callbacks do nothing and
 * the key provider serves only that key. So the checks rest on the replies and on what the close
 * writes back into the key.
 */
package com.oblevex.justinmobile.obscured

import android.util.Pair
import com.oblevex.justinmobile.sdk.common.OpResult
import com.oblevex.justinmobile.sdk.model.MobileKey
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

/** Protocol 0200 over BLE: the lock reads and writes the key's files and closes with its result. */
class JustInMobileProtocolTest {
    private val appFile = AuditEntry(1L, byteArrayOf(0x14, 0xA1.toByte(), 0xA2.toByte())) // readable without a session
    private val keyFile = AuditEntry(2L, ByteArray(17)) // no permissions
    private val key = MobileKey(ByteUtils2.toHex(BerTlvCodec().encodeAll(listOf(appFile, keyFile))))
    private val transport = object : LinkParams {
        override fun notifyResult() {}
        override fun setTimeout(errorCode: Int) {}
    }
    private val protocol = JustInMobileProtocol(transport, object : KeyProvider {
        override fun getMobileKey() = key
        // A request for a read-write key pair throws, which fails the test.
        override fun getRwKeyPair(keyId: String): Pair<MobileKey, Boolean> = throw UnsupportedOperationException()
    })

    private fun send(vararg command: Int) = ByteUtils2.toHex(protocol.processCommand(ByteArray(command.size) { command[it].toByte() }, false))

    @Test
    fun lockReadsPermittedFilesWritesTheAuditAndClosesWithTheOpResult() {
        assertTrue(key.isValid)
        assertFalse(MobileKey("not a key").isValid)
        // The reply is 00 followed by the file's bytes after its first one.
        assertEquals("00A1A2", send(0x02, 0x01))
        assertEquals("02", send(0x02, 0x02)) // not readable
        assertEquals("00", send(0x03, 0x0B, 0x00, 0x01, 0x01, 0x07)) // audit into the public file
        assertEquals("00", send(0x01, 0x02)) // close, op result 2
        // The outcome of the close is read back from the key's public file through ApduResponse.
        val outcome = ApduResponse(key.getKeyTag(FileId(FileId.PUBLIC_ID)).value)
        assertEquals(OpResult.Group.ACCEPTED, OpResult.getGroup(outcome.status))
        assertEquals(2, outcome.result.opResult)
        assertEquals("01", send(0x02, 0x01)) // closed: only OPEN is answered
    }
}
