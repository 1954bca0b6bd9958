/*
 * Keeps an ordered list of tag-length-value entries and converts it to and from bytes. fromBytes
 * reads objects from the input stream until it gets null. It keeps only entries whose tag byte
 * matches a TagType and drops the rest without error. toBytes re-encodes every entry in list
 * order, and toBytesWithoutMac does the same but leaves out MAC entries. getTag returns the first
 * entry of a given type.
 */
package app.ble;


import com.assaabloy.seos.access.domain.SeosInputStream;
import com.assaabloy.seos.access.domain.SeosObject;
import com.assaabloy.seos.access.internal.util.FluentOutputStream;
import com.assaabloy.seos.access.internal.util.HexUtils;
import com.assaabloy.seos.access.util.SeosException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

public class TlvList {
    /**
     * Insertion order is kept and duplicates are allowed; encoding and getTag both depend on this
     * order.
     */
    private final List<TlvEntry> tags = new ArrayList();

    /**
     * Copies the entries into this object's own list, so later changes to tagList have no effect;
     * a null list throws NullPointerException.
     */
    public TlvList(List<TlvEntry> tagList) {
        this.tags.addAll(tagList);
    }

    public TlvList(TlvEntry... tags) {
        this(Arrays.asList(tags));
    }

    private static List<TlvEntry> parse(byte[] encoded) {
        List<TlvEntry> tagList = new ArrayList();
        SeosInputStream inputStream = new SeosInputStream(encoded);

        while(true) {
            SeosObject object;
            try {
                object = inputStream.readObject();
            } catch (IOException e) {
                // A read failure stops the whole parse and returns no partial list; the
                // IOException is wrapped with the input shown in hex.
                throw new SeosException(new StringBuilder("Failed to read tag list from stream, data: ").append(HexUtils.toHex(encoded)).toString(), e);
            }

            if(object == null) {
                return tagList;
            }
            addParsed(tagList, object);
        }
    }

    private static void addParsed(List<TlvEntry> list, SeosObject object) {
        try {
            // The tag is cast to a byte before the lookup, so only its low 8 bits are compared
            // with the TagType codes.
            list.add(new TlvEntry(TlvList.TagType.fromCode((byte) object.seosTag().tag()), object.seosData()));
        } catch (EnumConstantNotPresentException e) {
            // tags of unknown type are skipped
        }
    }

    public static TlvList fromBytes(byte[] encoded) {
        List<TlvEntry> list = parse(encoded);
        return new TlvList(list);
    }

    public byte[] toBytesWithoutMac() {
        FluentOutputStream output = new FluentOutputStream();
        Iterator iterator = this.tags.iterator();

        while(true) {
            while(iterator.hasNext()) {
                TlvEntry tag = (TlvEntry)iterator.next();
                // MAC entries are skipped wherever they appear in the list.
                if(tag.getType() != TagType.MAC) {
                    output.write(tag.encode());
                }
            }

            return output.toByteArray();
        }
    }

    /**
     * Linear scan: returns the first match, so later duplicates are never reached; returns null
     * when no entry has that type.
     */
    public TlvEntry getTag(TagType type) {
        Iterator iterator = this.tags.iterator();
        while(iterator.hasNext()) {
            TlvEntry tag = (TlvEntry)iterator.next();
            if(tag.getType() == type) {
                return tag;
            }
        }
        return null;
    }

    public byte[] toBytes() {
        FluentOutputStream output = new FluentOutputStream();
        Iterator iterator = this.tags.iterator();
        while(iterator.hasNext()) {
            TlvEntry tag = (TlvEntry)iterator.next();
            output.write(tag.encode());
        }
        return output.toByteArray();
    }

    /**
     * Appends to the end, so this entry is encoded last.
     */
    public void addTag(TlvEntry tag) {
        this.tags.add(tag);
    }

    @Override
    public String toString() {
        // Builds "{a, b}" from each entry's toString; an empty list gives "{}".
        StringBuilder sb = new StringBuilder("{");
        Iterator iterator = this.tags.iterator();

        while(iterator.hasNext()) {
            TlvEntry tag = (TlvEntry)iterator.next();
            sb.append(tag);
            if(iterator.hasNext()) {
                sb.append(", ");
            }
        }
        return sb.append('}').toString();
    }

    public static enum TagType {
        /**
         * Codes are held as signed bytes; for example -114 is 0x8E as an unsigned byte.
         */
        CRYPTOGRAM((byte)-123),
        LENGTH_EXPECTED((byte)-105),
        MAC((byte)-114),
        STATUS_WORD((byte)-103),
        ALGORITHM_INFO((byte)-51);

        private final byte code;

        private TagType(byte code) {
            this.code = code;
        }

        /**
         * An unknown code throws EnumConstantNotPresentException with the code in hex; addParsed
         * catches it to drop that entry.
         */
        public static TlvList.TagType fromCode(byte code) {
            for (TlvList.TagType type : values()) {
                if(type.code == code) {
                    return type;
                }
            }
            throw new EnumConstantNotPresentException(TlvList.TagType.class, HexUtils.toHex(code));
        }

        /**
         * Matches the exact constant name, such as "MAC"; any other string makes Enum.valueOf
         * throw IllegalArgumentException.
         */
        public static TlvList.TagType fromName(String value) {
            return Enum.valueOf(TlvList.TagType.class, value);
        }

        public byte getCode() {
            return this.code;
        }
    }
}
