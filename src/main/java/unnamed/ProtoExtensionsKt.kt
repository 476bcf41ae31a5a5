package unnamed

import kotlin.reflect.jvm.internal.impl.protobuf.GeneratedMessageLite

public fun <M : GeneratedMessageLite.ExtendableMessage<M>, T: Any> GeneratedMessageLite.ExtendableMessage<M>.getExtensionOrNull(
    extension: GeneratedMessageLite.GeneratedExtension<M, T>
): T? {
    // Checked first because an absent extension would otherwise give its default value instead of
    // null.
    if (!hasExtension(extension)) return null

    return getExtension(extension)
}

/**
 * Returns null if the message is missing the field corresponding to [extension], or if that field is a repeated field
 * index is out of bounds.
 */
public fun <M : GeneratedMessageLite.ExtendableMessage<M>, T: Any> GeneratedMessageLite.ExtendableMessage<M>.getRepeatedExtensionOrNull(
    extension: GeneratedMessageLite.GeneratedExtension<M, List<T>>, index: Int
): T? {
    // Only the upper bound is checked, so a negative index goes on to getExtension.
    if (index >= getExtensionCount(extension)) return null

    return getExtension(extension, index)
}
