/*
 * Builds the JSON body of a request: protocol_version and compress_mode fixed at "1", hmac from
 * this class, and the other keys from fields it inherits.
 */
package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

public class PushRequest extends BaseRequest {
    /**
     * Starts as an empty string so toJson writes an hmac key even when setHmac is never called.
     */
    public String hmac = "";

    @Override
    public JSONObject toJson() throws JSONException {
        JSONObject object = new JSONObject();
        object.put("protocol_version", "1");
        object.put("compress_mode", "1");
        object.put("serviceid", serviceId);
        object.put("appid", appId);
        object.put("hmac", hmac);
        object.put("chifer", chifer);
        object.put("timestamp", timestamp);
        object.put("servicetag", serviceTag);
        object.put("requestid", requestId);
        return object;
    }

    public void setHmac(String hmac) {
        this.hmac = hmac;
    }
}
