package unnamed;

import com.google.protobuf.MessageLiteOrBuilder;

/**
 * A stat event record (proto EventStatSt) or its builder.
 */
public interface EventStatStOrBuilder extends MessageLiteOrBuilder {
}
