/*
 * Appends four strings to a builder in argument order; a null string is written as "null".
 */
package app.callbacks;

public final class StringAppender {
    public static void appendAll(StringBuilder stringBuilder,
    String string,
    String string2,
    String string3,
    String string4) {
        stringBuilder.append(string);
        stringBuilder.append(string2);
        stringBuilder.append(string3);
        stringBuilder.append(string4);
    }
}
