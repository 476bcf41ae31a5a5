/*
 * Immutable boolean wrapper compared by value. FALSE is a shared false instance, and hashCode maps
 * true to 0 and false to 1.
 */
package unnamed;

public final class Flag {

  public static final Flag FALSE = new Flag(false);

  public final boolean value;

  public Flag(boolean value) {
    this.value = value;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (o == null || Flag.class != o.getClass()) return false;

    Flag flag = (Flag) o;

    return value == flag.value;
  }

  @Override
  public int hashCode() {
    return value ? 0 : 1;
  }
}
