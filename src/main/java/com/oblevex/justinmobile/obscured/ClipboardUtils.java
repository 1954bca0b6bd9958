/*
 * Static clipboard helpers for Android. Two use the deprecated text.ClipboardManager with plain
 * text; the rest use content.ClipboardManager and ClipData to set a plain-text clip, count its
 * items, or read an item as text.
 */
package com.oblevex.justinmobile.obscured;

import android.annotation.TargetApi;
import android.content.ClipData;
import android.content.Context;
import android.os.Build;
import android.text.ClipboardManager;

public class ClipboardUtils {

    @SuppressWarnings("deprecation")
    public static void readLegacyClipboard(Context context) {
        ClipboardManager clipboard = (ClipboardManager)
                context.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.getText();
    }

    /**
     * The legacy manager replaces the clipboard contents with this plain text.
     */
    @SuppressWarnings("deprecation")
    public static void setClipboardText(Context context, String text) {
        ((ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE))
                .setText(text);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public static void copyTextToClipboard(Context context, String text) {
        android.content.ClipboardManager clipboard = (android.content.ClipboardManager) context
                .getSystemService(Context.CLIPBOARD_SERVICE);
        // The label is null, and the clip holds one item with the given text, replacing the
        // previous primary clip.
        ClipData clip = ClipData.newPlainText(null, text);
        clipboard.setPrimaryClip(clip);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public static int getClipItemCount(Context context) {
        android.content.ClipboardManager clipboard = (android.content.ClipboardManager) context
                .getSystemService(Context.CLIPBOARD_SERVICE);
        // The primary clip is null when the clipboard is empty, and the count is then zero.
        ClipData clip = clipboard.getPrimaryClip();

        return null == clip ? 0 : clip.getItemCount();
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public static String getClipTextAt(Context context, int position) {
        android.content.ClipboardManager clipboard = (android.content.ClipboardManager) context
                .getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = clipboard.getPrimaryClip();
        // The item at the given position is read when the clip holds that many items.
        if (null != clip && clip.getItemCount() > position) {
            ClipData.Item item = clip.getItemAt(position);

            // coerceToText turns a non-text item into text, and String.valueOf converts the
            // CharSequence. E.g. with two items, position 1 returns the second item and position 2
            // returns null.
            return String.valueOf(item.coerceToText(context));
        }
        return null;
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public static String getClipText(Context context) {
        android.content.ClipboardManager clipboard = (android.content.ClipboardManager) context
                .getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = clipboard.getPrimaryClip();
        // Returns null both when the clipboard is empty and when the clip has no items.
        if (null != clip && clip.getItemCount() > 0) {
            // Gets the first item from the clipboard data
            ClipData.Item item = clip.getItemAt(0);

            return String.valueOf(item.coerceToText(context));
        }
        return null;
    }
}
