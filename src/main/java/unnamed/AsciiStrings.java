/*
 * Compares and converts case only for the ASCII letters A to Z and a to z; every other char,
 * including non-ASCII letters, is compared exactly or copied unchanged. Both conversion methods
 * scan for the first char that needs changing and return the input string itself when there is
 * none, so no array is allocated for strings already in the target case.
 */
package unnamed;

/**
 * ASCII字符串工具类。
 */
public final class AsciiStrings {
    /**
     * 比较两个ASCII字符串是否相等(忽略大小写)。
     */
    public static boolean equalsIgnoreCase(CharSequence a, CharSequence b) {
        // The length of a is read before the identity check, so a null a throws even when b is
        // also null.
        final int aLength = a.length();
        if (a == b) {
            return true;
        }
        if (aLength != b.length()) {
            return false;
        }

        for (int i = 0; i < aLength; i++) {
            char c1 = a.charAt(i);
            char c2 = b.charAt(i);
            if (c1 == c2) {
                continue;
            }

            // 当字符小写化后仍然不等时，不相等
            int alphabetIndex1 = alphabetIndex(c1);
            // Only c1's index is range-checked: if it is below 26 and equals c2's index, c2 must
            // be the same letter in some case. Example: 'A' and 'a' both give 0; '@' gives 65535
            // and fails.
            if (alphabetIndex1 >= 26 || alphabetIndex1 != alphabetIndex(c2)) {
                return false;
            }
        }
        return true;
    }

    /**
     * 计算 c 字符小写后与字母 a 的偏移值。
     */
    public static int alphabetIndex(char c) {
        // OR with 0x20 folds 'A'..'Z' onto 'a'..'z', then subtracting 'a' gives 0..25 for letters.
        // The char cast makes results below zero wrap to large values, e.g. '@' (0x40) becomes
        // 0x60 minus 'a', which is -1, cast to 65535, so non-letters never land in 0..25.
        return (char) ((c | 0x20) - 'a');
    }

    /**
     * 判断 c 字符是否为小写字母。
     */
    public static boolean isLowerAscii(char c) {
        return c >= 'a' && c <= 'z';
    }

    /**
     * 判断 c 字符是否为大写字母。
     */
    public static boolean isUpperAscii(char c) {
        return c >= 'A' && c <= 'Z';
    }

    /**
     * 将字符串以 ASCII 形式转为小写。
     */
    public static String toLowerAscii(String str) {
        final int length = str.length();
        for (int i = 0; i < length; i++) {
            if (isUpperAscii(str.charAt(i))) {
                final char[] chars = str.toCharArray();
                // Continues from the first uppercase index found; chars before it are already
                // known not to be uppercase.
                while (i < length) {
                    char c = chars[i];
                    if (isUpperAscii(c)) {
                        // XOR 0x20 flips the case bit, e.g. 'Q' (0x51) becomes 'q' (0x71); applied
                        // only to uppercase chars, so it never turns other symbols into something
                        // else.
                        chars[i] = (char) (c ^ 0x20);
                    }
                    ++i;
                }
                return String.valueOf(chars);
            }
        }
        return str;
    }

    /**
     * 将字符串以 ASCII 形式转为大写。
     */
    public static String toUpperAscii(String str) {
        final int length = str.length();
        for (int i = 0; i < length; i++) {
            if (isLowerAscii(str.charAt(i))) {
                final char[] chars = str.toCharArray();
                while (i < length) {
                    char c = chars[i];
                    if (isLowerAscii(c)) {
                        chars[i] = (char) (c ^ 0x20);
                    }
                    ++i;
                }
                return String.valueOf(chars);
            }
        }
        return str;
    }
}
