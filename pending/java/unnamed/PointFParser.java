/*
 * Parses a JSON value into a PointF scaled by the given factor by delegating to
 * JsonPoints.toPoint, shared through one INSTANCE.
 */
package unnamed;

import android.graphics.PointF;

import com.airbnb.lottie.parser.moshi.JsonReader;

import java.io.IOException;

public class PointFParser implements ValueParser<PointF> {
  public static final PointFParser INSTANCE = new PointFParser();

  @Override public PointF parse(JsonReader reader, float scale) throws IOException {
    return JsonPoints.toPoint(reader, scale);
  }
}
