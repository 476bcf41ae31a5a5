/*
 * Remembers one chosen variant per base emoji in memory and saves the list to shared preferences
 * as a single string. add replaces any earlier variant of the same base and moves the new one to
 * the end. resolve loads the saved list when the in-memory one is empty, then returns the stored
 * variant for the emoji's base, or the emoji itself when none matches. persist writes the list
 * back, or removes the key when the list is empty.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import com.vanniktech.emoji.emoji.Emoji;

import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

public final class VariantEmojiManager implements EmojiHistory {

    public final Context context;
    public List<Emoji> variantsList = new ArrayList<>(0);

    public VariantEmojiManager(Context context) {
        this.context = context.getApplicationContext();
    }

    @Override
    public void add(Emoji emoji) {
        Emoji base = emoji.getBase();
        for (int i = 0; i < this.variantsList.size(); i++) {
            Emoji emoji2 = this.variantsList.get(i);
            if (emoji2.getBase().equals(base)) {
                // The same variant is already stored, so nothing changes and its position stays.
                if (emoji2.equals(emoji)) {
                    return;
                }
                this.variantsList.remove(i);
                this.variantsList.add(emoji);
                return;
            }
        }
        this.variantsList.add(emoji);
    }

    // Stores the variants as their unicode strings joined with "~"
    @Override
    public void persist() {
        if (this.variantsList.size() > 0) {
            StringBuilder builder = new StringBuilder(this.variantsList.size() * 5);
            for (int i = 0; i < this.variantsList.size(); i++) {
                builder.append(this.variantsList.get(i).getUnicode());
                builder.append("~");
            }
            // Drops the trailing separator; e.g. A and B build "A~B~", which becomes "A~B".
            builder.setLength(builder.length() - 1);
            getPreferences().edit().putString("variant-emojis", builder.toString()).apply();
            return;
        }
        getPreferences().edit().remove("variant-emojis").apply();
    }

    @Override
    public Emoji resolve(Emoji emoji) {
        // Loading runs only when the list is empty, so entries added before the first resolve stop
        // the saved ones from being read.
        if (this.variantsList.isEmpty()) {
            loadVariants();
        }
        Emoji base = emoji.getBase();
        for (int i = 0; i < this.variantsList.size(); i++) {
            Emoji emoji2 = this.variantsList.get(i);
            if (base.equals(emoji2.getBase())) {
                return emoji2;
            }
        }
        return emoji;
    }

    public final SharedPreferences getPreferences() {
        return this.context.getSharedPreferences("variant-emoji-manager", 0);
    }

    public final void loadVariants() {
        String string = getPreferences().getString("variant-emojis", "");
        if (string.length() > 0) {
            StringTokenizer stringTokenizer = new StringTokenizer(string, "~");
            this.variantsList = new ArrayList<>(stringTokenizer.countTokens());
            while (stringTokenizer.hasMoreTokens()) {
                String nextToken = stringTokenizer.nextToken();
                Emoji byUnicode = EmojiProvider.getInstance().getByUnicode(nextToken);
                // A token is skipped when it maps to no known emoji, or to one whose length
                // differs from the token, so a partial match never enters the list.
                if (byUnicode != null && byUnicode.getLength() == nextToken.length()) {
                    this.variantsList.add(byUnicode);
                }
            }
        }
    }
}
