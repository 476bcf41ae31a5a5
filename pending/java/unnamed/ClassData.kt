package unnamed

import kotlin.reflect.jvm.internal.impl.metadata.ProtoBuf

/**
 * Data read for a deserialized class.
 */
data class ClassData(
        /**
         * Name resolver used by data in this class file.
         */
        val nameResolver: NameResolver,

        /**
         * Class.
         */
        val classProto: ProtoBuf.Class,

        /**
         * Version of the metadata.
         */
        val metadataVersion: MetadataVersion,

        /**
         * Source element.
         */
        val sourceElement: SourceElement
)
