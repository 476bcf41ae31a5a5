/*
 * Holds a weight, cost and size record stamped with its creation time and an optional exception
 * name, and copies it to and from a JSON object.
 */
package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 可与 JSON 互相转换的记录条目
 */
public class CacheEntry {

    // 权重
    public int weight;

    // 开销
    public long cost;

    // 实体长度
    public long size;

    // 创建时的时间戳
    public long timestamp;

    // 异常类名
    public String expiryTag;

    public CacheEntry() {
        this(0, 0, 0, null);
    }

    public CacheEntry(int weight, long cost, long size, Exception e) {
        this.weight = weight;
        this.cost = cost;
        this.size = size;
        this.timestamp = System.currentTimeMillis();
        // Only the exception's simple class name is kept, so a java.io.IOException is stored as
        // IOException; a null exception stores null.
        this.expiryTag = (e == null ? null : e.getClass().getSimpleName());
    }

    public int getWeight() {
        return this.weight;
    }

    public CacheEntry fromJson(JSONObject jsonObject) throws JSONException {
        // cost, size, ts and wt are required and throw JSONException when missing; expt is read
        // with optString, so its absence does not throw.
        cost = jsonObject.getLong("cost");
        size = jsonObject.getLong("size");
        timestamp = jsonObject.getLong("ts");
        weight = jsonObject.getInt("wt");
        expiryTag = jsonObject.optString("expt");
        return this;
    }

    public JSONObject toJson() throws JSONException {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("cost", cost);
        jsonObject.put("size", size);
        jsonObject.put("ts", timestamp);
        jsonObject.put("wt", weight);
        jsonObject.put("expt", expiryTag);
        return jsonObject;
    }

}
