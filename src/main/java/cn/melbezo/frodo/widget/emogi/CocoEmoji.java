/*
 * Draws an emoji by cutting a 90-pixel square tile out of a larger bitmap sheet loaded from a
 * drawable resource. Sheets sit in a static soft-reference array, so the garbage collector can
 * reclaim them, and cut tiles sit in one LRU cache shared by all instances and keyed by column and
 * row. getDrawable checks the tile cache first, falls back to loadSheet, then stores the new tile.
 * destroy empties the cache and recycles the sheet under the same lock that loadSheet uses.
 */
package cn.melbezo.frodo.widget.emogi;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.LruCache;

import com.vanniktech.emoji.emoji.Emoji;

import java.lang.ref.SoftReference;

import unnamed.TileKey;

public class CocoEmoji extends Emoji {
    /**
     * Serializes sheet decoding in loadSheet with sheet recycling in destroy.
     */
    public static final Object sheetLock = new Object();
    public static final SoftReference[] sheetRefs = new SoftReference[1];

    static {
        sheetRefs[0] = new SoftReference(null);

    }

    /**
     * An LruCache with no sizeOf override counts entries, so at most 12 tiles stay cached across
     * all instances.
     */
    public static final LruCache<TileKey, Bitmap> tileCache = new LruCache<>(12);

    private final int column;
    private final int row;


    public CocoEmoji(int[] unicode, String[] shortcodes, int column, int row, boolean duplicate) {
        super(unicode, shortcodes, -1, duplicate);
        this.column = column;
        this.row = row;
    }

    public CocoEmoji(int unicode, String[] shortcodes, int column, int row, boolean duplicate) {
        super(unicode, shortcodes, -1, duplicate);
        this.column = column;
        this.row = row;
    }

    public CocoEmoji(int unicode, String[] shortcodes, int column, int row, boolean duplicate, Emoji... variants) {
        super(unicode, shortcodes, -1, duplicate, variants);
        this.column = column;
        this.row = row;
    }

    public CocoEmoji(int[] unicode, String[] shortcodes, int column, int row, boolean duplicate, Emoji... variants) {
        super(unicode, shortcodes, -1, duplicate, variants);
        this.column = column;
        this.row = row;
    }

    /**
     * Double-checked lookup: the unlocked read avoids locking when the sheet is already held, and
     * the second read inside the lock stops two threads decoding the same sheet. Resource names
     * are emoji_coco_sheet_ followed by the column.
     */
    public final Bitmap loadSheet(Context ctx) {
        Bitmap bitmap = (Bitmap) sheetRefs[column].get();
        if (bitmap == null) {
            synchronized (sheetLock) {
                bitmap = (Bitmap) sheetRefs[column].get();
                if (bitmap == null) {
                    Resources res = ctx.getResources();
                    int drawableId = res.getIdentifier("emoji_coco_sheet_" + column, "drawable", ctx.getPackageName());
                    bitmap = BitmapFactory.decodeResource(res, drawableId);
                    sheetRefs[column] = new SoftReference(bitmap);
                }
            }
        }
        return bitmap;
    }

    @Override
    public void destroy() {
        synchronized (sheetLock) {
            tileCache.evictAll();
            Bitmap wholeSheet = (Bitmap)sheetRefs[0].get();
            if (wholeSheet != null) {
                wholeSheet.recycle();
                sheetRefs[0].clear();
            }
        }
    }

    @Override
    public Drawable getDrawable(Context ctx) {
        TileKey key = new TileKey(column, row);
        Bitmap bitmap = tileCache.get(key);
        if (bitmap != null) {
            return new BitmapDrawable(ctx.getResources(), bitmap);
        } else {
            bitmap = this.loadSheet(ctx);
            // The tile origin is x 0 and y row times 90, so for row 3 the square spans y 270 to
            // 359.
            Bitmap tile = Bitmap.createBitmap(bitmap, 0, row * 90, 90, 90);
            tileCache.put(key, tile);
            return new BitmapDrawable(ctx.getResources(), tile);
        }
    }

    public boolean isWhole() {
        return column != -1 && row != -1;
    }
}
