/*
 * Callback interface whose single method receives a ModuleDescriptor when an event occurs.
 */
package unnamed

import kotlin.reflect.jvm.internal.impl.descriptors.ModuleDescriptor

interface EventListener {
    fun onEvent(desc: ModuleDescriptor)
}
