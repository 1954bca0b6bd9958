/*
 * Converts a UUID into 16 bytes, and converts between byte arrays and hex strings by delegating to
 * HexUtils.
 */
package app.ble

import com.assaabloy.mobilekeys.common.tools.HexUtils
import java.nio.ByteBuffer
import java.util.UUID

internal object ByteUtils2 {

  fun uuidToBytes(uuid: UUID): ByteArray {
    val mostSigBits = uuid.mostSignificantBits
    val leastSigBits = uuid.leastSignificantBits

    // ByteBuffer writes big-endian, so the most significant half fills bytes 0 to 7.
    return ByteBuffer.wrap(ByteArray(16))
      .putLong(mostSigBits)
      .putLong(leastSigBits)
      .array()
  }

  fun hexToBytes(hex: String) = HexUtils.toBytes(hex)
  fun bytesToHex(bytes: ByteArray) = HexUtils.toHex(bytes)
}
