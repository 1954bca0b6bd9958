package com.oblevex.justinmobile.obscured;

public class LogTags {
    
    private static final String PREFIX = "SALTO_";
    private static final int PREFIX_LENGTH = PREFIX.length();
    private static final int MAX_TAG_LENGTH = 23;

    private LogTags() {
        // prevent instantiation
    }

    /**
     * Prefixes the base with "SALTO_" and keeps the result under 23 characters. A long base is cut
     * to 16 characters, so the tag becomes 22 characters long.
     */
    public static String toTag(String tagBase) {
        if (tagBase.length() > MAX_TAG_LENGTH - PREFIX_LENGTH) {
            // Shorten the tag so that the prefixed result fits the platform constraints
            return PREFIX + tagBase.substring(0, MAX_TAG_LENGTH - PREFIX_LENGTH - 1);
        }

        return PREFIX + tagBase;
    }

    public static String tagFor(Class<?> klass) {
        return toTag(klass.getSimpleName());
    }

}
