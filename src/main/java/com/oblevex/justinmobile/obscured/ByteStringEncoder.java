package com.oblevex.justinmobile.obscured;

import android.util.Base64;

public final class ByteStringEncoder {

    private ByteStringEncoder() {
    }

    /**
     * The bytes as one line of Base64 text, the form key ids are looked up by.
     */
    public static String encode(byte[] bytes) {
        return Base64.encodeToString(bytes, Base64.NO_WRAP);
    }
}
