/*
 * Abstract fragment base that combines FragmentBase with the Disposable2 contract.
 */
package unnamed

abstract class AbstractBaseFragment : FragmentBase(), Disposable2
