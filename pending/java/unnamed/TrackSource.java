/*
 * Reports whether tracks exist, returns a track group by index, and gives format support.
 */
package unnamed;

public interface TrackSource {

    boolean hasTracks();
    TrackGroupInfo getTrackGroup(int groupIndex);
    int getFormatSupport(int tab);
}
