/*
 * Locates the flags and 128-bit service UUID entries in a raw advertising record, which is a run
 * of entries each made of a length byte, a type byte and length minus one payload bytes. parse
 * copies the bytes into a little-endian buffer and scans it once, storing where each wanted
 * payload starts and how long it is. hasServiceUuid and getServiceUuid then read back from that
 * same buffer, so parse must run first. The value 0x7FFF marks a position or length as not found.
 */
package com.telmerex.mobile.sdk.ble;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.UUID;

/**
* Internal Class. Needed to parse the data send through the advertisement callback
 */
final public class AdvertiseDataParser {
    /**
     * Parser from instance
     */
    private ByteBuffer m_buffer = null;
    /**
     * Parser from instance - Position - Flags
     */
    private int m_flagsPosition = 0x7FFF;
    /**
     * Parser from instance - Length - Flags
     */
    private int m_flagsLength = 0x7FFF;
    /**
     * Parser from instance - Position UUID
     */
    private int m_uuidPosition = 0x7FFF;
    /**
     * Parser from instance - Length UUID
     */
    private int m_uuidLength = 0x7FFF;

    /**
     * Parses through the given record and sets the relocated pointer for all information
     */
    private void parseRecords() {
        while (m_buffer.hasRemaining()) {
            // The length byte is unsigned; zero ends the data.
            int length = m_buffer.get() & 0xFF;
            // An entry whose length byte is the last byte of the data has no type byte, so
            // scanning stops there.
            if (length == 0 || !m_buffer.hasRemaining()) {
                return;
            }
            byte type = m_buffer.get();
            int position = m_buffer.position();
            // Stops on a truncated entry: with the payload starting at position 2 and length 17,
            // the 16 payload bytes need a limit of at least 18.
            if (position + length - 1 > m_buffer.limit()) {
                return;
            }

            switch (type) {
                // Type 0x07 holds the 128-bit service UUID payload; a later entry of this type
                // replaces the position and length of an earlier one.
                case 0x07:
                    m_uuidPosition = position;
                    m_uuidLength = length - 1;
                    ((Buffer) m_buffer).position(position + length - 1);
                    break;
                case 0x01:
                    m_flagsPosition = position;
                    m_flagsLength = length - 1;
                    ((Buffer) m_buffer).position(position + length - 1);
                    break;
                case 0x00:
                    return;
                default:
                    ((Buffer) m_buffer).position(position + length - 1);
                    break;
            }
        }
    }

    /**
     * Internal. Needed to parse data send over Callback
     * @param data received from the advertisement
     */
    public void parse(byte[] data) {
        // Resetting the positions to 0x7FFF keeps finds from a previous parse from being reported
        // for the new data.
        m_flagsPosition = 0x7FFF;
        m_uuidPosition = 0x7FFF;

        // A fresh buffer sized to the data is made on each call; flip sets the limit to the data
        // length and rewinds to 0 so parseRecords starts at the first length byte.
        m_buffer = ByteBuffer.allocateDirect(data.length);
        m_buffer.order(ByteOrder.LITTLE_ENDIAN);
        m_buffer.put(data);
        ((Buffer) m_buffer).flip();
        parseRecords();
    }

    /**
     * Internal. Needed to read out the ServiceUUID
     * @return ServiceUuid
     */
    public final UUID getServiceUuid() {
        if (!hasServiceUuid()) {
            return null;
        }

        ((Buffer) m_buffer).position(m_uuidPosition);

        // The 16 UUID bytes are read as two little-endian longs, the first eight giving the low
        // half, so the last payload byte becomes the first two hex digits of the UUID's string
        // form.
        long lsb = m_buffer.getLong();
        long msb = m_buffer.getLong();

        return new UUID(msb, lsb);
    }

    /**
     * Internal. Checker for ServiceUUID
     * @return True = ServiceUUID available; False = ServiceUUID not available
     */
    public boolean hasServiceUuid() {
        if (m_uuidPosition == 0x7FFF) {
            return false;
        }
        // Only an entry with exactly 16 payload bytes counts; a list of two UUIDs has 32 payload
        // bytes and is rejected.
        if (m_uuidLength != 16) {
            return false;
        }
        return m_buffer != null;
    }

}
