/*
 * Copies the cursor's current row into final fields by column name, and can turn the three offsets
 * into a BreakpointBlock.
 */
package unnamed;

import android.database.Cursor;

public class BreakpointRecord {
    public final int breakpointId;
    public final long startOffset;
    public final long contentLength;
    public final long currentOffset;

    public BreakpointRecord(Cursor cursor) {
        this.breakpointId = cursor.getInt(cursor.getColumnIndex("breakpoint_id"));
        // Offsets are read with getLong, so stored values above the int range are
        // kept intact.
        this.startOffset = cursor.getLong(cursor.getColumnIndex("start_offset"));
        this.contentLength = cursor.getLong(cursor.getColumnIndex("content_length"));
        this.currentOffset = cursor.getLong(cursor.getColumnIndex("current_offset"));
    }

    public int getBreakpointId() {
        return this.breakpointId;
    }

    /**
     * Passes start, length and current offset in that order, and the breakpoint id is not carried
     * over.
     */
    public BreakpointBlock toSegment() {
        return new BreakpointBlock(this.startOffset, this.contentLength, this.currentOffset);
    }
}
