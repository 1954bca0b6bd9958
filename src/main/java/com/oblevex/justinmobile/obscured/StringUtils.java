/*
 * Static helper with no instances that joins strings with a separator through Android's TextUtils.
 */
package com.oblevex.justinmobile.obscured;

import android.text.TextUtils;

public final class StringUtils {

    private StringUtils() {
    }

    public static String join(String[] parts, String separator) {
        return TextUtils.join(separator, parts);
    }
}
