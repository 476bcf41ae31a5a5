/*
 * sampleX and sampleY each return a coordinate for a time and three per-axis values.
 */
package unnamed;

public interface BezierCurve {
  double sampleX(double time, double px1, double px2, double px3);

  double sampleY(double time, double py1, double py2, double py3);
}
