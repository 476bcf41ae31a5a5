/*
 * Delegate for a non-null property that has no value until it is first written. Reading before any
 * write throws IllegalStateException with the property's name. T excludes null, so once written
 * the value can never be null again.
 */
package unnamed

class NotNullProperty<T : Any> : ReadWriteDelegate<Any?, T> {
    private var value: T? = null

    override fun readValue(thisRef: Any?, property: PropertyInfo<*>): T {
        return this.value ?: throw IllegalStateException(
            "Property " + property.getName().toString() + " should be initialized before get."
        )
    }

    override fun writeValue(thisRef: Any?, property: PropertyInfo<*>, value: T) {
        this.value = value
    }

    override fun toString(): String {
        return "NotNullProperty(" + (if (value != null) "value=$value" else "value not initialized yet") + ")"
    }
}
