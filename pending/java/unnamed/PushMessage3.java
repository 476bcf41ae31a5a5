/*
 * Holds a push message with ten optional fields and converts it to and from the protobuf wire
 * format. Each field has a has-flag that only its setter raises. writeTo and getSerializedSize
 * check the same flags in the same field-number order, and getSerializedSize also stores its sum
 * in cachedSize for getCachedSize. mergeFrom reads tags until it meets 0 or an unhandled field,
 * and sends each known tag through its setter, so every parsed field gets its flag set.
 */
package unnamed;

import java.io.IOException;

public final class PushMessage3 extends ProtoMessage {
    /**
     * Flags start false, and writeTo and getSerializedSize skip any field whose flag is false. A
     * default value such as an empty title is therefore skipped unless a setter stored it
     * explicitly.
     */
    public boolean hasType;
    public boolean hasTitle;
    public boolean hasDescription;
    public boolean hasUrl;
    public boolean hasLevel;
    public boolean hasTarget;
    public boolean hasTopic;
    public boolean hasExtra;
    public boolean hasPayload;
    public boolean hasPriority;
    public int type = 0;
    public String title = "";
    public String description = "";
    public String url = "";
    public int level = 0;
    public String target = "";
    public String topic = "";
    public String extra = "";
    public PayloadMessage payload = null;
    public int priority = 0;
    /**
     * -1 means the size has not been computed yet. Setters leave this value unchanged, so call
     * getSerializedSize again after changing fields.
     */
    public int cachedSize = -1;

    @Override
    public int getCachedSize() {
        // The first call computes and stores the size; later calls return the stored value without
        // checking any field again.
        if (this.cachedSize < 0) {
            getSerializedSize();
        }
        return this.cachedSize;
    }

    public boolean hasTitle() {
        return this.hasTitle;
    }

    public String getTitle() {
        return this.title;
    }

    public boolean hasDescription() {
        return this.hasDescription;
    }

    public String getDescription() {
        return this.description;
    }

    public boolean hasType() {
        return this.hasType;
    }

    public int getType() {
        return this.type;
    }

    public boolean hasPayload() {
        return this.hasPayload;
    }

    public boolean hasLevel() {
        return this.hasLevel;
    }

    public int getLevel() {
        return this.level;
    }

    public boolean hasTarget() {
        return this.hasTarget;
    }

    public String getTarget() {
        return this.target;
    }

    public boolean hasTopic() {
        return this.hasTopic;
    }

    public String getTopic() {
        return this.topic;
    }

    public boolean hasExtra() {
        return this.hasExtra;
    }

    public String getExtra() {
        return this.extra;
    }

    public boolean hasUrl() {
        return this.hasUrl;
    }

    public String getUrl() {
        return this.url;
    }

    @Override
    public void writeTo(com.xiaomi.push.c output) throws IOException {
        if (hasType()) {
            // Field numbers 1 to 10 here must match the tag values handled in mergeFrom, or a
            // written message will not parse back into the same fields.
            output.M(1, getType());
        }
        if (hasTitle()) {
            output.x(2, getTitle());
        }
        if (hasDescription()) {
            output.x(3, getDescription());
        }
        if (hasUrl()) {
            output.x(4, getUrl());
        }
        if (hasLevel()) {
            output.t(5, getLevel());
        }
        if (hasTarget()) {
            output.x(6, getTarget());
        }
        if (hasTopic()) {
            output.x(7, getTopic());
        }
        if (hasExtra()) {
            output.x(8, getExtra());
        }
        if (hasPayload()) {
            output.w(9, getPayload());
        }
        if (hasPriority()) {
            output.t(10, getPriority());
        }
    }

    public PayloadMessage getPayload() {
        return this.payload;
    }

    public boolean hasPriority() {
        return this.hasPriority;
    }

    public int getPriority() {
        return this.priority;
    }

    @Override
    public int getSerializedSize() {
        int i = 0;
        if (hasType()) {
            // Assigning rather than adding gives the same result because i starts at 0; a message
            // with no flags set has size 0.
            i = com.xiaomi.push.c.H(1, getType()) + 0;
        }
        if (hasTitle()) {
            i += com.xiaomi.push.c.g(2, getTitle());
        }
        if (hasDescription()) {
            i += com.xiaomi.push.c.g(3, getDescription());
        }
        if (hasUrl()) {
            i += com.xiaomi.push.c.g(4, getUrl());
        }
        if (hasLevel()) {
            i += com.xiaomi.push.c.c(5, getLevel());
        }
        if (hasTarget()) {
            i += com.xiaomi.push.c.g(6, getTarget());
        }
        if (hasTopic()) {
            i += com.xiaomi.push.c.g(7, getTopic());
        }
        if (hasExtra()) {
            i += com.xiaomi.push.c.g(8, getExtra());
        }
        if (hasPayload()) {
            i += com.xiaomi.push.c.f(9, getPayload());
        }
        if (hasPriority()) {
            i += com.xiaomi.push.c.c(10, getPriority());
        }
        // The sum is stored so that getCachedSize can reuse it.
        this.cachedSize = i;
        return i;
    }

    public PushMessage3 setType(int i) {
        this.hasType = true;
        this.type = i;
        return this;
    }

    public PushMessage3 setTitle(String str) {
        this.hasTitle = true;
        this.title = str;
        return this;
    }

    public PushMessage3 setDescription(String str) {
        this.hasDescription = true;
        this.description = str;
        return this;
    }

    public PushMessage3 setUrl(String str) {
        this.hasUrl = true;
        this.url = str;
        return this;
    }

    public PushMessage3 setLevel(int i) {
        this.hasLevel = true;
        this.level = i;
        return this;
    }

    public PushMessage3 setTarget(String str) {
        this.hasTarget = true;
        this.target = str;
        return this;
    }

    public PushMessage3 setTopic(String str) {
        this.hasTopic = true;
        this.topic = str;
        return this;
    }

    public PushMessage3 setExtra(String str) {
        this.hasExtra = true;
        this.extra = str;
        return this;
    }

    public PushMessage3 setPriority(int i) {
        this.hasPriority = true;
        this.priority = i;
        return this;
    }

    public PushMessage3 setPayload(PayloadMessage payload) {
        if (payload != null) {
            this.hasPayload = true;
            this.payload = payload;
            return this;
        }
        // throw null raises a NullPointerException, so a null payload is rejected and hasPayload
        // stays unchanged.
        throw null;
    }

    @Override
    public PushMessage3 mergeFrom(ProtoInput input) throws IOException {
        while (true) {
            int tag = input.readTag();
            // A tag of 0 ends parsing and returns this message with whatever fields were read so
            // far.
            if (tag == 0) {
                return this;
            }
            // Each tag is the field number shifted left three bits plus the wire type. For
            // example, 8 is field 1 with type 0 (varint), 18 is field 2 with type 2
            // (length-delimited), 74 is field 9 with type 2, and 80 is field 10 with type 0. A
            // repeated tag calls the setter again, so the last value read wins.
            if (tag == 8) {
                setType(input.readUInt32());
            } else if (tag == 18) {
                setTitle(input.readString());
            } else if (tag == 26) {
                setDescription(input.readString());
            } else if (tag == 34) {
                setUrl(input.readString());
            } else if (tag == 40) {
                setLevel(input.readInt32());
            } else if (tag == 50) {
                setTarget(input.readString());
            } else if (tag == 58) {
                setTopic(input.readString());
            } else if (tag == 66) {
                setExtra(input.readString());
            } else if (tag == 74) {
                // A fresh PayloadMessage is read for each tag 74, so a second payload replaces the
                // first instead of being merged into it.
                PayloadMessage payload = new PayloadMessage();
                input.readMessage(payload);
                setPayload(payload);
            } else if (tag == 80) {
                setPriority(input.readInt32());
            } else if (!parseUnknownField(input, tag)) {
                return this;
            }
        }
    }
}
