/*
 * Walks the inserted text code point by code point. Only once an emoji turns up does it copy the
 * text before it, and then every later non-emoji, into a builder. Clean input is never copied.
 */
package calremex.zallavia.com.module_common.model.input;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Drops emoji (and other characters outside the basic plane or in the symbol blocks) from what is
 * typed or pasted.
 */
public class EmojiInputFilter implements InputFilter {
    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        StringBuilder kept = null;
        for (int i = start; i < end; ) {
            int codePoint = Character.codePointAt(source, i);
            int count = Character.charCount(codePoint);
            if (isEmoji(codePoint)) {
                if (kept == null) {
                    // The copy starts at the first emoji, so input without emoji allocates
                    // nothing.
                    kept = new StringBuilder(source.subSequence(start, i));
                }
            } else if (kept != null) {
                kept.append(source, i, i + count);
            }
            i += count;
        }
        // null keeps the source unchanged; a builder replaces it, even an empty one, so input made
        // only of emoji inserts nothing.
        return kept;
    }

    private static boolean isEmoji(int codePoint) {
        // 0x2600 to 0x27BF spans the Miscellaneous Symbols and Dingbats blocks; FE00 to FE0F are
        // variation selectors, and 200D is the zero-width joiner that emoji sequences use.
        return codePoint > 0xFFFF
                || (codePoint >= 0x2600 && codePoint <= 0x27BF)
                || (codePoint >= 0xFE00 && codePoint <= 0xFE0F)
                || codePoint == 0x200D;
    }
}
