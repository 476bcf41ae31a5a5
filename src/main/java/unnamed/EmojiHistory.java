package unnamed;

import com.vanniktech.emoji.emoji.Emoji;

/**
 * Records the emojis a user picks; resolve gives the form of an emoji that is to be stored.
 */
public interface EmojiHistory {

    /**
     * Returns the modified version of the emoji, that is to be saved to history.
     **/
    Emoji resolve(Emoji emoji);

    /** Adds an emoji to the history. **/
    void add(Emoji emoji);

    /** Clear the emoji history. **/
    void clear();
}
