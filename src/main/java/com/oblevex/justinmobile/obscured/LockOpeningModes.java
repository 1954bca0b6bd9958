package com.oblevex.justinmobile.obscured;

import com.oblevex.justinmobile.sdk.model.MobileKey;

import java.util.Arrays;

/**
 * Opening modes of a lock: 0 opens as the key says; another mode is put in the key's session file,
 * where the lock reads it.
 */
public final class LockOpeningModes {

    public static final int STANDARD = 0;

    private LockOpeningModes() {
    }

    public static void applyOpeningMode(MobileKey key, int openingMode) {
        if (key == null || openingMode == STANDARD) {
            return;
        }
        FileId session = new FileId(FileId.SESSION_ID);
        key.updateKeyTag(new FileRecord(session, new byte[]{(byte) openingMode}, Arrays.asList(
                FileRecord.Permission.READABLE, FileRecord.Permission.READ_WITHOUT_SECURITY), false));
    }
}
