/*
 * Maps Chinese characters to pinyin names through three packed index tables. It also keeps the
 * token list, tag-set dictionary and matcher that matchPinyin passes to PinyinMatcher. initialize
 * replaces that shared static state from a PinyinData, which callers build with newData and
 * addToken.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class PinyinUtil {

    public static List<Token> tokens;
    public static PinyinDictionary dictionary;
    public static TokenMatcher matcher;

    /**
     * 判斷一個字是否中文
     */
    public static boolean isChinese(char ch) {
        // The range test runs first, so getPinyinIndex only sees characters from U+4E00 to U+9FA5,
        // and an index of 0 counts as not Chinese.
        return ('\u4E00' <= ch && ch <= '\u9FA5' && getPinyinIndex(ch) > 0) || '〇' == ch;
    }

    /**
     * 獲得給定漢字的拼音
     * <p>或者返回非漢字字符本身
     *
     * @param ch 要獲取拼音的漢字
     * @return 給定漢字的拼音
     */
    public static String toPinyin(char ch) {
        if (isChinese(ch)) {
            // '〇' lies outside that range and gets a fixed name instead of a table lookup.
            return ('〇' == ch) ? "LING" : PinyinTables.PINYIN_NAMES[getPinyinIndex(ch)];
        }
        return String.valueOf(ch);
    }

    public static String matchPinyin(String pinyinPrefix, String polyphones) {
        return PinyinMatcher.match(pinyinPrefix, dictionary, tokens, polyphones, matcher);
    }

    public static void initialize(PinyinData data) {
        if (data == null) {
            tokens = null;
            dictionary = null;
            matcher = null;
        } else if (data.isValid()) {
            // tokens is a read-only view of the data's list, so tokens added to that data later
            // show up here but not in dictionary, which is built once. Invalid data leaves the
            // previous state in place.
            tokens = Collections.unmodifiableList(data.getTokens());
            dictionary = TagSets.buildTagSet(data.getTokens());
            matcher = data.getMatcher();
        }
    }

    /**
     * A value object of data used for pinyin match.
     */
    public final static class PinyinData {

        public List<Token> tokens;

        public TokenMatcher matcher;

        public PinyinData(List<Token> tokens) {
            // The list is copied. A null list stays null, and the data stays invalid until
            // addToken creates one.
            if (tokens != null) this.tokens = new ArrayList<>(tokens);
            this.matcher = new OverlapRemover();
        }

        public List<Token> getTokens() {
            return this.tokens;
        }

        public TokenMatcher getMatcher() {
            return this.matcher;
        }

        public boolean isValid() {
            return this.getTokens() != null && this.getMatcher() != null;
        }

        /**
         * 添加一個Token，已存在則忽略
         */
        public PinyinData addToken(Token token) {
            if (token != null) {
                if (this.tokens == null) {
                    this.tokens = new ArrayList<>();
                    this.tokens.add(token);
                } else if (!this.tokens.contains(token)) {
                    this.tokens.add(token);
                }
            }
            return this;
        }
    }

    /**
     * 返回一個可變的PinyinData
     *
     * @return 可變的PinyinData
     */
    public static PinyinData newData() {
        return new PinyinData(null);
    }

    /**
     * Builds a 9-bit index. The byte at idx gives the low 8 bits, and bit idx%8 of bitmap byte
     * idx/8, tested with BIT_MASKS, adds 0x100, giving 0 to 511.
     */
    public static short readEntry(byte[] bitmap, byte[] values, int idx) {
        int idx0 = idx / 8;
        int idx1 = idx % 8;
        short v = (short) (values[idx] & 0xff);
        int m = bitmap[idx0];
        if ((m & PinyinTables.BIT_MASKS[idx1]) != 0) {
            v |= 0x100;
        }
        return v;
    }

    public static int getPinyinIndex(char ch) {
        int idx;
        // Offsets from U+4E00 fall into blocks of 7000 per table. For example, U+9FA5 is offset
        // 20901 and reads entry 6901 of table C.
        if ((idx = ch - 19968) >= 0 && idx < 7000) {
            return readEntry(PinyinIndexA.bitmap, PinyinIndexA.values, idx);
        } else if ((7000 <= idx) && (idx < 14000)) {
            return readEntry(PinyinIndexB.bitmap, PinyinIndexB.values, ch - 26968);
        } else {
            return readEntry(PinyinIndexC.bitmap, PinyinIndexC.values, ch - 33968);
        }
    }
}
