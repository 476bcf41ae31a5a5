/*
 * Holds an MP4 alternate group id as a metadata entry; equality and hash code use only that id, so
 * two entries with id 3 are equal and hash to 3.
 */
package unnamed;

public final class Mp4AlternateGroup implements Mp4Metadata.Mp4Entry {

  public final int groupId;

  public Mp4AlternateGroup(int groupId) {
    this.groupId = groupId;
  }

  @Override
  public boolean equals(Object that) {
    if (this == that) {
      return true;
    }
    if (!(that instanceof Mp4AlternateGroup)) {
      return false;
    }
    return this.groupId == ((Mp4AlternateGroup) that).groupId;
  }

  @Override
  public int hashCode() {
    return groupId;
  }

  @Override
  public String toString() {
    return "Mp4AlternateGroup: " + groupId;
  }

}
