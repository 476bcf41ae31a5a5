/*
 * Reports whether something is supported, together with a name for it.
 */
package unnamed;

public interface FeatureDetector {
  boolean isSupported();

  String getName();
}
