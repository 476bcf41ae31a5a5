package unnamed;

/**
 * Implemented by objects that report an integer type code.
 */
public interface Typed {


  /** Returns the type of the object. */
  int getType();
}
