/*
 * Carries four identifiers of a push task as strings; they are set through Builder and written out
 * as a JSON string. The Builder constructor turns each null or empty builder value into an empty
 * string, so objects from build() never hold null fields. The no-argument constructor leaves all
 * four fields null.
 */
package unnamed;

import android.text.TextUtils;

public class PushTaskInfo {
    public String taskId;
    public String seqId;
    public String pushTimestamp;
    public String deviceId;

    public PushTaskInfo() {
    }

    public PushTaskInfo(Builder builder) {
        // TextUtils.isEmpty is true for both null and "". For example, a builder with taskId null
        // and seqId "7" yields taskId "" and seqId "7".
        this.taskId = !TextUtils.isEmpty(Builder.taskIdOf(builder)) ?Builder.taskIdOf(builder) : "";
        this.seqId = !TextUtils.isEmpty(Builder.seqIdOf(builder)) ? Builder.seqIdOf(builder) : "";
        this.pushTimestamp = !TextUtils.isEmpty(Builder.pushTimestampOf(builder)) ? Builder.pushTimestampOf(builder) : "";
        this.deviceId = !TextUtils.isEmpty(Builder.deviceIdOf(builder)) ? Builder.deviceIdOf(builder) : "";

    }

    public static Builder builder() {
        return new Builder();
    }

    /**
     * Setters return the builder so calls can be chained. Each build() makes a new PushTaskInfo
     * from the current values, and nothing is validated.
     */
    public static class Builder {
        public String taskId;
        public String seqId;
        public String pushTimestamp;
        public String deviceId;

        public Builder setTaskId(String taskId) {
            this.taskId = taskId;
            return this;
        }

        public Builder setSeqId(String seqId) {
            this.seqId = seqId;
            return this;
        }

        public Builder setPushTimestamp(String pushTimestamp) {
            this.pushTimestamp = pushTimestamp;
            return this;
        }

        public Builder setDeviceId(String deviceId) {
            this.deviceId = deviceId;
            return this;
        }

        public PushTaskInfo build() {
            return new PushTaskInfo(this);
        }

        /**
         * The constructor reads builder values through these static accessors.
         */
        public static String taskIdOf(Builder builder) {
            return builder.taskId;
        }

        public static String seqIdOf(Builder builder) {
            return builder.seqId;
        }

        public static String pushTimestampOf(Builder builder) {
            return builder.pushTimestamp;
        }

        public static String deviceIdOf(Builder builder) {
            return builder.deviceId;
        }

    }

    public String getTaskId() {
        return taskId;
    }

    public String getSeqId() {
        return seqId;
    }

    public String getPushTimestamp() {
        return pushTimestamp;
    }

    public String getDeviceId() {
        return deviceId;
    }

    /**
     * Always writes all four keys under fixed names. Their values can be null only for an object
     * made with the no-argument constructor.
     */
    public String toJsonString() {
        JsonBuilder jsonObj = new JsonBuilder();
        jsonObj.put("task_id", taskId);
        jsonObj.put("seq_id", seqId);
        jsonObj.put("push_timestamp", pushTimestamp);
        jsonObj.put("device_id",deviceId);

        return jsonObj.toString();
    }

}
