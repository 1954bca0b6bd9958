/*
 * Holds one tag-length-value entry; the length is not stored but read from the value array.
 */
package com.oblevex.justinmobile.obscured;

/**
 * One BER-TLV entry: tag class, form and number, and the value bytes.
 */
public class AuditEntry {
    private final TagClass tagClass;
    private final TagForm tagForm;
    private final long tagNumber;
    private final byte[] value;

    /**
     * A universal, primitive entry.
     */
    public AuditEntry(long tagNumber, byte[] value) {
        this(TagClass.Universal, TagForm.Primitive, tagNumber, value);
    }

    public AuditEntry(TagClass tagClass, TagForm tagForm, long tagNumber, byte[] value) {
        this.tagClass = tagClass;
        this.tagForm = tagForm;
        this.tagNumber = tagNumber;
        // The value is kept as passed, not copied, so value() returns the caller's array and later
        // changes to it show in value() and getLength().
        this.value = value;
    }

    public TagClass tagClass() {
        return tagClass;
    }

    public TagForm tagForm() {
        return tagForm;
    }

    public long tagNumber() {
        return tagNumber;
    }

    public byte[] value() {
        return value;
    }

    /**
     * Returns only the tag number, without class or form, so entries that differ only in class
     * give the same tag.
     */
    public long getTag() {
        return tagNumber;
    }

    /**
     * Throws NullPointerException if value was null.
     */
    public int getLength() {
        return value.length;
    }
}
