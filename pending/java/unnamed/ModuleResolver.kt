/*
 * Resolves a module name to its module info.
 */
package unnamed

interface ModuleResolver {
    fun getModuleDescriptor(moduleName: String): ModuleInfo
}
