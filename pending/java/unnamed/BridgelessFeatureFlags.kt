/*
 * Overrides inherited feature flags with one constructor switch: the first two flags follow it
 * alone, while the last two are on when it is true or when the inherited default is.
 */
package unnamed

open class BridgelessFeatureFlags(
    private val newArchitectureEnabled: Boolean,
) : DefaultFeatureFlags() {
  override fun enableBridgelessArchitecture(): Boolean = newArchitectureEnabled

  override fun enableDeletionOfUnmountedViews(): Boolean = newArchitectureEnabled

  override fun useNativeViewConfigsInBridgelessMode(): Boolean =
      newArchitectureEnabled || super.useNativeViewConfigsInBridgelessMode()

  override fun useTurboModuleInterop(): Boolean =
      newArchitectureEnabled || super.useTurboModuleInterop()
}
