/*
 * Static helpers shared across the SDK: random identifiers, null-to-default unboxing, emptiness
 * checks, integer range checks, and date conversion to and from strings. The identifier helpers
 * pack a millisecond timestamp and fixed tag bits into a long and pair it with a random long
 * inside a Zuid. Date parsing tries a fixed list of patterns and reads zone-less input as UTC.
 * None of the methods keep state between calls.
 */
package com.dortanex.sdk.internal;

import android.os.SystemClock;
import android.text.format.DateFormat;

import com.google.common.base.Strings;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Array;
import java.security.SecureRandom;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.TimeZone;

public class Utils {

    public static final String DATE_FORMAT_ISO = "yyyy-MM-dd'T'HH:mm:ss'Z'";
    public static final String DATE_FORMAT_PLAIN = "yyyy-MM-dd HH:mm:ss";
    public static final String DATE_FORMAT_ONITY = "yyyy-MM-dd'T'HH:mm:ssZZZZZ";
    public static final String DATE_FORMAT_ZONE = "yyyy-MM-dd'T'HH:mm:ssZ";
    public static final String DATE_FORMAT_MILLIS = "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'";
    public static final String DATE_FORMAT_MILLIS_ZONE_ISO8601 = "yyyy-MM-dd'T'HH:mm:ss.SSSXXX";
    /**
     * parseDate(String) tries these in this order and returns the first pattern that parses, so a
     * format placed earlier wins when a string fits more than one.
     */
    public static final String[] DATE_FORMAT_PATTERNS = new String[]{DATE_FORMAT_ISO, DATE_FORMAT_PLAIN, DATE_FORMAT_ZONE, DATE_FORMAT_MILLIS, DATE_FORMAT_MILLIS_ZONE_ISO8601};

    /**
     * Subtracted from the current time before the result is shifted into the high bits of a
     * generated id.
     */
    public static final long TWEPOCH = 1142974214000L;

    /**
     * Tag values for ids from generateAndroidZuid; with these, the tag bits add 0 << 17 plus 20 <<
     * 12 = 81920 to the id.
     */
    private static final long BOTH_ARMS = 0;
    private static final long THREAD_ID = 20;
    /**
     * Sixteen symbols, so a random index from 0 to 15 always falls inside the string.
     */
    private static final String ALPHANUM = "abcdef0123456789";

    /**
     * Layout: time since TWEPOCH shifted left 22 bits, both_arms at bit 17, thread_id at bit 12.
     * The low 12 bits come from a random int masked to that width.
     */
    private static long generateDbId(int both_arms, int thread_id) {
        // currentTimeMillis is wall-clock time, so the first term counts milliseconds since
        // TWEPOCH.
        return ((System.currentTimeMillis() - TWEPOCH) << 22 | (both_arms << 17) | (thread_id << 12) | (new Random().nextInt() & 0xFFF));
    }

    private static long generateSecret() {
        return (new SecureRandom()).nextLong();
    }

    public static Zuid generateAndroidZuid() {
        return new Zuid(generateDbId((int) BOTH_ARMS, (int) THREAD_ID), generateSecret());
    }

    /**
     * Unlike generateAndroidZuid, sets the bit-17 field to 1 and the bit-12 field to 0, so the tag
     * bits add 131072 instead of 81920.
     */
    public static Zuid generateUnlockZuid() {
        return new Zuid(generateDbId(1, 0), generateSecret());
    }


    public static String generateReferenceId() {
        StringBuilder result = new StringBuilder();

        for (int i = 0; i < 16; i++) {
            // nextDouble is in [0, 1), so c runs from 0 to 15; for example, 0.5 gives c = 8 and
            // appends the ninth symbol, '2'.
            int c = (int) (new SecureRandom().nextDouble() * 16);
            result.append(ALPHANUM.substring(c, c + 1));
        }

        return result.toString();
    }

    /**
     * Unboxes when a value is present and otherwise returns the fallback; the overloads below do
     * the same for long, float, double and boolean.
     */
    public static int getNative(Integer obj, int defaultValue) {
        if (obj != null) {
            return obj;
        } else {
            return defaultValue;
        }
    }

    public static long getNative(Long obj, long defaultValue) {
        if (obj != null) {
            return obj;
        } else {
            return defaultValue;
        }
    }

    public static float getNative(Float obj, float defaultValue) {
        if (obj != null) {
            return obj;
        } else {
            return defaultValue;
        }
    }

    public static double getNative(Double obj, double defaultValue) {
        if (obj != null) {
            return obj;
        } else {
            return defaultValue;
        }
    }

    public static boolean getNative(Boolean bool, boolean defaultValue) {
        if (bool != null) {
            return bool;
        } else {
            return defaultValue;
        }
    }

    public static boolean isEmpty(String text) {
        return Strings.isNullOrEmpty(text);
    }

    public static boolean isEmpty(Map<?, ?> items) {
        return items == null || items.size() <= 0;
    }

    public static boolean isEmpty(Collection<?> items) {
        return items == null || items.size() <= 0;
    }

    public static boolean isEmpty(Object[] items) {
        return items == null || items.length <= 0;
    }

    public static boolean isEmpty(int[] items) {
        return items == null || items.length <= 0;
    }

    public static boolean isEmpty(byte[] items) {
        return items == null || items.length <= 0;
    }

    /**
     * Only null, empty strings and empty collections count as empty; a non-null Map or array
     * passed as Object returns false even when it holds nothing.
     */
    public static boolean isEmpty(Object object) {
        if (null == object) {
            return true;
        }

        if ((object instanceof String) && isEmpty((String) object)) {
            return true;
        }

        if ((object instanceof Collection) && isEmpty((Collection<?>) object)) {
            return true;
        }

        return false;
    }

    public static boolean isAnyEmpty(String... objects) {
        // A null or zero-length argument list counts as empty; otherwise the loop stops at the
        // first null or empty string.
        if (null == objects || objects.length <= 0) {
            return true;
        }

        boolean anyEmpty = false;

        for (String anObject : objects) {
            if (isEmpty(anObject)) {
                anyEmpty = true;
                break;
            }
        }

        return anyEmpty;
    }

    public static boolean notEmpty(String text) {
        return !isEmpty(text);
    }

    public static boolean notEmpty(Map<?, ?> items) {
        return !isEmpty(items);
    }

    public static boolean notEmpty(Collection<?> items) {
        return !isEmpty(items);
    }

    public static boolean notEmpty(Object[] items) {
        return !isEmpty(items);
    }

    public static boolean notEmpty(int[] items) {
        return !isEmpty(items);
    }

    public static boolean notEmpty(byte[] items) {
        return !isEmpty(items);
    }

    public static boolean notAnyEmpty(String... objects) {
        return !isAnyEmpty(objects);
    }

    /**
     * Checks whether the number is inside the inclusive range.
     */
    public static boolean isInRange(int checkedValue, int leftRange, int rightRange) {
        // Bounds may come in either order: isInRange(5, 10, 1) normalizes to 1..10 and returns
        // true, with both ends included.
        int rangeStart = Math.min(leftRange, rightRange);
        int rangeEnd = Math.max(leftRange, rightRange);

        return checkedValue >= rangeStart && checkedValue <= rangeEnd;
    }

    public static boolean notInRange(int checkedValue, int rangeStart, int rangeEnd) {
        return !isInRange(checkedValue, rangeStart, rangeEnd);
    }

    public static String ensureNotNull(String original) {
        return (original != null) ? original : "";
    }

    public static Map<String, String> ensureNotNull(Map<String, String> referenceMap) {
        // A new HashMap is returned on each null call, so entries added to it are kept nowhere
        // else.
        return (referenceMap != null) ? referenceMap : new HashMap<String, String>();
    }

    public static <T> T[] ensureNotNull(T[] original, Class<T> type) {
        // A generic array cannot be made with new T[0], so reflection builds a zero-length array
        // of the requested component type.
        return (original != null) ? original : (T[]) Array.newInstance(type, 0);
    }

    public static String formatDate(long date) {
        // No time zone is set, so the output uses the JVM default zone and ends with its offset;
        // Locale.US keeps the text independent of the device locale.
        return new SimpleDateFormat(DATE_FORMAT_ZONE, Locale.US).format(new Date(date));
    }

    public static String formatDateMonth(java.util.Date date) {
        // Asks the platform for the default locale's day-and-month pattern, so field order and
        // separators follow the user's locale.
        String monthFormat = DateFormat.getBestDateTimePattern(Locale.getDefault(), "ddMM");
        return DateFormat.format(monthFormat, date).toString();
    }

    /**
     * Returns null for null input or when no pattern matches; each ParseException just moves on to
     * the next pattern.
     */
    public static Date parseDate(String dateString) {
        if (dateString != null) {
            for (String pattern : DATE_FORMAT_PATTERNS) {
                try {
                    return parseDate(dateString, pattern);
                } catch (ParseException ignored) {
                }
            }
        }

        return null;
    }

    public static Date parseDate(String dateString, String pattern) throws ParseException {
        SimpleDateFormat sdf = new SimpleDateFormat(pattern, Locale.getDefault());
        // UTC applies where the text carries no offset, as with DATE_FORMAT_PLAIN or a literal
        // 'Z'; patterns with Z or XXX take the offset from the text.
        sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
        java.util.Date date = sdf.parse(dateString);
        return date;
    }

    public static String getStackTraceAsString(Throwable fromThrowable) {
        // A null throwable yields an empty string instead of throwing.
        if (fromThrowable == null) {
            return "";
        } else {
            StringWriter stackTraceWriter = new StringWriter();
            fromThrowable.printStackTrace(new PrintWriter(stackTraceWriter));
            return stackTraceWriter.toString();
        }
    }

}
