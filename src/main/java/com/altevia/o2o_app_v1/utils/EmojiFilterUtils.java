/*
 * Reports whether a string holds any code point from a fixed set of Unicode ranges and single
 * characters used by emoji. It walks the text one code point at a time, so a surrogate pair is
 * judged as a whole.
 */
package com.altevia.o2o_app_v1.utils;

/**
 * 表情符号检查
 */
public class EmojiFilterUtils {

    /**
     * 文本中是否含有表情符号
     */
    public static boolean containsEmoji(String text) {
        if (text == null) {
            return false;
        }
        // i advances by the char count of each code point, which is 2 for a surrogate pair such as
        // U+1F600, so a low surrogate is never tested on its own.
        int i = 0;
        while (i < text.length()) {
            int codePoint = text.codePointAt(i);
            if (isEmoji(codePoint)) {
                return true;
            }
            i += Character.charCount(codePoint);
        }
        return false;
    }

    /**
     * 表情符号所在的 Unicode 区段
     */
    private static boolean isEmoji(int codePoint) {
        return (codePoint >= 0x1F000 && codePoint <= 0x1FAFF) // 麻将、扑克、国旗、表情、符号与象形文字
                || (codePoint >= 0x2600 && codePoint <= 0x27BF) // 杂项符号、装饰符号
                || (codePoint >= 0x2300 && codePoint <= 0x23FF) // 杂项技术符号（⌚⏰等）
                || (codePoint >= 0x2B00 && codePoint <= 0x2BFF) // 箭头与星形（⬆⭐等）
                || (codePoint >= 0xFE00 && codePoint <= 0xFE0F) // 变体选择符
                || (codePoint >= 0xE0020 && codePoint <= 0xE007F) // 标签字符
                || codePoint == 0x200D // 零宽连接符
                || codePoint == 0x20E3 // 键帽组合符
                || codePoint == 0x203C || codePoint == 0x2049 // ‼⁉
                || codePoint == 0x3030 || codePoint == 0x303D // 〰〽
                || codePoint == 0x3297 || codePoint == 0x3299; // ㊗㊙
    }
}
