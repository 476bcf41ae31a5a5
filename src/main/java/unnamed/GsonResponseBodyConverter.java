/*
 * Converts a Retrofit response body into the target type, first reading it as a ResponseData
 * envelope. When ret is 1 it returns the envelope's data, or, if data is null, the whole body
 * parsed as the target type. Otherwise the text is read again as a JSONObject. A body with neither
 * ret nor msg is parsed straight into the target type. Other bodies end in a ClientErrorException
 * carrying ret, msg and data, or in a VerifyErrorException when the text is not JSON.
 */
package unnamed;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.solvevio.network.ClientErrorException;
import com.solvevio.network.ResponseData;
import com.solvevio.network.custom.exception.VerifyErrorException;

import java.io.IOException;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;

import retrofit2.Converter;

import org.json.JSONException;
import org.json.JSONObject;

public final class GsonResponseBodyConverter<T> implements Converter<ResponseBody, T> {
    public final Gson gson;
    public final Type type;

    public GsonResponseBodyConverter(Gson gson, Type type) {
        this.gson = gson;
        this.type = type;
    }

    @Override public T convert(ResponseBody value) throws IOException {
        long length = value.contentLength();
        // Only a length known to be 0 returns null without reading; an unknown length is -1 and
        // the body is still read.
        if (length == 0) {
            Log.d("AAAAA", "convert: value = 0!!!!!!!!!!!");
            return null;
        }
        String response = value.string();
        // Wraps the target type in ResponseData, so a target of User is parsed as
        // ResponseData<User>.
        Type typeToken = TypeToken.getParameterized(ResponseData.class, type).getType();
        ResponseData responseData;
        T result = null;
        JSONObject jsonObject;
        try {
            responseData = (ResponseData) gson.fromJson(response, typeToken);

            if (responseData.ret == 1) {
                if (responseData.data != null) {
                    return (T) responseData.data;
                } else {
                    jsonObject = new JSONObject(response);
                    jsonObject.put("data", "{}");
                    // With ret 1 but no data, the whole raw body is parsed as the target type
                    // instead.
                    result = gson.fromJson(response, type);
                }

                if (result != null) {
                    return result;
                }
            }
        } catch (JsonSyntaxException | JSONException e) {
            // Parse errors are only logged here, so the body still falls through to the JSONObject
            // path below.
            e.printStackTrace();
            Logger.error("GsonResponseBodyConverter", e);
        } finally {
            // Closes the body on every way out of the first attempt; the text is already held in
            // response for the fallback.
            value.close();
        }

        try {
            jsonObject = new JSONObject(response);
            if (!jsonObject.has("data")) {
                jsonObject.put("data", "{}");
            }
            // Without "ret" and "msg" the body is parsed directly as the target type
            if (!jsonObject.has("ret") && !jsonObject.has("msg")) {
                // A null result from this parse falls through to the ClientErrorException below.
                result = gson.fromJson(response, type);
                if (result != null) {
                    return result;
                }
            }
            // A body that has msg but no ret reports code 0.
            int code = jsonObject.optInt("ret");
            String msg = jsonObject.optString("msg");

            Log.d("AAAAA", "convert: ret == " + code + "  Msg == " + msg);
            throw new ClientErrorException(code, msg, jsonObject.optJSONObject("data"));
        } catch (JSONException e) {
            // Raised when the text cannot be parsed as a JSON object, with the target type and the
            // raw body in its message.
            throw new VerifyErrorException("type:" + type + " data:" + response);
        }
    }
}
