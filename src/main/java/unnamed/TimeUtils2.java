package unnamed;

public final class TimeUtils2 {

  /**
   * Converts time accurate to milliseconds to seconds.
   *
   * @param millis The time in milliseconds, or -1 if unset.
   * @return The time in seconds, or -1 if unset.
   */
  public static int millisToSeconds(int millis) {
    // Integer division truncates, so 1999 ms gives 1 second.
    return millis == -1 ? -1 : (millis / 1000);
  }
}
