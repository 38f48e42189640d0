/*
 * Rebuilds the inserted text one code point at a time and drops those in the listed ranges. It
 * returns null when nothing was dropped, so the input is kept exactly as typed.
 */
package com.zallavia.main.util

import android.text.InputFilter
import android.text.Spanned

/**
 *    desc   : 输入过滤器：不允许输入表情符号
 */
class EmojiFilter : InputFilter {

    override fun filter(source: CharSequence, start: Int, end: Int, dest: Spanned, dstart: Int, dend: Int): CharSequence? {
        val kept = StringBuilder()
        var i = start
        while (i < end) {
            // Reading whole code points keeps surrogate pairs together; e.g. U+1F600 is two chars,
            // tested once and skipped as a unit.
            val codePoint = Character.codePointAt(source, i)
            if (!isEmoji(codePoint)) {
                kept.appendCodePoint(codePoint)
            }
            i += Character.charCount(codePoint)
        }
        // null 表示原样接受
        return if (kept.length == end - start) null else kept
    }

    private fun isEmoji(codePoint: Int): Boolean {
        return codePoint in 0x1F000..0x1FAFF || codePoint in 0x2600..0x27BF ||
            codePoint in 0xFE00..0xFE0F || codePoint == 0x200D || codePoint in 0xE0020..0xE007F
    }
}
