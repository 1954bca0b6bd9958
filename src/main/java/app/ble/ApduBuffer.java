package app.ble;

/**
 * Command APDU buffer together with the state of its incoming and outgoing data.
 */
public final class ApduBuffer {

    // Transfer states kept in the header
    public static final byte STATE_ZERO = 0;

    public static final byte STATE_FIRST = 1;

    public static final byte STATE_SECOND = 2;

    public static final byte STATE_THIRD = 3;

    public static final byte STATE_FOURTH = 4;

    public static final byte STATE_FIVE = 5;

    public static final byte STATE_SIX = 6;

    public static final byte SW_MASK = (byte) 0xFF;

    public static final byte SW_INVALID_OFFSET = (byte) 0xFE;

    public static final byte SW_CHECK_FAILED = (byte) 0xFD;

    public static final byte SW_CHANNEL = (byte) 0xFC;

    /** Mask of the media bits of a protocol byte. */
    public static final byte SW_WRONG_DATA = (byte) 0xF0; // Bits: 1111_0000

    /** Mask of the type bits of a protocol byte. */
    public static final byte CLA_MASK = (byte) 0x0F;

    public static final byte PROTOCOL_T0 = 0;

    public static final byte PROTOCOL_T1 = 1;

    // Media values accepted by setProtocol
    public static final byte PROTOCOL_MEDIA_DEFAULT = 0;

    public static final byte SW_CLA_MASK = (byte) 0x80; // Bit: 1000_0000

    public static final byte SW_SECURITY_FAILURE = (byte) 0x90; // Bit: 1001_0000

    public static final byte SW_CLA_TYPE = (byte) 0xA0; // Bits: 1010_0000

    private static final short MAX_BUFFER_LENGTH = 300;

    private static final short STATE_ACTIVE = 0x0001;

    /** Value reported by getMaxResponseLength. */
    private static final short EXTENDED_LE_LIMIT = 258;

    private static final byte STATE_NONE = 0;

    private static final byte STATE_INITIAL = 0;

    private static final byte STATE_GOT_DATA = 1;

    private static final byte STATE_BUSY = 2;

    private static final byte STATE_PENDING = 3;

    private static final byte STATE_FINAL = 4;

    private static final byte STATE_RECEIVING = 5;

    private static final byte HEADER_LENGTH = 6;

    private static final byte STATE_IDLE = 0;

    private static final byte STATE_WRITE = 1;

    private static final byte STATE_AWAIT = 2;

    private static final byte STATE_CHAINING = 3;

    private static final byte STATE_SELECTED = 4;

    private static final byte STATE_OUT = 5;

    private static final byte STATE_DONE = 6;

    private byte[] dataBuffer;
    private byte[] headerBuffer;
    private boolean[] stateFlags;

    public ApduBuffer() {
        dataBuffer = BufferFactory.newByteArray(MAX_BUFFER_LENGTH, (byte) 1);
        headerBuffer = BufferFactory.newByteArray((short) HEADER_LENGTH, (byte) 1);
        stateFlags = BufferFactory.newBooleanArray((short) 6, (byte) 1);
    }

    public ApduBuffer(byte[] prepopulate) {
        this();
        for (int i = 0; i < prepopulate.length; i++) {
            dataBuffer[i] = prepopulate[i];
        }
    }

    /**
     * Passes the protocol byte on to the transport. Unknown media or type bits are reset to zero.
     *
     * @param protocol media bits in the high nibble, type in the low nibble
     */
    public static void setProtocol(byte protocol) {
        // Bits outside the high nibble are cleared here, so only 0x00, 0x80, 0x90 and 0xA0 pass
        // through as media; any other high nibble is sent as 0.
        byte media = (byte) (protocol & ~0xF);
        byte type = (byte) (protocol & 0xF);
        // The type keeps only 0 or 1, so a protocol of 0x92 is sent as 0x90 and 0x35 is sent as
        // 0x00.
        ApduTransport.setProtocol((byte) ((media != (byte) 0x80 && media != (byte) 0x90 && media != (byte) 0xA0
                && media != 0 ? (byte) 0 : media)
                | (type == 0 || type == 1 ? type : (byte) 0)));
    }

    public static ApduBuffer getCurrentApdu() throws SecurityException {
        throw new UnsupportedOperationException("Static access to current APDU not supported");
    }

    /**
     * Gets the length kept in the first header byte.
     *
     * @return the length; a stored 0 means 256
     */
    private short getCommandDataLength() {
        // Masking with 0xff reads the byte as unsigned, so a stored 0xC8 gives 200 rather than
        // -56.
        short lc = (short) (headerBuffer[0] & (short) 0xff);
        // A stored 0 stands for 256 because one byte cannot hold 256.
        return (headerBuffer[0] != 0) ? lc : 256;
    }

    public static short getMaxResponseLength() {
        return EXTENDED_LE_LIMIT;
    }

    public static short getBlockSize() {
        return 1;
    }

    /**
     * Gets the length set by {@link #setExpectedLength(short)}.
     *
     * @return the expected length, 256 when 256 was set
     */
    private short getExpectedLength() {
        // Flag 2 carries the 256 case, since the header byte holds only the low eight bits and 256
        // is stored there as 0.
        return (stateFlags[2]) ? 256 : (short) (headerBuffer[1] & (short) 0xff);
    }

    public static byte[] getCurrentBuffer() throws SecurityException {
        throw new UnsupportedOperationException("Static access to current APDU not supported");
    }

    public static byte getCurrentApduByte() {
        throw new UnsupportedOperationException("Static access to current APDU not supported");
    }

    /**
     * @return the protocol byte reported by the transport
     */
    public static byte getProtocolByte() {
        return ApduTransport.getProtocol();
    }

    public static void requireCurrentApdu() throws ApduException {
        throw new UnsupportedOperationException("Static access to current APDU not supported");
    }

    /**
     * @return the current transfer state
     */
    public byte getCurrentState() {
        // Header byte 4 holds the transfer state; the methods below write values 1 to 6 to it.
        return headerBuffer[4];
    }

    /**
     * Clears all buffers and resets the state as new.
     */
    public void clearBuffers() {
        ArrayOps.arrayFill(dataBuffer, (short) 0, (short) dataBuffer.length, (byte) 0);
        ArrayOps.arrayFill(headerBuffer, (short) 0, (short) headerBuffer.length, (byte) 0);
        // Flag 0 marks a started transfer, 1 a set expected length, 2 an expected length of 256, 3
        // a started response and 4 started incoming data.
        for (int i = STATE_ZERO; i < stateFlags.length; i += STATE_FIRST) stateFlags[(byte) i] = false;
    }

    /**
     * Gets the status flags. Always zero.
     *
     * @return the status flags
     */
    public byte getStatusFlags() {
        return (byte) 0;
    }

    /**
     * Get byte buffer.
     *
     * @return Returns the dataBuffer.
     */
    public byte[] getDataBuffer() {
        return dataBuffer;
    }

    /**
     * Starts the transfer.
     *
     * @return the length from the header, 0 meaning 256
     * @throws ApduException when already started
     */
    public short startReceive() throws ApduException {
        // A second start without clearBuffers is rejected with reason 1.
        if (stateFlags[0]) {
            ApduException.throwError((short) 1);
        }

        stateFlags[0] = true;

        headerBuffer[4] = (byte) 3;

        return getCommandDataLength();
    }

    /**
     * Sets the expected length of the response data.
     *
     * @param le the expected length, 0 to 256
     */
    public void setExpectedLength(short le) throws ApduException {
        if (!stateFlags[0]) {
            ApduException.throwError((short) 1);
        }
        if (stateFlags[1]) {
            ApduException.throwError((short) 1);
        }
        // The check runs before any field is written, so a rejected length leaves the state
        // unchanged.
        if (le > 256 || le < 0) {
            ApduException.throwError((short) 3);
        }

        stateFlags[1] = true;
        headerBuffer[4] = (byte) 4;
        // The cast keeps only the low byte, so 256 is stored as 0 and flag 2 records it.
        headerBuffer[1] = (byte) le;

        if (le == 256) stateFlags[2] = true;
    }

    /**
     * Sends data in chunks no larger than the data buffer.
     *
     * @param src the buffer to take the input from
     * @param off the offset in the buffer
     * @param len the length of bytes to be sent
     * @throws ApduException if a chunk cannot be written
     */
    public void appendData(byte[] src, short off, short len) throws ApduException, SecurityException {
        short max = (short) dataBuffer.length;

        // With a 300-byte buffer and len 700 the chunks are 300, 300 and 100; offsets advance by
        // the chunk size each time.
        for (; len > 0; off += max, len -= max) {
            // The last chunk shrinks max, which is safe because the loop ends once len reaches 0.
            if (len < max) max = len; // last

            ArrayOps.arrayCopy(src, off, dataBuffer, (short) 0, max);
            // Each chunk goes through writeOutput, so the expected length must already be set and
            // each chunk must fit within it.
            writeOutput((short) 0, max);
        }
    }

    /**
     * Starts the transfer and marks the response as started.
     *
     * @return the length from the header, 0 meaning 256
     * @throws ApduException when already started
     */
    public short startResponse() throws ApduException {
        if (stateFlags[0]) {
            ApduException.throwError((short) 1);
        }
        stateFlags[0] = true;

        stateFlags[3] = true;

        headerBuffer[4] = (byte) 3;

        return getCommandDataLength();
    }

    /**
     * Receives the next chunk of incoming data into the data buffer.
     *
     * @param pos the offset in the data buffer
     * @return the number of bytes available
     * @throws ApduException on bad state, offset or transport error
     */
    public short receiveChunk(short pos) throws ApduException {
        // This is reachable only after continueResponse has set flag 4 and before any start call
        // has set flag 0.
        if (!stateFlags[4] || stateFlags[0]) {
            ApduException.throwError((short) 1);
        }
        short remaining = (short) (headerBuffer[2] & 0xFF);
        // While bytes are still expected, pos must stay below 132, so pos 131 is accepted and pos
        // 132 is rejected with reason 2.
        if (pos < 0 || remaining >= 1 && (short) (pos + 1) >= 133) {
            ApduException.throwError((short) 2);
        }
        // Header byte 3 holds a count of bytes that are already present; a nonzero count is
        // returned once and then cleared.
        short max = (short) (headerBuffer[3] & 0xFF);
        if (max != 0) {
            // Bytes already received earlier are reported once
            headerBuffer[3] = (byte) 0;
        } else if (remaining != 0) {
            max = ApduTransport.receive(dataBuffer, pos);

            // A negative count from the transport is reported as reason 4 before the remaining
            // count changes.
            if (max < 0) ApduException.throwError((short) 4);

            remaining = (short) (remaining - max);
            // The remaining count is stored back so that the next call continues where this one
            // stopped.
            headerBuffer[2] = (byte) remaining;
        } else {
            max = (short) 0;
        }
        if (remaining == 0) {
            // State 2 means all incoming bytes have arrived and state 1 means more are due.
            headerBuffer[4] = (byte) 2;
        } else {
            headerBuffer[4] = (byte) 1;
        }

        return max;
    }

    /**
     * Starts receiving the incoming data on first use, then reads at offset 5.
     *
     * @return the number of bytes available
     */
    public short continueResponse() throws ApduException {

        // Setup runs only when no earlier count is pending; a repeated call after setup fails the
        // flag-4 check.
        if (headerBuffer[3] == 0) {
            if (stateFlags[4] || stateFlags[0]) {
                ApduException.throwError((short) 1);
            }
            stateFlags[4] = true;

            // Byte 4 of the data buffer gives the incoming length; the data itself is read from
            // offset 5 onward.
            headerBuffer[2] = dataBuffer[(short) 0x04];
            headerBuffer[0] = (byte) 0;
        }
        return receiveChunk((short) 5);
    }

    /**
     * Starts the transfer, sets the expected length and sends the data.
     *
     * @param off the offset in the buffer
     * @param len the length to be sent
     */
    public void sendResponseData(short off, short len) throws ApduException {
        // The order is fixed: writeOutput needs flag 1, which setExpectedLength sets only after
        // the start has set flag 0. The expected length is len, so the send uses all of it.
        startReceive();
        setExpectedLength(len);
        writeOutput(off, len);
    }

    /**
     * Sends data from the data buffer and updates the remaining length.
     *
     * @param startOffset the offset in the data buffer
     * @param length the number of bytes to send
     */
    public void writeOutput(short startOffset, short length) throws ApduException {
        // The short sum can wrap, but a wrapped value is negative and still passes the 300 bound
        // check.
        if (startOffset < 0
            || length < 0
            || (short) (startOffset + length) > MAX_BUFFER_LENGTH) {

            ApduException.throwError((short) 2);
        }
        if (!stateFlags[1] || stateFlags[5]) {
            ApduException.throwError((short) 1);
        }
        if (length == 0) {
            return;
        }

        short maxExcept = getExpectedLength();

        // Sending more than the expected length is rejected, and the expected length includes 256.
        if (length > maxExcept) ApduException.throwError((short) 1);

        getCommandDataLength();

        ApduTransport.send(dataBuffer, startOffset, length);

        // For example, an expected length of 10 and a send of 4 leave 6, so state 5 is set; a
        // remaining count of 0 sets state 6.
        short remaining = (short) (maxExcept - length);

        if (remaining == 0) headerBuffer[4] = (byte) 6;
        else headerBuffer[4] = (byte) 5;

        // The remaining count replaces both the expected length and header byte 0, so later writes
        // are limited to what is left.
        headerBuffer[1] = headerBuffer[0] = (byte) remaining;
        stateFlags[2] = false;
    }

}
