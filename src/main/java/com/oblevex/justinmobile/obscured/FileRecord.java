/*
 * Holds one file entry: its FileId, the raw value bytes, a list of permissions and an enabled
 * flag. Each Permission carries a single distinct bit, so several of them can be OR-ed into one
 * byte. equals compares every field by content and uses ListComparator.areEqual for the permission
 * lists. toString prints the id, the value as hex and the name of each permission.
 */
package com.oblevex.justinmobile.obscured;

import java.util.Arrays;
import java.util.List;

public class FileRecord {

    private FileId id;
    private byte[] value;
    private List<Permission> permissions;
    private boolean enabled;

    /**
     * The bits run from 1 for OVERWRITE_IF_PRESENT up to 32 for WRITE_WITHOUT_SECURITY; e.g.
     * READABLE | WRITABLE gives 4 | 8 = 12.
     */
    public enum Permission {
        WRITE_WITHOUT_SECURITY((byte) 32),
        READ_WITHOUT_SECURITY((byte) 16),
        WRITABLE((byte) 8),
        READABLE((byte) 4),
        REMOVE_IF_ABSENT((byte) 2),
        OVERWRITE_IF_PRESENT((byte) 1);

        public byte bits;

        Permission(byte bits) {
            this.bits = bits;
        }
    }

    public FileRecord(FileId id, byte[] value, List<Permission> permissions, boolean enabled) {
        this.id = id;
        this.value = value;
        this.permissions = permissions;
        this.enabled = enabled;
    }

    public FileId getId() {
        return id;
    }

    @Override public boolean equals(Object that) {
        if (that == null) {
            return false;
        }

        if (! (that instanceof FileRecord)) {
            return false;
        }

        // Ids are compared with FileId.equals, so equal byte ids held in separate objects match.
        if (this.id == null ? ((FileRecord) that).getId() != null
                : !this.id.equals(((FileRecord) that).getId())) {
            return false;
        }

        // Values are compared by content, and two null values count as equal.
        if (!Arrays.equals(this.value, ((FileRecord) that).getValue())) {
            return false;
        }

        // A null list equals only another null list. Two non-null lists are judged by
        // ListComparator.areEqual, including any rules it has about element order.
        if ((this.permissions == null && ((FileRecord) that).getPermissions() != null) ||
            (this.permissions != null && ((FileRecord) that).getPermissions() == null) ||
            (this.permissions != null && ((FileRecord) that).getPermissions() != null &&
                !ListComparator.areEqual(this.permissions, ((FileRecord) that).getPermissions()))) {
            return false;
        }

        // Reached only when id, value and permissions all match, so the enabled flag alone decides
        // the result.
        return this.enabled == ((FileRecord) that).isEnabled();
    }

    @Override
    public String toString() {
        // The id and the permission list are used without null checks, so both must be non-null
        // for a record to print. A null value prints as an empty string.
        StringBuilder result = new StringBuilder(this.id.toString() + "-"
                + (this.value == null ? "" : ByteUtils2.toHex(this.value)));

        for (FileRecord.Permission permission : this.permissions) {
            result.append(" (").append(permission.name()).append(")");
        }

        return result.toString();
    }

    public byte[] getValue() {
        return this.value;
    }

    public void setValue(byte[] value) {
        this.value = value;
    }

    /**
     * Passes value to ByteUtils2.toHex unchanged; toString, by contrast, turns a null value into
     * an empty string.
     */
    public String getValueHex() {
        return ByteUtils2.toHex(this.value);
    }

    public List<Permission> getPermissions() {
        return permissions;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
