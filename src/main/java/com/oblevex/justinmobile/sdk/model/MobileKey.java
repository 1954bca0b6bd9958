/*
 * Parses a hex-encoded BER-TLV key into a map of file records keyed by FileId and decides once, at
 * construction, whether the key is valid. The first value byte of each entry becomes a permission
 * set and an enabled flag, and the rest becomes the file's data; any parse failure empties the
 * map. The default public file is then ensured. Callers read records through getKeyTag and replace
 * them through updateKeyTag.
 */
package com.oblevex.justinmobile.sdk.model;

import com.oblevex.justinmobile.obscured.AuditEntry;
import com.oblevex.justinmobile.obscured.BerTlvCodec;
import com.oblevex.justinmobile.obscured.FileId;
import com.oblevex.justinmobile.obscured.FileRecord;
import com.oblevex.justinmobile.obscured.HexUtils2;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A mobile key as the hotel issues it: hex text of BER-TLV entries, one a key file (tag tag number =
 * file id), whose value is a flags byte (the {@link FileRecord.Permission} bits, 0x80 for enabled)
 * followed by the file's data. The public file, where the lock leaves its result and audits, is
 * added empty when the key has none.
 */
public class MobileKey {
    /**
     * Lookups build a new FileId each time, so they depend on FileId's equals and hashCode; a
     * repeated tag number keeps only its last entry.
     */
    private final Map<FileId, FileRecord> tags = new HashMap<>();
    private final boolean valid;

    public MobileKey(String data) {
        boolean parsed;
        try {
            for (AuditEntry entry : new BerTlvCodec().decodeAll(HexUtils2.hexToBytes(data))) {
                // An entry with an empty value throws here, and the catch below turns that into an
                // invalid key.
                byte flags = entry.value()[0];
                List<FileRecord.Permission> permissions = new ArrayList<>();
                for (FileRecord.Permission permission : FileRecord.Permission.values()) {
                    // A permission is granted when any of its bits are set; e.g. flags 0x81 mark
                    // the file enabled and grant every Permission whose bits include 0x01.
                    if ((flags & permission.bits) != 0) {
                        permissions.add(permission);
                    }
                }
                // The cast keeps only the low eight bits of the tag number as the one-byte id.
                FileId id = new FileId(new byte[]{(byte) entry.tagNumber()});
                // The data is the value minus its flags byte, up to entry.getLength(); a value of
                // length 1 gives empty data.
                tags.put(id, new FileRecord(id, Arrays.copyOfRange(entry.value(), 1, entry.getLength()),
                        permissions, (flags & 0x80) != 0));
            }
            parsed = true;
        } catch (RuntimeException e) {
            // Drops the records parsed before the failure, so a half-read key keeps none of its
            // files.
            tags.clear();
            parsed = false;
        }
        // The default public file is added below even to an invalid key, so getKeyTag finds it on
        // any key.
        valid = parsed && tags.containsKey(new FileId(FileId.APPLICATION_ID)) && tags.containsKey(new FileId(FileId.KEY_ID));
        FileId publicId = new FileId(FileId.PUBLIC_ID);
        if (!tags.containsKey(publicId)) {
            tags.put(publicId, new FileRecord(publicId, new byte[0], Arrays.asList(FileRecord.Permission.READABLE,
                    FileRecord.Permission.WRITABLE, FileRecord.Permission.READ_WITHOUT_SECURITY,
                    FileRecord.Permission.WRITE_WITHOUT_SECURITY), false));
        }
    }

    /**
     * Whether the key parsed and holds the application and key files.
     */
    public boolean isValid() {
        return valid;
    }

    public FileRecord getKeyTag(FileId id) {
        return tags.get(id);
    }

    /**
     * Replaces the record stored under the tag's own id, or adds it; valid isn't recomputed.
     */
    public void updateKeyTag(FileRecord tag) {
        tags.put(tag.getId(), tag);
    }
}
