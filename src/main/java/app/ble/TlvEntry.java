/*
 * Holds one tag and a private copy of its bytes, and encodes them as tag, length, then value.
 */
package app.ble;

import java.io.ByteArrayOutputStream;

import com.assaabloy.mobilekeys.common.tools.HexUtils;

/** One tag of a {@link TlvList}: its type and its value; encoded as tag, length, value. */
public final class TlvEntry {
    private final TlvList.TagType type;
    private final byte[] data;

    public TlvEntry(TlvList.TagType type, byte[] data) {
        this.type = type;
        this.data = data.clone();
    }

    public TlvList.TagType getType() {
        return type;
    }

    public byte[] encode() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(type.getCode());
        // Lengths up to 0x7F take one byte. From 0x80 to 0xFF they get a 0x81 prefix. Longer ones
        // get 0x82 and the high byte, so 300 bytes encode as 82 01 2C.
        if (data.length > 0x7F) {
            out.write(data.length > 0xFF ? 0x82 : 0x81);
            if (data.length > 0xFF) {
                out.write(data.length >> 8);
            }
        }
        out.write(data.length);
        out.write(data, 0, data.length);
        return out.toByteArray();
    }

    @Override
    public String toString() {
        return type + "=" + HexUtils.toHex(data);
    }
}
