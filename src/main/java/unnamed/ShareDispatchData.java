/*
 * Gson fills both fields by their serialized names. There are no setters, so after parsing the
 * getters return exactly what the answer held.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;
import java.util.List;

/**
 * What the server finds behind a link shared into the app: the app it came from and its media
 * (null when the answer has no list: no media).
 */
public class ShareDispatchData {
    @SerializedName("share_from")
    private String shareFrom;
    @SerializedName("resources")
    private List<ShareResource> resources;

    public String getShareFrom() {
        return shareFrom;
    }

    public List<ShareResource> getResources() {
        return resources;
    }
}
