/*
 * Wraps a single FileId, which may be null, and delegates equality, hashing and the text form to
 * it.
 */
package com.telmerex.mobile.sdk.message;

import strings.Messages;

public final class SubFile {

    private FileId file;

    public SubFile(FileId file) {
        this.file = file;
    }

    public FileId getFile() {
        return this.file;
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj != null) {
            if (SubFile.class == obj.getClass()) {
                SubFile subFile = (SubFile) obj;
                // Two wrappers of null are equal; otherwise FileId.equals decides.
                if (this.file != null ? !this.file.equals(subFile.file) : subFile.file != null) {
                    return false;
                }
                return true;
            }
        }
        return false;
    }

    public int hashCode() {
        // A null file contributes 0, so its hash is the seed 12989.
        return 12989 + (this.file != null ? this.file.hashCode() : 0);
    }

    public String toString() {
        String str = "SDK Sub File with id  ";
        // Substitutes "Unknown" for a missing file before handing both strings to Messages.format.
        return Messages.format(str, this.file != null ? this.file.toString() : "Unknown");
    }
}
