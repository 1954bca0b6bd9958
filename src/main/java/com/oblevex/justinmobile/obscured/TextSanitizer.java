package com.oblevex.justinmobile.obscured;

import android.text.format.Time;

import java.util.Locale;
import java.util.regex.Pattern;

/**
 * sanitize turns text into lowercase letters a to z, digits, hyphens and underscores after
 * spelling out each plus sign; e.g. "C++ Lab" becomes "cplusplus lab" and then "cpluspluslab".
 * parseTimestamp reads an RFC 3339 string with android Time and returns epoch milliseconds.
 */
public class TextSanitizer {

    private static final Pattern INVALID_CHARS = Pattern.compile("[^a-z0-9-_]");
    /**
     * One Time instance is shared by every parseTimestamp call, and each parse overwrites its
     * fields.
     */
    private static final Time TIME_PARSER = new Time();

    public static String sanitize(String string) {
        if (string == null) {
            return null;
        }

        string = string.replace("+", "plus");
        return INVALID_CHARS.matcher(string.toLowerCase(Locale.getDefault())).replaceAll("");
    }

    public static long parseTimestamp(String timestamp) {
        TIME_PARSER.parse3339(timestamp);
        return TIME_PARSER.toMillis(false);
    }
}
