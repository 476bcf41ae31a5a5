/*
 * Wraps an extractor output so that text tracks get a listener-aware sink while other track types
 * pass straight through; endTracks then tells every text sink whether any other track was seen.
 */
package unnamed;

import android.util.SparseArray;

public final class ExtractorOutputProxy implements ExtractorOutputTarget {

    public final ExtractorOutputTarget output;
    public final TextTrackHandler.Listener listener;
    public final SparseArray<TextTrackSink> trackOutputs;

    public boolean hasOtherTracks;

    public ExtractorOutputProxy(ExtractorOutputTarget output, TextTrackHandler.Listener listener) {
        this.output = output;
        this.listener = listener;
        this.trackOutputs = new SparseArray<>();
    }

    @Override
    public TrackSink track(int id, int type) {
        // 3 is the text track type
        if (type == 3) {
            TextTrackSink textTrackOutput = trackOutputs.get(id);
            // Caches one wrapper per id, so repeated calls for the same text track return the same
            // sink and ask the wrapped output only once.
            if (textTrackOutput == null) {
                // 不返回null
                textTrackOutput = new TextTrackSink(output.track(id, type), listener);
                trackOutputs.put(id, textTrackOutput);
            }
            return textTrackOutput;
        }
        hasOtherTracks = true;
        return output.track(id, type);
    }

    @Override
    public void endTracks() {
        output.endTracks();
        // Sinks are told only when some non-text track was requested earlier, so all track calls
        // must come before this.
        if (hasOtherTracks) {
            for (int i = 0; i < trackOutputs.size(); i++) {
                trackOutputs.valueAt(i).setOtherTracksPresent(true);
            }
        }
    }

    @Override
    public void setSeekMap(SeekPositionMap seekMap) {
        output.setSeekMap(seekMap);
    }
}
