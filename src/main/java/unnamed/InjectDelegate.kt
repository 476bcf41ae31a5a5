package unnamed

/**
 * Implemented by the generated "<holder>$InjectDelegateImpl" classes that ContainerDelegateRegistry
 * looks up by name for a view holder class.
 */
interface InjectDelegate
