package unnamed

/**
 * Receives values of type [T].
 */
interface Observer<T> {
  /**
   * Function to present a value.
   *
   * @param inputValue a value to be presented.
   */
  fun accept(inputValue: T)
}
