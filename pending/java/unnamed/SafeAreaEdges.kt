/*
 * Holds an edge mode for each of the four sides; toString prints the name SafeAreaViewEdges, not
 * the class name.
 */
package unnamed

import com.th3rdwave.safeareacontext.SafeAreaViewEdgeModes

data class SafeAreaEdges(
  val top: SafeAreaViewEdgeModes,
  val right: SafeAreaViewEdgeModes,
  val bottom: SafeAreaViewEdgeModes,
  val left: SafeAreaViewEdgeModes,
) {
  override fun toString(): String = "SafeAreaViewEdges(top=$top, right=$right, bottom=$bottom, left=$left)"
}
