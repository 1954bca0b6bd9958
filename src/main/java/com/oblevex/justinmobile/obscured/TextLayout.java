/*
 * Greedy line breaker: it measures words with the given Paint and packs them, space-separated,
 * until the next word would overflow, then returns the line and the width left for justification.
 */
package com.oblevex.justinmobile.obscured;

import android.graphics.Paint;

public final class TextLayout {

    private TextLayout() {
    }

    /**
     * Takes as many words of the text as fit the width on one line. Returns the line's text and the
     * width left over, or {@link Float#MIN_VALUE} when the whole text fits, so a paragraph's last line
     * is not stretched.
     */
    public static Object[] layoutLine(String text, Paint paint, float spaceWidth, float availableWidth) {
        String[] words = text.split(" ");
        StringBuilder line = new StringBuilder();
        float width = 0;
        int i = 0;
        for (; i < words.length; i++) {
            float next = line.length() == 0 ? paint.measureText(words[i])
                    : width + spaceWidth + paint.measureText(words[i]);
            // The first word is always taken, even when wider than availableWidth, so the leftover
            // width can be negative but a line never stays short of one word.
            if (line.length() > 0 && next > availableWidth) {
                break;
            }
            if (line.length() > 0) {
                line.append(' ');
            }
            line.append(words[i]);
            width = next;
        }
        // Example: words ab, cd and ef each 10 wide, spaceWidth 2, availableWidth 25: ab gives 10,
        // cd gives 22, ef would give 34, so the result is "ab cd" with 3 left.
        return new Object[]{line.toString(), i == words.length ? Float.MIN_VALUE : availableWidth - width};
    }
}
