/*
 * Parses one JSON number through readFloat and multiplies it by scale; INSTANCE is a shared parser
 * with no state.
 */
package unnamed;

import com.airbnb.lottie.parser.moshi.JsonReader;

import java.io.IOException;

public class FloatParser implements ValueParser<Float> {

    public static final FloatParser INSTANCE = new FloatParser();

    @Override
    public Float parse(JsonReader reader, float scale) throws IOException {
        return static_JsonUtils.readFloat(reader) * scale;
    }
}
