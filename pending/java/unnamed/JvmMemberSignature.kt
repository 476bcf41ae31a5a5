/*
 * Models a JVM method or field as a name plus a descriptor, with one sealed subclass for each
 * kind. Each subclass renders itself through asString, and toString always delegates to it because
 * the base class makes toString final. Equality compares name and desc and also the subclass, so a
 * Method and a Field holding the same strings are never equal. Field additionally supports
 * destructuring into name and desc.
 */
package unnamed

/**
 * Representation of JVM member signature.
 *
 * Method("foo", "(Ljava/lang/Object;)V") -> "foo(Ljava/lang/Object;)V"
 * Field("foo", "Ljava/lang/Object;") -> "foo:Ljava/lang/Object;"
 */
public sealed class JvmMemberSignature {
    public class Method(
        public override val name: String,
        public override val desc: String
    ) : JvmMemberSignature() {
        public override fun asString(): String {
            // JVM method descriptors begin with a parenthesis, so plain concatenation already
            // separates the name from the parameter list.
            return name + desc
        }
        
        public override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is Method) return false
            if (name != other.name) return false
            if (desc != other.desc) return false
            return true
        }
        
        public override fun hashCode(): Int {
            var result = name.hashCode()
            result = 31 * result + desc.hashCode()
            return result
        }
    }
    
    public class Field(
        public override val name: String,
        public override val desc: String
    ) : JvmMemberSignature() {
        public override fun asString(): String {
            // Field descriptors carry no parenthesis, so a colon separates the parts; for example
            // name "x" with desc "I" gives "x:I".
            return "$name:$desc"
        }

        public operator fun component1(): String = name

        public operator fun component2(): String = desc
        
        public override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is Field) return false
            if (name != other.name) return false
            if (desc != other.desc) return false
            return true
        }
        
        public override fun hashCode(): Int {
            var result = name.hashCode()
            result = 31 * result + desc.hashCode()
            return result
        }
    }
    
    public abstract val name: String
    public abstract val desc: String
    
    public final override fun toString(): String {
        return asString()
    }
    
    /**
     * @return the string representation of this signature, for example "foo(Ljava/lang/Object;)V"
     */
    public abstract fun asString(): String
}
