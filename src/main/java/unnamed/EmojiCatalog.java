/*
 * Supplies the built-in emoji set as 33 CocoEmoji objects. Each call builds a new array of new
 * instances, so no two calls share an array or an instance.
 */
package unnamed;

import cn.melbezo.frodo.widget.emogi.CocoEmoji;

/**
 * The built-in emoji set.
 */
public final class EmojiCatalog {

    /**
     * Creates new instances of all built-in emojis.
     */
    public static CocoEmoji[] getEmojis() {
        // Every entry passes a number, an array with a single name, 0, a second number and false.
        // Across all entries the second numbers are distinct and together cover 0 through 32.
        CocoEmoji emoji0 = new CocoEmoji(128385, new String[]{"Lol"}, 0, 0, false);
        CocoEmoji emoji1 = new CocoEmoji(128409, new String[]{"Rofl"}, 0, 1, false);
        CocoEmoji emoji2 = new CocoEmoji(128402, new String[]{"Smile"}, 0, 16, false);
        CocoEmoji emoji3 = new CocoEmoji(128404, new String[]{"Giggle"}, 0, 29, false);
        CocoEmoji emoji4 = new CocoEmoji(128403, new String[]{"Joyful"}, 0, 20, false);
        CocoEmoji emoji5 = new CocoEmoji(128407, new String[]{"Laugh"}, 0, 12, false);
        CocoEmoji emoji6 = new CocoEmoji(128408, new String[]{"Grin"}, 0, 5, false);
        CocoEmoji emoji7 = new CocoEmoji(128413, new String[]{"Chuckle"}, 0, 18, false);
        CocoEmoji emoji8 = new CocoEmoji(128411, new String[]{"Sly"}, 0, 26, false);
        CocoEmoji emoji9 = new CocoEmoji(128412, new String[]{"Zany"}, 0, 27, false);
        CocoEmoji emoji10 = new CocoEmoji(128414, new String[]{"Speechless"}, 0, 8, false);
        CocoEmoji emoji11 = new CocoEmoji(128410, new String[]{"CoolGuy"}, 0, 13, false);
        CocoEmoji emoji12 = new CocoEmoji(128386, new String[]{"NoseBleeds"}, 0, 31, false);
        CocoEmoji emoji13 = new CocoEmoji(128426, new String[]{"Drool"}, 0, 3, false);
        CocoEmoji emoji14 = new CocoEmoji(128388, new String[]{"Worship"}, 0, 11, false);
        CocoEmoji emoji15 = new CocoEmoji(128425, new String[]{"Fire"}, 0, 2, false);


        CocoEmoji emoji17 = new CocoEmoji(128399, new String[]{"Clap"}, 0, 4, false);
        CocoEmoji emoji18 = new CocoEmoji(128398, new String[]{"ThumbsUp"}, 0, 7, false);
        CocoEmoji emoji19 = new CocoEmoji(128428, new String[]{"GoForlt"}, 0, 10, false);
        CocoEmoji emoji20 = new CocoEmoji(128423, new String[]{"Rose"}, 0, 21, false);
        CocoEmoji emoji21 = new CocoEmoji(128401, new String[]{"Heart"}, 0, 22, false);
        CocoEmoji emoji22 = new CocoEmoji(128384, new String[]{"Doge"}, 0, 30, false);
        CocoEmoji emoji23 = new CocoEmoji(128418, new String[]{"Sleep"}, 0, 23, false);
        CocoEmoji emoji24 = new CocoEmoji(128415, new String[]{"TearingUp"}, 0, 24, false);
        CocoEmoji emoji25 = new CocoEmoji(128387, new String[]{"Sob"}, 0, 6, false);
        CocoEmoji emoji26 = new CocoEmoji(128416, new String[]{"Surprise"}, 0, 14, false);
        CocoEmoji emoji27 = new CocoEmoji(128417, new String[]{"Angry"}, 0, 15, false);
        CocoEmoji emoji28 = new CocoEmoji(128390, new String[]{"Doubt"}, 0, 25, false);
        CocoEmoji emoji29 = new CocoEmoji(128427, new String[]{"RollEyes"}, 0, 9, false);
        CocoEmoji emoji30 = new CocoEmoji(128389, new String[]{"Poop"}, 0, 17, false);
        // Shares the name Poop with the entry above but passes different numbers, so the name
        // alone does not pick out one entry.
        CocoEmoji emoji31 = new CocoEmoji(128393, new String[]{"Poop"}, 0, 19, false);
        CocoEmoji emoji32 = new CocoEmoji(128392, new String[]{"NosePick"}, 0, 32, false);
        CocoEmoji emoji33 = new CocoEmoji(128419, new String[]{"Petrification"}, 0, 28, false);

        // Array order follows the variable names, not the second number: emoji2 lands at index 2
        // yet passes 16, and emoji17 lands at index 16 yet passes 4.
        return new CocoEmoji[]{emoji0, emoji1, emoji2, emoji3, emoji4, emoji5, emoji6, emoji7, emoji8,
                emoji9, emoji10, emoji11, emoji12, emoji13, emoji14, emoji15, emoji17,
                emoji18, emoji19, emoji20, emoji21, emoji22, emoji23, emoji24, emoji25,
                emoji26, emoji27, emoji28, emoji29, emoji30, emoji31, emoji32, emoji33};
    }
}
