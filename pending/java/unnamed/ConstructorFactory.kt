/*
 * A contract for factories that build a FragmentBase, each with a name and a priority; createWith
 * receives the whole factory list and may throw the declared reflection exceptions.
 */
package unnamed

import java.lang.reflect.InvocationTargetException

interface ConstructorFactory {

  val name: String

  /**
   * 构建实例，通过 [allFactories] 可以拿到所有的 Factory。
   * @param allFactories 所有的 Factory
   */
  @Throws(
    IllegalAccessException::class,
    InstantiationException::class,
    NoSuchMethodException::class,
    InvocationTargetException::class
  )
  fun createWith(allFactories: List<ConstructorFactory>): FragmentBase


  val priority: Int
}
